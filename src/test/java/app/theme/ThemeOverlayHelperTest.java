/*
 * Checks when ThemeOverlayHelper.wrapWithStyle wraps a context. With no themeOverlay attribute it
 * returns the same instance; with one it returns a ContextThemeWrapper based on that style, with
 * android:theme resolved on top of it; and a context already wrapped in that style comes back
 * unchanged.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ixtetix.mmpbfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayHelperTest {

    @Test
    public void wrapsOnlyWhenThemeOverlayIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty attribute set with zero defStyleAttr and defStyleRes gives nothing to wrap
        // with, so the very same instance must come back.
        assertSame(context, ThemeOverlayHelper.wrapWithStyle(context,
                Robolectric.buildAttributeSet().build(), 0, 0));

        // themeOverlay names the style to wrap with; android:theme is applied over it (forced)
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.themeOverlay, "@style/RowBall")
                .addAttribute(android.R.attr.theme, "@style/WidgetBall").build();
        Context wrapped = ThemeOverlayHelper.wrapWithStyle(context, attrs, 0, 0);
        // The wrapper's base style is the themeOverlay style, RowBall, and not WidgetBall, which
        // is only applied over it.
        assertEquals(R.style.RowBall, ((ContextThemeWrapper) wrapped).getThemeResId());
        TypedValue size = new TypedValue();
        wrapped.getTheme().resolveAttribute(android.R.attr.textSize, size, true);
        // resolveAttribute with resolveRefs true follows references to the final value, and
        // complexToFloat unpacks the dimension's number, which must come out as 13 through the
        // combined theme.
        assertEquals(13f, TypedValue.complexToFloat(size.data), 0f);

        // a context already wrapped in that style is not wrapped again
        assertSame(wrapped, ThemeOverlayHelper.wrapWithStyle(wrapped, attrs, 0, 0));
    }
}
