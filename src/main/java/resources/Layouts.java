/*
 * Holds the layout resource ids for the 50 and 250 banners.
 */
package resources;

import net.jalmevex.R;

public abstract class Layouts {
    public static int banner_50 = R.layout.banner_50;
    public static int banner_250 = R.layout.banner_250;
}
