/*
 * Robolectric shadow for GooglePlayServicesUtil, so that any test naming it in its config sees
 * Play services as installed and runs the code that depends on them.
 */
package com.ixtetix.mmpbfree;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Makes the host report Google Play services present (Robolectric's own shadows-playservices is
 * served only up to 4.13 and fails beside 4.18.1). Use with
 * {@code @Config(shadows = PlayServicesPresent.class)}.
 */
@Implements(GooglePlayServicesUtil.class)
public class PlayServicesPresent {
    @Implementation
    public static int isGooglePlayServicesAvailable(Context context) {
        // 0 is ConnectionResult.SUCCESS, the answer that means the services are available.
        return 0;
    }
}
