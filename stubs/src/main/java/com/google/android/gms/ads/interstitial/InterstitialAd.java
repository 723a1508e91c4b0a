/*
 * Stand-in for the Google Mobile Ads SDK, whose public API Maven Central does not serve.
 * It serves no ads: only the classes and members the app calls, under their real names.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * No instance is ever made: every load fails with "no fill".
 */
public abstract class InterstitialAd
{
    /**
     * Reports "no fill" to the callback on the main thread, later, as the SDK reports its answer.
     */
    public static void load( Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback loadCallback )
    {
        new Handler( Looper.getMainLooper() ).post( new Runnable()
        {
            @Override
            public void run()
            {
                // The unit ID and request are ignored, so every call gets this same error, where
                // the SDK's answer depends on them.
                loadCallback.onAdFailedToLoad( new LoadAdError( AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads" ) );
            }
        } );
    }

    public abstract void setFullScreenContentCallback( FullScreenContentCallback fullScreenContentCallback );

    public abstract void show( Activity activity );
}
