/*
 * Indexes a parsed configuration tree once, at construction, keying each indexed child by its name
 * attribute. Locales come from the "values" child, remote entries from every "remotes" child, and
 * asset paths from every "assets" child. A path is the group's path attribute plus the name,
 * prefixed with "{storage}" when the group has a storage attribute. Translations start empty and
 * are replaced wholesale by setTranslations. The query methods read these maps, and checkEntry
 * deletes remotes by name or URL.
 */
package app.remote.catalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ConfigNode;

public class RemoteCatalog {
    private Map translations;
    private final Map remoteEntries = new HashMap();
    private final Map assetPaths = new HashMap();

    private final Set locales;
    private final ConfigNode manifest;

    /**
     * The manifest must be assigned before the loaders run, because each of them reads it.
     */
    public RemoteCatalog(ConfigNode root) {
        translations = new HashMap();
        this.manifest = root;
        locales = loadLocales();
        indexRemotes();
        indexAssets();
    }

    private List findRemotes() {
        return childrenNamed(manifest, "remotes");
    }

    /**
     * For example, "tv" becomes "tv/" and "tv/" is unchanged. Null or empty input is returned as
     * is, so a group without a path attribute yields bare names.
     */
    private String addTrailingSlash(String text) {
        if (text != null && text.length() > 0 && !text.endsWith("/")) {
            text = text + "/";
        }
        return text;
    }

    private String getPath(ConfigNode node) {
        return addTrailingSlash(node.getAttributeOrDefault("path", ""));
    }

    private List listPaths(ConfigNode node, String suffix) {
        return buildPaths(node, getPath(node), suffix);
    }

    /**
     * Looks at direct children only, matching the tag exactly and keeping document order.
     */
    private List childrenNamed(ConfigNode node, String childName) {
        List children = new LinkedList();
        for (ConfigNode child : (Iterable<ConfigNode>) node.children) {
            if (child.tag.equals(childName)) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * Asset names get no suffix. For example, storage "main", path "img" and name "logo.png" give
     * "{main}img/logo.png". A later duplicate name overwrites an earlier one.
     */
    private void indexAssets() {
        for (ConfigNode nodeGroup : (List<ConfigNode>) getAssetNodes()) {
            String nodePath = getPath(nodeGroup);
            String storageId = nodeGroup.getAttribute("storage");
            for (ConfigNode child : (Iterable<ConfigNode>) nodeGroup.children) {
                String name = child.getAttribute("name");
                if (name != null) {
                    assetPaths.put(name, prefixStorage(storageId, nodePath + name));
                }
            }
        }
    }

    /**
     * Duplicate locales collapse in the set, and the set is empty when there is no values node.
     */
    private Set loadLocales() {
        Set locales = new HashSet();
        ConfigNode valuesNode = getValuesNode();
        if (valuesNode != null) {
            for (ConfigNode child : (Iterable<ConfigNode>) valuesNode.children) {
                String locale = child.getAttribute("locale");
                if (locale != null) {
                    locales.add(locale);
                }
            }
        }
        return locales;
    }

    /**
     * A child's attributes override its group's defaults, and the group falls back to "Unknown" or
     * an empty category. Because an empty category string parses to a set holding one empty
     * string, such entries are not category-less. A later duplicate name replaces an earlier
     * entry.
     */
    private void indexRemotes() {
        List nodes = findRemotes();
        for (ConfigNode nodeGroup : (List<ConfigNode>) nodes) {
            String nodePath = getPath(nodeGroup);
            String storageId = nodeGroup.getAttribute("storage");
            String defaultManufacture = nodeGroup.getAttributeOrDefault("manufacture", "Unknown");
            String defaultCountry = nodeGroup.getAttributeOrDefault("country", "Unknown");
            String defaultCategory = nodeGroup.getAttributeOrDefault("category", "");
            for (ConfigNode child : (Iterable<ConfigNode>) nodeGroup.children) {
                String name = child.getAttribute("name");
                if (name != null) {
                    // For example, path "tv/", name "x" and no storage give "tv/x.zip".
                    String url = prefixStorage(storageId, nodePath + name + ".zip");
                    String manufacture = child.getAttributeOrDefault("manufacture", defaultManufacture);
                    String country = child.getAttributeOrDefault("country", defaultCountry);
                    String category = child.getAttributeOrDefault("category", defaultCategory);
                    remoteEntries.put(name, new RemoteEntry(url, manufacture, country, category));
                }
            }
        }
    }

    private String prefixStorage(String storageId, String path) {
        if (storageId != null) {
            return "{" + storageId + "}" + path;
        }
        return path;
    }

    /**
     * Children without a name are skipped. These paths never get a storage prefix.
     */
    private List buildPaths(ConfigNode node, String basePath, String fileSuffix) {
        List out = new LinkedList();
        for (ConfigNode child : (Iterable<ConfigNode>) node.children) {
            String name = child.getAttribute("name");
            if (name != null) {
                out.add(basePath + name + fileSuffix);
            }
        }
        return out;
    }

    /**
     * A null locale returns every named child. Otherwise only children whose locale attribute
     * equals it are returned, and children with no locale attribute are excluded.
     */
    public List getLocalizedXmlPaths(String locale) {
        LinkedList result = new LinkedList();
        ConfigNode node = getValuesNode();
        if (node != null) {
            String path = getPath(node);
            for (ConfigNode child : (Iterable<ConfigNode>) node.children) {
                if (locale != null && !locale.equals(child.getAttribute("locale"))) {
                    continue;
                }
                String name = child.getAttribute("name");
                if (name != null) {
                    result.add(path + name + ".xml");
                }
            }
        }
        return result;
    }

    /**
     * The result is a fresh list in hash-map order, not document order.
     */
    public List getAssetPaths() {
        List out = new ArrayList();
        out.addAll(assetPaths.values());
        return out;
    }

    public List getAssetNodes() {
        return childrenNamed(manifest, "assets");
    }

    /**
     * Removes through the iterator so the map can change during the loop. Every entry whose key or
     * URL matches is removed, so one call can drop several.
     */
    public void checkEntry(String searchTerm) {
        for (Iterator iter = remoteEntries.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (entry.getKey().equals(searchTerm) || ((RemoteEntry)entry.getValue()).url.equals(searchTerm)) {
                iter.remove();
            }
        }
    }

    /**
     * Returns null for unknown names.
     */
    public String getPathByName(String name) {
        if (remoteEntries.containsKey(name)) {
            return ((RemoteEntry) remoteEntries.get(name)).url;
        }
        return null;
    }

    /**
     * Returns a key-set view of whichever map was last given, not a copy.
     */
    public Set getTranslationKeys() {
        return translations.keySet();
    }

    public String getAssetPath(String path) {
        return (String) assetPaths.get(path);
    }

    public String getTranslation(String key) {
        return (String) translations.get(key);
    }

    /**
     * Order follows hash-map iteration, so it need not match getRemoteNames.
     */
    public List getRemotePaths() {
        List paths = new ArrayList();
        for (RemoteEntry entry : ((Collection<RemoteEntry>) remoteEntries.values())) {
            paths.add(entry.url);
        }
        return paths;
    }

    public List getRemoteNames() {
        return new ArrayList(remoteEntries.keySet());
    }

    public RemoteEntry getRemote(String id) {
        return (RemoteEntry) remoteEntries.get(id);
    }

    /**
     * The given map is kept by reference, so later changes to it show through. A null map makes
     * the translation getters fail.
     */
    public void setTranslations(Map translations) {
        this.translations = translations;
    }

    public Set getLocales() {
        return locales;
    }

    public List getTranslationValues() {
        return new ArrayList(this.translations.values());
    }

    /**
     * Builds ".xml" paths for each named child of the tvs node, without any storage prefix.
     */
    public List getXmlPaths() {
        return listPaths(getTvsNode(), ".xml");
    }

    public ConfigNode getTvsNode() {
        return manifest.getChild("tvs");
    }

    public ConfigNode getValuesNode() {
        return manifest.getChild("values");
    }
}
