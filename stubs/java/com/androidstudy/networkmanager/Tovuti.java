// Stand-in for the Tovuti network monitor, which no registry serves. The app only stops it, and
// nothing here starts monitoring, so stop has nothing to end.
package com.androidstudy.networkmanager;

import android.content.Context;

public class Tovuti {
    private static Tovuti tovuti;

    public static Tovuti from(Context context) {
        if (tovuti == null) {
            tovuti = new Tovuti();
        }
        return tovuti;
    }

    public void stop() {
    }
}
