/*
 * Publishes the progress of a sync or download as Event objects. Outside this package those events
 * are made through the Events factories, each of which fills one kind of event: a stage name, a
 * finished result, or counts. Fields a kind does not use are left as null, false or zero.
 */
package progress;

/**
 * Progress of one sync or download, published as Events.
 */
public class ProgressState extends ProgressReporter {

    public void publish(Event event) {
        super.publish(event);
    }

    /** One step: a stage name, the end (with its result), or counts. */
    public static class Event {
        public final String stage;
        public final boolean finished;
        public final boolean success;
        public final int percent;
        public final int done;
        public final int failed;
        public final int total;

        /**
         * Package-private, so code in other packages has to use the Events factories.
         */
        Event(String stage, boolean finished, boolean success, int percent, int done, int failed, int total) {
            this.stage = stage;
            this.finished = finished;
            this.success = success;
            this.percent = percent;
            this.done = done;
            this.failed = failed;
            this.total = total;
        }
    }

    public static abstract class Events {
        public static Event stage(String name) {
            return new Event(name, false, false, 0, 0, 0, 0);
        }

        public static Event finished(boolean success) {
            // A finished event always carries percent 100 and zero counts, whether it succeeded or
            // not.
            return new Event(null, true, success, 100, 0, 0, 0);
        }

        /**
         * Counts are stored exactly as given; nothing checks that done plus failed stays within
         * total.
         */
        public static Event progress(int percent, int done, int failed, int total) {
            return new Event(null, false, false, percent, done, failed, total);
        }
    }

    /** The progress of an index sync. */
    public static class IndexingState extends ProgressState {
    }
}
