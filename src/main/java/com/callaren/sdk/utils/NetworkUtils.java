/*
 * Reports whether any network is currently connected, choosing the query by API level. From
 * Lollipop on it checks every network the ConnectivityManager knows; below that it checks only the
 * active network. It returns false whenever no connected network is found.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context){
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network[] networks = connectivityManager.getAllNetworks();
            for (int i = 0; i < networks.length; i++){
                // getNetworkInfo returns null for a network that has gone away: it is passed over.
                final NetworkInfo network = connectivityManager.getNetworkInfo(networks[i]);
                if (network != null && network.isConnected()){
                    result = true;
                    break;
                }
            }
            // An empty network array already leaves result false, so this assignment only restates
            // that outcome.
            if (networks.length == 0){
                result = false;
            }
        }else{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            // A null active network means there is no default network; it falls through both
            // branches and keeps the initial false.
            if (null != activeNetworkInfo && activeNetworkInfo.isConnected()){
                result = true;
            }else if (null != activeNetworkInfo && !activeNetworkInfo.isConnected()){
                result = false;
            }
        }
        return result;
    }
}
