package app.rawdata;

import java.util.List;

/**
 * A device model setting as the raw data carries it.
 */
public class RawModel {
    public int id;
    public String name;
    public int type;
    public String value;
    public String unit;
    /**
     * Unset min and max are 0; nothing here checks their order.
     */
    public int min;
    public int max;
    public List<RawEntry> entries;
}
