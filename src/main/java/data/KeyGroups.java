package data;

/**
 * The key groups a remote can have, listed on the feedback form.
 */
public class KeyGroups {
    /**
     * Display text shown on the form in this order.
     */
    public static String[] keys = {
            "Power", "Volume + / -", "Mute", "Channel + / -", "Numbers 0-9", "Menu", "Home", "Back",
            "Exit", "OK and arrows", "Input / Source", "Info", "Guide", "Play / Pause / Stop",
            "Rewind / Fast forward", "Record", "Red / Green / Yellow / Blue", "Subtitles", "Audio"
    };
}
