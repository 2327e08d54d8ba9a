/*
 * Checks whether the device can supply a location and, if needed, sends the user to the system
 * location settings. isGpsOpen counts location as available when either the GPS or the network
 * provider is enabled. openGps starts the settings screen for a result, so the calling Activity
 * can check again when that request code comes back.
 */
package com.jalrovik.base.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GpsUtil {

    //判断GPS是否开启
    public static boolean isGpsOpen(Context context){
        boolean isOpen = true;
        // Looks up the system LocationManager through the given context.
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGpsProvider||isNetworkProvider){ //任何一个可用，则认为可定位
            return isOpen;
        }
        return false;
    }


    /**
     * 跳转到系统定位设置页面
     */
    public static void openGps(Activity context, int requestCodeLocation) {
        //跳转到系统设置中打开GPS
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivityForResult(intent,requestCodeLocation);

    }
}
