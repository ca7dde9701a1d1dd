/*
 * Reports whether an active network is connected, by delegating to Utils.isConnectingToInternet.
 */
package com.prirara.videomaker.magicCustom;

import android.content.Context;

import com.prirara.videomaker.magicUtils.Utils;

public class FacebookAds {

    public static boolean GetNetworkStatus(Context context) {
        return Utils.isConnectingToInternet(context);
    }
}
