/*
 * Exposes the view ids of the 50 and 250 banner layouts, plus a fallback close button, as static
 * fields that hold generated R.id values, not views.
 */
package resources;

import net.jalmevex.R;

public abstract class Ids {
    public static int mission_header_50 = R.id.mission_header_50;
    public static int banner_webview_50 = R.id.banner_webview_50;
    public static int title_banner_50 = R.id.title_banner_50;
    public static int close_button_banner_50 = R.id.close_button_banner_50;
    public static int webview_loading_banner_50 = R.id.webview_loading_banner_50;
    /**
     * The 250 set repeats the 50 set name for name, with one id of each kind per banner size.
     */
    public static int mission_header_250 = R.id.mission_header_250;
    public static int banner_webview_250 = R.id.banner_webview_250;
    public static int title_banner_250 = R.id.title_banner_250;
    public static int close_button_banner_250 = R.id.close_button_banner_250;
    public static int webview_loading_banner_250 = R.id.webview_loading_banner_250;
    public static int fallbackImageCloseButton = R.id.fallbackImageCloseButton;
}
