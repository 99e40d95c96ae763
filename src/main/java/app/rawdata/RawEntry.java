package app.rawdata;

/**
 * One entry of a RawModel.
 */
public class RawEntry {
    public String key;
    public String value;
    public String label;
    /**
     * Public and uninitialised: the strings start null and flag starts false.
     */
    public boolean flag;
}
