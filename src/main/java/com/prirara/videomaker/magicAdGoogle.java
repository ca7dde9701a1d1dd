/*
 * Process-wide ad helper reached through getInstance. It shows interstitials between screens,
 * fills a frame with a native ad, and wraps the connectivity check and the no-internet dialog used
 * before network actions. Its only state is the interstitial, which displayInterstitial both
 * consumes and reloads.
 */
package com.prirara.videomaker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicUtils.Utils;

public class magicAdGoogle {

    public static magicAdGoogle instance;
    public InterstitialAd interstitialAd;

    public interface MyCallback {
        void callbackCall();
    }

    /**
     * Created lazily on first use and then shared.
     */
    public static magicAdGoogle getInstance() {
        if (instance == null) {
            instance = new magicAdGoogle();
        }
        return instance;
    }

    /**
     * Shows the loaded interstitial and calls back when it closes. With none loaded, it calls back
     * at once and loads one for the next time.
     */
    public void displayInterstitial(Context context, final MyCallback callback) {
        // Each shown ad is cleared, so calls alternate: the first call finds none, calls back and
        // starts a load; the next call shows that ad if it has loaded; the third calls back and
        // loads again.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The caller's next step waits until the user closes the ad.
                    callback.callbackCall();
                }
            });
            interstitialAd.show();
            interstitialAd = null;
        } else {
            callback.callbackCall();
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showNative(final Context context, final FrameLayout frameLayout) {
        new AdLoader.Builder(context, context.getString(R.string.admob_native)).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Only the headline is bound, and the view is built in code rather than inflated.
                UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                TextView headline = new TextView(context);
                headline.setText(unifiedNativeAd.getHeadline());
                adView.addView(headline);
                adView.setHeadlineView(headline);
                adView.setNativeAd(unifiedNativeAd);
                // Each loaded ad replaces whatever the frame held.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    public boolean hasActiveInternetConnection(Context context) {
        return Utils.isConnectingToInternet(context);
    }

    /**
     * A null button listener just dismisses the dialog.
     */
    public void alert(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.no_internet_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
