/*
 * Stand-in for the Google Mobile Ads SDK, whose public API Maven Central does not serve.
 * It serves no ads: only the classes and members the app calls, under their real names.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds
{
    private MobileAds()
    {
    }

    /**
     * Reports completion on the main thread, as the SDK does.
     */
    public static void initialize( Context context, final OnInitializationCompleteListener listener )
    {
        new Handler( Looper.getMainLooper() ).post( new Runnable()
        {
            @Override
            public void run()
            {
                listener.onInitializationComplete( new InitializationStatus()
                {
                } );
            }
        } );
    }

    /**
     * Ignores the flag; the SDK mutes its video ads with it.
     */
    public static void setAppMuted( boolean muted )
    {
    }
}
