/*
 * Checks that ColorStateListParser reads a color selector the way Android's own resources do, and
 * how it applies alpha, lStar and defaults. The first test compares the parser with Resources on a
 * framework list and then on hand-built items. The second test covers errors and edge rules.
 * Hand-built items are compiled into binary XML by xml() and element(), which write a string pool,
 * a resource map of ATTRS and element chunks, then wrap the bytes in an XmlBlock parser. parse()
 * hands that parser to the code under test.
 */
package com.gn.anilist;

import static org.junit.Assert.*;

import android.content.res.*;
import android.graphics.Color;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

import java.nio.*;
import java.util.*;

import app.util.ColorStateListParser;

@RunWith(RobolectricTestRunner.class)
public class ColorStateListParserTest {
    /**
     * Framework ids are mixed with app ids (R.attr) so that both spellings of alpha and lStar can
     * be tested.
     */
    private static final int COLOR = android.R.attr.color, ALPHA = android.R.attr.alpha, LSTAR = R.attr.lStar, CHECKED = android.R.attr.state_checked;
    private static final int[] ATTRS = {CHECKED, COLOR, ALPHA, android.R.attr.lStar, R.attr.alpha, LSTAR};
    /**
     * TypedValue type codes; element() stores them in the top byte of each attribute record.
     */
    private static final int ARGB = TypedValue.TYPE_INT_COLOR_ARGB8, FLOAT = TypedValue.TYPE_FLOAT, REF = TypedValue.TYPE_REFERENCE;
    private final Resources r = RuntimeEnvironment.getApplication().getResources();

    // createFromXml gives Android's states and colours, alpha, lStar, nested lists.
    @Test
    public void parsesSelector() throws Exception {
        int id = android.R.color.primary_text_dark;
        // The same list read by Resources and by the parser must give identical states and colors.
        ColorStateList own = r.getColorStateList(id, null), framework = ColorStateListParser.createFromXml(r, r.getXml(id), null);
        assertArrayEquals(own.getStates(), framework.getStates());
        assertArrayEquals(own.getColors(), framework.getColors());
        // Worked values: 0x80 alpha times 0.5 gives 0x40, so 0x80112233 becomes 0x40112233. Black
        // referenced with the app alpha 0.25 gives about 0x40 alpha. The last item references a
        // whole list, so it must resolve to that list's default color.
        int[] c = parse("selector",
                new int[]{COLOR, ARGB, 0x80112233, ALPHA, FLOAT, f(0.5f)},
                new int[]{COLOR, REF, android.R.color.black, R.attr.alpha, FLOAT, f(0.25f)},
                new int[]{COLOR, ARGB, 0xFFFF0000, LSTAR, FLOAT, f(50)},
                new int[]{COLOR, REF, id}).getColors();
        assertArrayEquals(new int[]{0x40112233, 0x40000000, own.getDefaultColor()}, new int[]{c[0], c[1], c[3]});
        assertEquals(50, lStar(c[2]), 1);
        // An lStar of 50 on pure red must keep the color opaque and clearly red: red more than
        // twice the larger of green and blue.
        assertTrue(c[2] >>> 24 == 255 && Color.red(c[2]) > 2 * Math.max(Color.green(c[2]), Color.blue(c[2])));
    }

    // Bad root, no colour, alpha order and clamping, lStar range, no chroma, android:lStar is no state.
    @Test
    public void rulesAndErrors() throws Exception {
        // A root named item instead of selector is rejected.
        assertThrows(XmlPullParserException.class, () -> parse("item"));
        // Expected results: an item with no color still yields 0x80FF00FF after alpha 0.5. When
        // both alphas are given, android:alpha 0.5 wins over the app alpha 0.25. Alpha 3 on 0x80
        // would give 384 and is clamped to 0xFF. lStar 120 is out of range and leaves red
        // untouched.
        int[] c = parse("selector",
                new int[]{ALPHA, FLOAT, f(0.5f)},
                new int[]{COLOR, ARGB, 0xFF102030, ALPHA, FLOAT, f(0.5f), R.attr.alpha, FLOAT, f(0.25f)},
                new int[]{COLOR, ARGB, 0x80102030, ALPHA, FLOAT, f(3)},
                new int[]{COLOR, ARGB, 0xFFFF0000, LSTAR, FLOAT, f(120)},
                new int[]{COLOR, ARGB, 0xFF000000, LSTAR, FLOAT, f(20)}).getColors();
        assertArrayEquals(new int[]{0x80FF00FF, 0x80102030, 0xFF102030, 0xFFFF0000}, Arrays.copyOf(c, 4));
        // lStar on black gives a grey: all three channels equal the blue byte, since 0x10101
        // copies one byte into each channel.
        assertEquals(0x10101 * (c[4] & 0xFF), c[4] & 0xFFFFFF);
        assertEquals(20, lStar(c[4]), 1);
        // android:lStar must not be recorded as a state, so the second item has an empty state set
        // and supplies the default color.
        ColorStateList wild = parse("selector", new int[]{CHECKED, TypedValue.TYPE_INT_BOOLEAN, -1, COLOR, ARGB, 0xFF00FF00},
                new int[]{COLOR, ARGB, 0xFF1E88E5, android.R.attr.lStar, FLOAT, f(80)});
        assertEquals(0, wild.getStates()[1].length);
        assertEquals(wild.getColors()[1], wild.getDefaultColor());
    }

    /**
     * Typed values carry floats as raw IEEE bits in the data word.
     */
    private static int f(float value) {
        return Float.floatToIntBits(value);
    }

    /**
     * CIE L* from relative luminance, 116 * cbrt(Y) - 16, used to check the lightness the parser
     * produced.
     */
    private static double lStar(int color) {
        return 116 * Math.cbrt(Color.luminance(color)) - 16;
    }

    private ColorStateList parse(String root, int[]... items) throws Exception {
        return ColorStateListParser.createFromXml(r, xml(root, items), null);
    }

    /** Compiles root holding one item per array of (attribute id, value type, data) triples, ids in ATTRS order. */
    private static XmlResourceParser xml(String root, int[]... items) {
        // The attribute name strings are just "0" to "n-1". The resource map gives name index i
        // the id ATTRS[i], so string n is the root name and n + 1 is item.
        int n = ATTRS.length;
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            strings.add("" + i);
        }
        strings.addAll(List.of(root, "item"));
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x80003).putInt(0).putInt(0x1c0001).putInt(0).putInt(n + 2).putInt(0).putInt(0).putInt(36 + 4 * n).putInt(0);
        int at = 0;
        for (String s : strings) {
            b.putInt(at);
            // Each pool string takes 4 + 2 * length bytes: a 2-byte length, UTF-16 chars and a
            // 2-byte terminator. For "item" that is 12 bytes.
            at += 4 + 2 * s.length();
        }
        for (String s : strings) {
            b.putShort((short) s.length());
            (s + "\0").chars().forEach(ch -> b.putChar((char) ch));
        }
        // The pool is padded to a 4-byte boundary before its final size is written back.
        b.position((b.position() + 3) & ~3);
        // Patches the string pool chunk's size once its length is known.
        b.putInt(12, b.position() - 8);
        b.putInt(0x80180).putInt(8 + 4 * n);
        Arrays.stream(ATTRS).forEach(b::putInt);
        element(b, n, new int[0]);
        for (int[] item : items) {
            // Each item is opened and immediately closed. The end chunk names n + 1, which is
            // item.
            element(b, n + 1, item).putInt(0x100103).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(n + 1);
        }
        // Closes the root element, whose name is string n.
        b.putInt(0x100103).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(n);
        // Patches the total document size at offset 4 after all chunks are written.
        b.putInt(4, b.position());
        return new XmlBlock(Arrays.copyOf(b.array(), b.position())).newParser();
    }

    private static ByteBuffer element(ByteBuffer b, int name, int[] item) {
        // Each triple becomes one 20-byte attribute record, hence a chunk size of 36 + 20 * count.
        int count = item.length / 3;
        b.putInt(0x100102).putInt(36 + 20 * count).putInt(1).putInt(-1).putInt(-1).putInt(name)
                .putInt(0x140014).putInt(count).putInt(0);
        for (int i = 0; i < item.length; i += 3) {
            // The attribute's name index is its position in ATTRS. binarySearch finds it only
            // while ATTRS stays in ascending id order.
            int attr = Arrays.binarySearch(ATTRS, item[i]);
            b.putInt(-1).putInt(attr).putInt(-1).putInt(8 | item[i + 1] << 24).putInt(item[i + 2]);
        }
        return b;
    }
}
