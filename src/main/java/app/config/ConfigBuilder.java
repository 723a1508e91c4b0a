/*
 * Chained builder: the with-methods return a ConfigBuilder and build returns a Config.
 */
package app.config;

import com.google.android.gms.internal.ads.l01;

/**
 * Builder contract.
 */
public interface ConfigBuilder
{
    ConfigBuilder withConfig( l01 config );

    ConfigBuilder withOptions( Options options );

    Config build();
}
