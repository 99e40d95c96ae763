package app.keys;

/**
 * Maps a button/key name to its code (or label); null when unknown.
 */
public interface KeyResolver {
    String get(String key);

    final class EmptyKeyResolver implements KeyResolver {
        /**
         * One shared instance for when no table exists; get always returns null.
         */
        public static final EmptyKeyResolver INSTANCE = new EmptyKeyResolver();

        private EmptyKeyResolver() {
        }

        @Override
        public String get(String key) {
            return null;
        }
    }
}
