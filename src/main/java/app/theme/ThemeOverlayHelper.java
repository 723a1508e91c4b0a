/*
 * Builds the context used to create a view with a theme overlay. wrapWithStyle resolves the style
 * named by ThemeAttrs.themeOverlay from the view's attributes and default style, and wraps the
 * context in a ContextThemeWrapper for that style. It then forces the theme given by android:theme
 * or ThemeAttrs.theme on top. Both private readers obtain a TypedArray, read ids by index and
 * recycle it before returning. An id of 0 means unset.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import resources.ThemeAttrs;

/**
 * Apply a theme overlay over a style on a view.
 */
public abstract class ThemeOverlayHelper
{
    /**
     * obtainOverlayThemeResId reads indices 0 and 1, which follow this array order.
     */
    private static final int[] THEME_ATTRS = new int[]{ android.R.attr.theme, ThemeAttrs.theme };
    private static final int[] STYLE_ATTRS = new int[]{ ThemeAttrs.themeOverlay };

    // android:theme takes precedence over the second theme attribute
    private static int obtainOverlayThemeResId( final Context context, final AttributeSet attrs )
    {
        final TypedArray themeAttrs = context.obtainStyledAttributes( attrs, THEME_ATTRS );
        final int themeAttrRes = themeAttrs.getResourceId( 0, 0 );
        final int themeRes = themeAttrs.getResourceId( 1, 0 );
        themeAttrs.recycle();
        return ( themeAttrRes == 0 ) ? themeRes : themeAttrRes;
    }

    private static int obtainStyleRes( final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes )
    {
        // defStyleAttr and defStyleRes are passed, so an overlay set in the view's default style
        // also counts.
        final TypedArray styleAttrs = context.obtainStyledAttributes( attrs, STYLE_ATTRS, defStyleAttr, defStyleRes );
        final int result = styleAttrs.getResourceId( 0, 0 );
        styleAttrs.recycle();
        return result;
    }

    /**
     * Returns the context unchanged when no overlay style is set or the context already wraps it.
     */
    public static Context wrapWithStyle( final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes )
    {
        final int styleRes = obtainStyleRes( context, attrs, defStyleAttr, defStyleRes );
        final boolean sameStyleWrapper = context instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper) context).getThemeResId() == styleRes;
        if ( styleRes != 0 && !sameStyleWrapper )
        {
            final ContextThemeWrapper wrappedContext = new ContextThemeWrapper( context, styleRes );
            final int overlayThemeResId = obtainOverlayThemeResId( context, attrs );
            if ( overlayThemeResId != 0 )
            {
                // Because force is true, the overlay theme's values replace those already set by
                // styleRes; for example, a colour defined by both takes the overlay's value.
                wrappedContext.getTheme().applyStyle( overlayThemeResId, true );
            }
            return wrappedContext;
        }
        return context;
    }
}
