package styleable;

/**
 * The attributes of a colour state list item, in the order ColorStateListParser reads them.
 */
public final class ColorItemAttrs {
    public static final int[] ATTRS = {
            android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, 2130968624, 2130969185
    };

    private ColorItemAttrs() {
    }
}
