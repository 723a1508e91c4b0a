/*
 * Stand-in for the Google Mobile Ads SDK, whose public API Maven Central does not serve.
 * It serves no ads: only the classes and members the app calls, under their real names.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty view: a load request shows nothing.
 */
public class AdView extends FrameLayout
{
    public AdView( Context context )
    {
        super( context );
    }

    public void setAdUnitId( String adUnitId )
    {
    }

    public void setAdSize( AdSize adSize )
    {
    }

    /**
     * Skips the SDK's check that the ad size and unit ID were set first.
     */
    public void loadAd( AdRequest adRequest )
    {
    }

    public void pause()
    {
    }

    public void resume()
    {
    }

    public void destroy()
    {
    }
}
