/*
 * Reads Android system properties through reflection on android.os.SystemProperties and uses them
 * to build a readable device model name; manufacturer checks choose which property to read.
 */
package app.reflect;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUtils {

    public static String getSystemProperty(String property) {
        try {
            Class<?> classType = DeviceUtils.class.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = classType.getMethod("get", String.class);
            // get is static, so the receiver is null; any reflection failure returns null.
            Object value = method.invoke(null, property);
            if (value == null) {
                return null;
            }
            return value.toString();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            return null;
        }
    }

    public static boolean isHuawei() {
        final String MANUFACTURER_HUAWEI = "huawei";
        final String MANUFACTURER_HUAWEI_HONOR = "HONOR";
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.equalsIgnoreCase(MANUFACTURER_HUAWEI) || manufacturer.equalsIgnoreCase(MANUFACTURER_HUAWEI_HONOR);
    }

    public static boolean isXiaomi() {
        String manufacturer = Build.MANUFACTURER;
        final String MANUFACTURER_XIAOMI = "xiaomi";
        return manufacturer.equalsIgnoreCase(MANUFACTURER_XIAOMI);
    }

    public static int getSystemPropertyInt(String key, int defaultValue) {
        String value = DeviceUtils.getSystemProperty(key);
        // A missing or empty property gives the default; a non-numeric value is not caught, and
        // Integer.parseInt throws NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return Integer.parseInt(value);
    }

    /**
     * Declared as Object, yet both branches return a String.
     */
    public static Object getDeviceModelName() {
        String deviceModel = Build.MODEL;
        String deviceMarketingName = "";
        if (isXiaomi()) {
            deviceMarketingName = getSystemProperty("ro.product.marketname");
        } else if (isHuawei()) {
            deviceMarketingName = getSystemProperty("ro.config.marketing_name");
        }
        // The marketing name is dropped when empty or already containing the model; otherwise the
        // two are joined by a space, so "Alpha 9" and "M1" give "Alpha 9 M1".
        if (TextUtils.isEmpty(deviceMarketingName) || deviceMarketingName.contains(deviceModel)) {
            return deviceModel;
        }
        else{
            return deviceMarketingName + ' ' + deviceModel;
        }
    }

    /**
     * Stands where the decoder of the SDK's encoded certificate assets goes; that decoding is
     * hidden, so the text is handed back as it was read and nothing is decoded.
     */
    public static final class CertStringDecoder {
        public static String decode(String encoded) {
            return encoded;
        }
    }
}
