/*
 * Stand-in for the Google Mobile Ads SDK, whose public API Maven Central does not serve.
 * It serves no ads: only the classes and members the app calls, under their real names.
 */
package com.google.android.gms.ads;

public class AdError
{
    private final int code;
    private final String message;
    private final String domain;

    public AdError( int code, String message, String domain )
    {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode()
    {
        return code;
    }

    public String getDomain()
    {
        return domain;
    }

    public String getMessage()
    {
        return message;
    }
}
