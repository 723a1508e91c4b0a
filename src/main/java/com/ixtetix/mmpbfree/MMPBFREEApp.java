/*
 * Application subclass that adds no behaviour to the platform default.
 */
package com.ixtetix.mmpbfree;

import android.app.Application;

public class MMPBFREEApp extends Application {

}
