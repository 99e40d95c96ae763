package app.setup;

import java.util.List;

/**
 * A setting of a device model: id, name, type, current value with unit and range, and its entries.
 */
public class Model {
    public final int id;
    public final String name;
    public final int type;
    public final String value;
    public final String unit;
    /**
     * The values are stored as given. Nothing checks that min <= max or that value lies between
     * them.
     */
    public final int min;
    public final int max;
    /**
     * This is a raw List, so callers cast its elements. It is kept by reference.
     */
    public final List entries;

    public Model(int id, String name, int type, String value, String unit, int min, int max, List entries) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.value = value;
        this.unit = unit;
        this.min = min;
        this.max = max;
        this.entries = entries;
    }
}
