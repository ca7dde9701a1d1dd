/*
 * Keeps the application context in a static field for code that has no Context of its own, such as
 * VideoStatusClient. It also starts InternetAvailabilityChecker when the process starts.
 */
package com.prirara.videomaker;

import android.app.Application;
import android.content.Context;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

public class magicApplication extends Application {

    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        InternetAvailabilityChecker.init(this);
    }
}
