package util;

/**
 * Links a banner page uses to talk to the SDK rather than to open a page.
 */
public class UrlRules {
    /**
     * An SDK action link, such as rewardsdk://close.
     */
    public static boolean isInternalAction(String url) {
        return url.startsWith("rewardsdk://");
    }

    /**
     * Script and blank-page commands, which have no host to check.
     */
    public static boolean isInternalCommand(String url) {
        return url.startsWith("javascript:") || url.startsWith("about:");
    }
}
