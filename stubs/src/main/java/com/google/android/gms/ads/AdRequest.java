/*
 * Stand-in for the Google Mobile Ads SDK, whose public API Maven Central does not serve.
 * It serves no ads: only the classes and members the app calls, under their real names.
 */
package com.google.android.gms.ads;

public class AdRequest
{
    /**
     * The code of a request answered without an ad.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest()
    {
    }

    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
