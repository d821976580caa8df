/*
 * Holds the host app's app code and a device type, and offers static checks on a Base64-encoded
 * referer string. The singleton reads both values once, in the constructor run by the first
 * getInstance call; later calls ignore their context. The app code can be re-read or set directly
 * afterwards.
 */
package reward.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import config.SdkProperties;

import resource.IntegerIds;

import util.ContextUtil;

public class RewardApp {
    
    private static RewardApp instance;
    private String appCode;

    /**
     * Static so getDeviceType works without an instance; it returns 3 until the constructor reads
     * the integer resource.
     */
    private static int deviceType = 3;

    private RewardApp(Context context) {
        readAppCode(context);
        readDeviceType(context);
    }
    
    public static synchronized RewardApp getInstance(Context context) {
        if (instance == null) {
            instance = new RewardApp(context);
        }
        return instance;
    }

    /**
     * Decodes the referer and checks for a marker substring taken from the SDK properties; null or
     * undecodable input gives false.
     */
    public static boolean isIchibaApp(String referer) {
        String decoded = decodeBase64(referer);

        if (decoded == null)
            return false;

        return decoded.contains(SdkProperties.getInstance().get("rewardichibaapp"));
    }

    public static boolean isAndroid(String referer) {
        String decoded = decodeBase64(referer);

        if (decoded == null)
            return false;

        // Same decoding, but matches the literal substring "android".
        return decoded.contains("android");
    }

    private static String decodeBase64(String base64) {
        if (base64 == null) return null;
        try {
            // The decoded bytes are turned into text with the platform default charset; input that
            // is not valid Base64 makes Base64.decode throw, which becomes null here.
            return new String(Base64.decode(base64, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void readAppCode(Context context) {
        try {
            ApplicationInfo info = context
                .getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);

            final Bundle bundle = info.metaData;
            // Manifest meta-data is tried first, and ContextUtil only when that yields null. If
            // the package lookup fails, appCode keeps its previous value.
            if (bundle != null) {
                appCode = bundle.getString("jp.co.valvilio.rewardsdk." + "appcode");
            }
            if (appCode == null) {
                appCode = ContextUtil.getValue(context, "jp.co.valvilio.rewardsdk." + "appcode");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("RakutenRewardApp", "Faild to read app id");
        }
    }

    public void reloadAppCode(Context context) {
        readAppCode(context);
    }

    public static int getDeviceType() {
        Log.d("RakutenRewardApp", "Device Type: " + deviceType);
        return deviceType;
    }

    private void readDeviceType(Context context) {
        deviceType = context.getResources().getInteger(IntegerIds.deviceType);
    }


    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
