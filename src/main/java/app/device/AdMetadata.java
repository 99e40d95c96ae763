/*
 * Holds an ad item's name, description, category, URL and priority, set only through the
 * constructors and read through getters with no setters.
 */
package app.device;

public class AdMetadata {
    private String url;
    private Integer priority;

    public String getUrl() {
        return url;
    }

    private String category;
    private String name;
    private String description;

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPriority() {
        return priority;
    }

    /**
     * This form leaves category, URL and priority null, so callers of those getters must expect
     * null.
     */
    public AdMetadata(String name, String description) {
        this(name, description, null, null, null);
    }

    public AdMetadata(String itemName, String itemDescription, String itemCategory, String itemUrl, Integer itemPriority) {
        this.name = itemName;
        this.description = itemDescription;
        this.category = itemCategory;
        this.url = itemUrl;
        this.priority = itemPriority;
    }
}
