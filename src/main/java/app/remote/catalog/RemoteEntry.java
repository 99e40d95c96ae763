/*
 * Holds one remote's download URL, manufacturer, country and set of categories.
 */
package app.remote.catalog;

import java.util.HashSet;
import java.util.Set;

public class RemoteEntry {
    public final String url;
    public final String manufacturer;
    public final String country;
    public final Set  categories;

    RemoteEntry(String url, String manufacturer, String country, String category) {
        this.url = url;
        this.manufacturer = manufacturer;
        this.country = country;
        this.categories = parseCategories(category);
    }

    /**
     * Trims each piece, so "a, b" gives {"a", "b"}, and "" gives a set holding one empty string.
     */
    Set parseCategories(String categoryList) {
        String[] chunks = categoryList.split(",");
        Set out = new HashSet();
        for (String cat : chunks) {
            out.add(cat.trim());
        }
        return out;
    }
}
