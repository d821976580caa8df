/*
 * Exposes the app's device type integer resource id as a field.
 */
package resource;

import net.jalmevex.R;

public abstract class IntegerIds {
    public static int deviceType = R.integer.reward_device_type;
}
