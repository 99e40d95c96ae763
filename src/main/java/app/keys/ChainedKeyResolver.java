package app.keys;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks its resolvers in the order they were added; the first answer wins.
 */
public class ChainedKeyResolver implements KeyResolver {
    /**
     * Copy-on-write, so add may run during get, whose loop keeps the chain as it began.
     */
    private final List<KeyResolver> chain = new CopyOnWriteArrayList<>();

    public void add(KeyResolver resolver) {
        // Null is ignored, so get never calls through null.
        if (resolver != null) chain.add(resolver);
    }

    @Override
    public String get(String key) {
        for (KeyResolver resolver : chain) {
            String value = resolver.get(key);
            if (value != null) return value;
        }
        return null;
    }
}
