/*
 * Parses a remote's XML layout stream once and builds a key resolver from its "keys" child. The
 * "rect" children of the "layout" node become buttons for the interactive view. getBackgroundImage
 * falls back to "background.jpg" when the layout node or its image attribute is absent, and mapKey
 * simply asks the resolver.
 */
package app.remote.catalog;

import com.valderen.remotemanager.ui.RemoteInteractiveView;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.keys.KeyResolver;
import app.keys.KeyResolverParser;

import util.ConfigNode;

public class RemoteLayout {

    private final ConfigNode manifest;
    private final KeyResolver keyMapper;

    public RemoteLayout(InputStream xmlStream) {
        manifest = ConfigNode.parse(xmlStream);
        keyMapper = KeyResolverParser.parse(manifest.getChild("keys"));
    }

    private RemoteInteractiveView.RemoteButton parseAction(ConfigNode node) {
        if (node.tag.equals("rect")) {
            return parseRect(node);
        }
        return null;
    }

    /**
     * The float coordinates are truncated toward zero by the int casts, so 10.9 becomes 10. A rect
     * without a name is called "button".
     */
    private RemoteInteractiveView.RemoteButton parseRect(ConfigNode node) {
        String name = node.getAttributeOrDefault("name", "button");
        float x = node.getNumberAttribute("x");
        float y = node.getNumberAttribute("y");
        float width = node.getNumberAttribute("width");
        float height = node.getNumberAttribute("height");

        RemoteInteractiveView.RemoteButtonFactory btnFactory = new RemoteInteractiveView.RemoteButtonFactory(name);
        return btnFactory.create((int) x, (int) y, (int) width, (int) height);
    }

    private ConfigNode getLayoutNode() {
        return manifest.getChild("layout");
    }

    public String getBackgroundImage() {
        ConfigNode layout = getLayoutNode();
        return layout != null ? layout.getAttributeOrDefault("image", "background.jpg") : "background.jpg";
    }

    /**
     * Children that are not rects are skipped. Without a layout node the result is an immutable
     * empty list; otherwise it is a new, modifiable list.
     */
    public List getActions() {
        ConfigNode layout = getLayoutNode();
        List actions = new LinkedList();
        if (layout != null) {
            for (ConfigNode node : (Iterable<ConfigNode>) layout.children) {
                RemoteInteractiveView.RemoteButton btn = parseAction(node);
                if (btn != null) {
                    actions.add(btn);
                }
            }
            return actions;
        }
        return Collections.emptyList();
    }

    public String mapKey(String key) {
        return keyMapper.get(key);
    }
}
