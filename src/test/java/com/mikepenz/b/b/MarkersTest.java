/*
 * Robolectric tests of icon markers in text, plus ObjectUtils.defaultIfNull. fonts supplies one
 * fake font with two icons. colors reads foreground colours back out of spans, looking through
 * wrapped styles. The marker tests pass a SpannableString through c.findIcons and c.applyStyles.
 * They then check the text, where an existing span ends up, and the typeface and colour spans on
 * each icon character.
 */
package com.mikepenz.b.b;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.mikepenz.iconics.typeface.GenericFont;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;
import com.mikepenz.iconics.utils.IconicsTypefaceSpan;
import com.mikepenz.iconics.utils.TextStyleContainer;

import org.apache.commons.lang3.ObjectUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkersTest {
    /** Font "abc" with the icons abc_one and abc_two; like the library's fonts, it throws for other names. */
    static HashMap<String, ITypeface> fonts() {
        GenericFont font = new GenericFont("abc", "none") {
            @Override
            public IIcon getIcon(String key) {
                if (!key.matches("abc_(one|two)"))
                    throw new IllegalArgumentException(key);
                return super.getIcon(key);
            }

            @Override
            public Typeface getTypeface(android.content.Context context) {
                // MONOSPACE lets the span's typeface be checked with assertSame.
                return Typeface.MONOSPACE;
            }
        };
        // The assertions below expect the characters registered here, A and B, in place of the two
        // markers.
        font.registerIcon("one", 'A');
        font.registerIcon("two", 'B');
        HashMap<String, ITypeface> fonts = new HashMap<>();
        fonts.put("abc", font);
        return fonts;
    }

    static List<Integer> colors(Spanned text, int at) {
        List<Integer> colors = new ArrayList<>();
        // Spans added through CharacterStyle.wrap are reached via getUnderlying; a plain span
        // returns itself there.
        for (CharacterStyle style : text.getSpans(at, at + 1, CharacterStyle.class))
            if (style.getUnderlying() instanceof ForegroundColorSpan)
                colors.add(((ForegroundColorSpan) style.getUnderlying()).getForegroundColor());
        return colors;
    }

    @Test
    public void markersBecomeIconsWithTheirSpans() {
        // "{abc-one}" spans 2..11 and "{abc-two}" 14..23; each nine-character marker becomes one
        // character, so later text moves back 8 per marker.
        SpannableString text = new SpannableString("x {abc-one} y {abc-two} zz");
        UnderlineSpan underline = new UnderlineSpan();
        // This span covers "zz" at 24..26; after two shifts of 8 it must sit at 8..10.
        text.setSpan(underline, 24, 26, 0);
        TextStyleContainer found = c.findIcons(text, fonts());
        SpannableStringBuilder output = found.spannableStringBuilder;
        assertEquals("x A y B zz", output.toString());
        HashMap<String, List<CharacterStyle>> byName = new HashMap<>();
        // Only abc_two gets a named style, colour 2, while the list holding colour 1 is passed as
        // the general styles.
        byName.put("abc_two", List.of(new ForegroundColorSpan(2)));
        c.applyStyles(RuntimeEnvironment.getApplication(), output, found.styleContainers, List.of(new ForegroundColorSpan(1)), byName);
        assertEquals(8, output.getSpanStart(underline));
        assertEquals(10, output.getSpanEnd(underline));
        // Position 2 now holds A and position 6 holds B.
        assertEquals(1, output.getSpans(2, 3, IconicsTypefaceSpan.class).length);
        TextPaint paint = new TextPaint();
        output.getSpans(6, 7, IconicsTypefaceSpan.class)[0].updateDrawState(paint);
        assertSame(Typeface.MONOSPACE, paint.getTypeface());
        assertEquals(List.of(1), colors(output, 2));
        // A must carry only the general colour 1, and B only its named colour 2, not both.
        assertEquals(List.of(2), colors(output, 6));
    }

    @Test
    public void badMarkersStayAsTheyWere() {
        // Only the last string contains A, so its input is "{abc-one} {abc-two". The valid marker
        // must become A while the unclosed one stays as written. Strings with an unknown font, an
        // unknown icon or no icon name must come back unchanged.
        for (String text : new String[]{"{xyz-one} a", "{abc-six} a", "{abc} a", "{ab-o} a", "A {abc-two"})
            assertEquals(text, c.findIcons(new SpannableString(text.replace("A", "{abc-one}")), fonts()).spannableStringBuilder.toString());
    }

    @Test
    public void nullGivesTheDefault() {
        assertEquals("d", ObjectUtils.defaultIfNull(null, "d"));
        assertEquals("", ObjectUtils.defaultIfNull("", "d"));
        // The cast unboxes the Integer, so the long overload of assertEquals compares values.
        assertEquals(0, (int) ObjectUtils.defaultIfNull(0, 5));
    }
}
