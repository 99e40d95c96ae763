package app.keys;

import java.util.HashMap;
import java.util.Map;

import util.ConfigNode;

/**
 * Reads key tables: a {@code <keys>} element whose children are {@code <key name="power" value="0000 006D ..."/>}
 * (the value may also be the element's text).
 */
public abstract class KeyResolverParser {

    /** An empty resolver for a null node. */
    public static KeyResolver parse(ConfigNode keys) {
        // A null node or one without named children yields a resolver answering null for every
        // key.
        final Map<String, String> map = new HashMap<>();
        if (keys != null) {
            for (Object item : keys.children) {
                ConfigNode child = (ConfigNode) item;
                String name = child.getAttribute("name");
                // Children without a name are skipped; when a name repeats, the last child's value
                // is kept.
                if (name != null) map.put(name, child.getAttributeOrDefault("value", child.value));
            }
        }
        return new KeyResolver() {
            @Override
            public String get(String key) {
                return map.get(key);
            }
        };
    }

    /** Adds every {@code <keys>} group of a TV file (or the root itself when it is one) to the chain. */
    public static void readKeyGroups(ChainedKeyResolver chain, ConfigNode root) {
        if (root == null) return;
        // A keys root makes one group; otherwise only direct children tagged keys are read, never
        // deeper ones.
        if (root.tag.equals("keys")) {
            chain.add(parse(root));
            return;
        }
        for (Object item : root.children) {
            ConfigNode child = (ConfigNode) item;
            if (child.tag.equals("keys")) chain.add(parse(child));
        }
    }
}
