/*
 * Checks the styled-attribute reader built by NativeBridge.obtain over a Robolectric attribute
 * set. Colors and drawables are resolved from resource references, and getFont reports through a
 * FontCallback posted to the main looper, so tests idle the looper before reading the callback.
 * Fonts loaded from a font file are kept in TypefaceLoader.cache and handed out again on later
 * lookups.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;

import fonts.TypefaceLoader;

import net.abdus.expense_tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import widget.FontCallback;

@RunWith(RobolectricTestRunner.class)
public class StyledAttributesTest {

    /** Keeps the typeface it was given and counts failures. */
    static final class Recorder implements FontCallback {
        Typeface retrieved;
        int failed;

        public void onFontRetrieved(Typeface typeface) { retrieved = typeface; }
        public void onFailed() { failed++; }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    // Ascending ids: textSize (unset), textColor, background, text, fontFamily.
    private final int[] attrs = {android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.background, android.R.attr.text, android.R.attr.fontFamily};

    /** Styled attributes over a set that Robolectric builds from resource references. */
    private NativeBridge obtain() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@android:color/primary_text_dark")
                .addAttribute(android.R.attr.background, "@drawable/ic_stat_payment")
                .addAttribute(android.R.attr.text, "@android:string/ok")
                .addAttribute(android.R.attr.fontFamily, "@font/dejavu_sans")
                .build();
        // Index i of the result is attrs[i], so 1 is textColor, 2 background, 3 text and 4
        // fontFamily; defStyleAttr 0 adds no style.
        return NativeBridge.obtain(context, set, attrs, 0);
    }

    @Test
    public void readsColorAndDrawableByResource() {
        NativeBridge styled = obtain();
        // Must equal the color the framework resolves for the same resource.
        assertEquals(context.getColorStateList(android.R.color.primary_text_dark).getDefaultColor(),
                styled.getColorStateList(1).getDefaultColor());
        // The shadow records the resource id the drawable was built from.
        assertEquals(R.drawable.ic_stat_payment, shadowOf(styled.getDrawable(2)).getCreatedFromResId());
        styled.recycle();
    }

    @Test
    public void getFontFailsOnNonFontsAndCachesAFontFile() {
        NativeBridge styled = obtain();
        Recorder callback = new Recorder();
        // The unset index 0 answers null without calling onFailed; the string at 3 does call it,
        // so failed is 1.
        assertNull(styled.getFont(0, Typeface.NORMAL, callback));
        assertNull(styled.getFont(3, Typeface.NORMAL, callback));
        assertEquals(1, callback.failed);
        // A color is not a font either, raising failed to 2.
        assertNull(styled.getFont(1, Typeface.NORMAL, callback));
        assertEquals(2, callback.failed);

        // The typeface is returned at once, but the callback is posted to the main looper, so
        // retrieved stays null until the looper idles.
        Typeface font = styled.getFont(4, Typeface.NORMAL, callback);
        assertNotNull(font);
        assertNull(callback.retrieved);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(font, callback.retrieved);
        assertTrue(TypefaceLoader.cache.snapshot().containsValue(font));

        Recorder again = new Recorder();
        // The second lookup takes the cached object and still reports through a posted callback.
        assertSame(font, styled.getFont(4, Typeface.NORMAL, again));
        assertNull(again.retrieved);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(font, again.retrieved);
        // Neither font lookup adds a failure, so the total stays at the two from earlier.
        assertEquals(2, callback.failed + again.failed);
        styled.recycle();
    }
}
