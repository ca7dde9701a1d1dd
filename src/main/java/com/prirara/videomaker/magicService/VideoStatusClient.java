/*
 * Builds, on first call, the one Retrofit instance used for the effects server.
 */
package com.prirara.videomaker.magicService;

import android.os.Handler;
import android.os.Looper;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoStatusClient {

    public static Retrofit retrofit;

    /**
     * The base URL is the base_url setting. Callbacks run on the main thread, since they update
     * views.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            // Needs magicApplication.context, so it can't run before the Application's onCreate.
            // Retrofit requires the base URL to end in "/", and relative paths such as "9.json"
            // resolve against it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(magicApplication.getContext().getString(R.string.base_url))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
