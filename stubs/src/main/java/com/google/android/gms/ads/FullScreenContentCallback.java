/*
 * Stand-in for the Google Mobile Ads SDK, whose public API Maven Central does not serve.
 * It serves no ads: only the classes and members the app calls, under their real names.
 */
package com.google.android.gms.ads;

/**
 * Never called here, since no ad is ever shown.
 */
public abstract class FullScreenContentCallback
{
    public void onAdDismissedFullScreenContent()
    {
    }

    public void onAdFailedToShowFullScreenContent( AdError adError )
    {
    }

    public void onAdShowedFullScreenContent()
    {
    }
}
