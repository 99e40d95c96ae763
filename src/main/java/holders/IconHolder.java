package holders;

/**
 * An icon given as a drawable resource.
 */
public class IconHolder {
    private final int iconRes;

    /**
     * A drawable resource id; 0 is not rejected here.
     */
    public IconHolder(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
