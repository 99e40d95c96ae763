/*
 * Reads an XML stream into a tree with a pull parser and a stack of open elements. A start tag
 * makes a node and attaches it to the element on top, text is appended to that element, and an end
 * tag pops and trims it. Lookups then read attributes and first children by name.
 */
package util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One XML element: its tag, attributes, trimmed text and child elements.
 */
public class ConfigNode {
    public final String tag;
    public String value = "";
    /**
     * Holds only ConfigNode entries, in document order; getChild casts each one back.
     */
    public final List children = new LinkedList();
    private final Map<String, String> attributes = new HashMap<>();

    private ConfigNode(String tag) {
        this.tag = tag;
    }

    /** Parses the stream (and closes it); null when it is not well-formed XML. */
    public static ConfigNode parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            Deque<ConfigNode> open = new ArrayDeque<>();
            ConfigNode root = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    ConfigNode node = new ConfigNode(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    // The first start tag becomes the root; every later one is a child of the
                    // innermost open element.
                    if (open.isEmpty()) root = node; else open.peek().children.add(node);
                    open.push(node);
                } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                    // Text on both sides of a child also joins the parent, e.g. <a>x<b/>y</a>
                    // gives a the value xy.
                    open.peek().value += parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    ConfigNode node = open.pop();
                    // Trimming only at the end tag keeps inner spaces: "  a b  " becomes "a b".
                    node.value = node.value.trim();
                }
            }
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, so the stream is closed after a failure too.
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public String attribute(String name) {
        return attributes.get(name);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public String getAttributeOrDefault(String name, String fallback) {
        String v = attributes.get(name);
        return v != null ? v : fallback;
    }

    /** The first child with this tag, or null. */
    public ConfigNode getChild(String childTag) {
        for (Object child : children) {
            if (((ConfigNode) child).tag.equals(childTag)) return (ConfigNode) child;
        }
        return null;
    }

    /** 0 when the attribute is missing. */
    public float getNumberAttribute(String name) {
        String v = attributes.get(name);
        // Surrounding spaces are trimmed before parsing, so " 2.5 " gives 2.5; a non-numeric value
        // makes parseFloat throw.
        return v != null ? Float.parseFloat(v.trim()) : 0f;
    }
}
