/*
 * Builds a ColorStateList from a selector XML resource, with one color and one state spec for each
 * direct item child. createFromXml seeks the first start tag and hands the parser to
 * createFromXmlInner. That method resolves each item's base color, recursing through createFromXml
 * when the reference is itself an XML list, then applies an alpha multiplier and an optional
 * target L* lightness. Every other attribute on the item becomes a required or negated state.
 * Colors and specs collect in two growable arrays that are cut to the item count before the list
 * is created.
 */
package app.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.math.MathUtils;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import styleable.ColorItemAttrs;

/**
 * An utility class to create a {@link ColorStateList} from its xml resource.
 */
public abstract class ColorStateListParser {

    /**
     * Per-thread scratch value for resolving color references, created on first use and reused for
     * every later item on that thread.
     */
    public static final ThreadLocal<TypedValue> resourceValueCache = new ThreadLocal<>();

    /**
     * The loop calls next() before testing, so the parser must not yet be on the root tag; one
     * already on the selector would move past it. Throws when the document ends before any start
     * tag.
     */
    public static ColorStateList createFromXml(Resources r, XmlResourceParser parser,
                                               Resources.Theme theme) throws IOException, XmlPullParserException {
        AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Seek parser to start tag.
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return createFromXmlInner(r, parser, attrs, theme);
    }

    /**
     * Requires the parser to sit on the root start tag, which must be named selector. Items are
     * stored in document order, and a selector with no items yields a list with no entries.
     */
    public static ColorStateList createFromXmlInner(Resources r, XmlPullParser parser,
                                                    AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {

        final String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription()
                    + ": invalid color state list tag " + name);
        }

        int[][] stateSpecList;
        int[] colorList;
        stateSpecList = new int[20][];
        colorList = new int[stateSpecList.length];

        int listSize = 0;
        int type;
        // Items are one level below the selector; the loop stops at END_DOCUMENT or at an END_TAG
        // shallower than innerDepth, the selector's own closing tag, so text, other elements and
        // anything nested inside an item are skipped.
        final int innerDepth = parser.getDepth() + 1;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((parser.getDepth() >= innerDepth) || (type != XmlPullParser.END_TAG))) {

            if (type != XmlPullParser.START_TAG
                    || parser.getDepth() > innerDepth
                    || !parser.getName().equals("item")) {

                continue;
            }

            float alphaMod = 1.0f;
            float lightness;

            final TypedArray a;
            if (theme == null) {
                a = r.obtainAttributes(attrs, ColorItemAttrs.ATTRS);
            } else {
                a = theme.obtainStyledAttributes(attrs, ColorItemAttrs.ATTRS, 0, 0);
            }

            int baseColor;
            // Slot 0 of the attribute array holds the color; -1 means the value is not a resource
            // reference.
            int colorRes = a.getResourceId(0, -1);
            if (colorRes != -1) {
                ThreadLocal<TypedValue> threadLocal = resourceValueCache;
                TypedValue tv = threadLocal.get();
                if (tv == null) {
                    tv = new TypedValue();
                    threadLocal.set(tv);
                }
                // Resolves the reference chain into tv. A color-int type is read directly; any
                // other type is parsed as a nested color list and its default color is taken. tv
                // is read before the nested parse, so the recursion reusing the same per-thread
                // value does no harm.
                r.getValue(colorRes, tv, true);
                if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    baseColor = a.getColor(0, Color.MAGENTA);
                } else {
                    try (XmlResourceParser nested = r.getXml(colorRes)) {
                        baseColor = createFromXml(r, nested, theme).getDefaultColor();
                    } catch (Exception ignored) {
                        // If we have resolved a color resource reference and cannot resolve to a ColorStateList,
                        // the resource reference might point to a singular color. In that case we fall back
                        // to using the non-resolved color resource directly, otherwise we default to MAGENTA.
                        baseColor = a.getColor(0, Color.MAGENTA);
                    }
                }
            } else {
                baseColor = a.getColor(0, Color.MAGENTA);
            }

            // Slot 1 takes precedence over slot 3 as the alpha multiplier; with neither, 1.0
            // leaves alpha unchanged.
            if (a.hasValue(1)) {
                alphaMod = a.getFloat(1, 1.0f);
            } else if (a.hasValue(3)) {
                alphaMod = a.getFloat(3, 1.0f);
            }

            // On API 31 and later slot 2 is preferred, otherwise slot 4 is read. The -1 default
            // lies outside 0..100 and so turns the lightness step off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && a.hasValue(2)) {
                lightness = a.getFloat(2, -1f);
            } else {
                lightness = a.getFloat(4, -1f);
            }

            a.recycle();

            // Every attribute except the five skipped ids becomes a state: true stores the id,
            // false stores its negation, meaning the state must be absent. For color,
            // state_pressed="true" and state_enabled="false", j ends at 2 with {pressed,
            // -enabled}.
            int j = 0;
            final int numAttrs = attrs.getAttributeCount();
            int[] stateSpec = new int[numAttrs];
            for (int i = 0; i < numAttrs; i++) {
                final int stateResId = attrs.getAttributeNameResource(i);
                switch (stateResId) {
                    case android.R.attr.color:
                    case android.R.attr.alpha:
                    case android.R.attr.lStar:
                    case 2130968624:
                    case 2130969185:
                        // Recognized attribute, ignore. These are extracted above.
                        break;
                    default:
                        stateSpec[j++] = (attrs.getAttributeBooleanValue(i, false)
                                ? stateResId : -stateResId);
                }
            }
            // Shrinks the spec to the j states filled; with no state attributes it becomes empty,
            // which matches any state.
            stateSpec = StateSet.trimStateSet(stateSpec, j);

            boolean lcApplied = lightness >= 0.0f && lightness <= 100.0f;
            if (alphaMod != 1.0f || lcApplied) {
                // Scales, rounds and clamps the alpha to 0..255: alpha 255 with multiplier 0.5
                // gives 127.5 + 0.5 = 128.
                int alpha = MathUtils.clamp((int) (Color.alpha(baseColor) * alphaMod + 0.5f), 0, 255);
                if (lcApplied) {
                    Cam16Color cam = Cam16Color.fromColor(baseColor);
                    float hue = cam.hue;
                    float highChroma = cam.chroma;
                    CamViewingConditions cam16ucsViewingConditions = CamViewingConditions.DEFAULT;
                    // With chroma below 1, or L* rounding to 0 or 100, no hue search is made and
                    // the color comes from colorFromLStar alone.
                    if (highChroma < 1.0 || Math.round(lightness) <= 0 || Math.round(lightness) >= 100) {
                        baseColor = ColorSupport.colorFromLStar(lightness);
                    } else {
                        // Search J and chroma for a color with the requested L* at the original hue.
                        float startHue = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
                        float lowChroma = 0.0f;
                        float chroma = highChroma;
                        boolean firstPass = true;
                        Cam16Color answer = null;

                        search:
                        {
                            // Each pass tries one chroma and stops once the chroma bounds are
                            // within 0.4. The first pass uses the original chroma and ends the
                            // search on a match; later passes raise lowChroma on a match and lower
                            // highChroma on a miss. Chroma 40 failing tries 20; success there
                            // tries 30, failure tries 10.
                            while (Math.abs(lowChroma - highChroma) >= 0.4f) {
                                float bestDeviation = 1000f;
                                float high = 100.0f;
                                float low = 0.0f;
                                float bestDistance = 1000f;

                                Cam16Color bestCam = null;
                                // Bisects J over 0..100 until the range is within 0.01, relying on
                                // candidate L* rising with J to steer toward the target.
                                while (Math.abs(low - high) > 0.01f) {
                                    float midJ = (high - low) / 2.0f + low;
                                    int candidate = Cam16Color.fromJch(midJ, chroma, startHue)
                                            .toColor(cam16ucsViewingConditions);

                                    // L* of the candidate from its relative luminance
                                    float red = ColorSupport.linearize(Color.red(candidate));
                                    float green = ColorSupport.linearize(Color.green(candidate));
                                    float blue = ColorSupport.linearize(Color.blue(candidate));
                                    float[] yRow = ColorSupport.SRGB_TO_XYZ[1];
                                    float y = (red * yRow[0] + green * yRow[1] + blue * yRow[2]) / 100.0f;
                                    float candidateLStar;
                                    // Y comes from the middle row of SRGB_TO_XYZ over the
                                    // linearized channels, scaled by 1/100, then CIE L*: linear
                                    // below about 0.008856, else 116 times the cube root minus 16.
                                    // Y of 0.18 gives 116 × 0.5646 − 16 ≈ 49.5.
                                    if (y <= 0.008856452f) {
                                        candidateLStar = y * 903.2963f;
                                    } else {
                                        candidateLStar = (float) Math.cbrt(y) * 116.0f - 16.0f;
                                    }

                                    float deviation = Math.abs(lightness - candidateLStar);
                                    // Only candidates within 0.2 of the target L* are weighed.
                                    // Each is converted back to CAM16 and compared with the same J
                                    // and chroma at the requested hue; the gap in starred
                                    // coordinates, mapped as 1.41 × d^0.63, must not exceed 1, and
                                    // each qualifying candidate replaces the previous best.
                                    if (deviation < .2f) {
                                        Cam16Color found = Cam16Color.fromColor(candidate);
                                        Cam16Color wanted = Cam16Color.fromJch(found.j, found.chroma, startHue);

                                        float dE = found.jStar - wanted.jStar;
                                        float dF = found.aStar - wanted.aStar;
                                        float dG = found.bStar - wanted.bStar;

                                        float distance = (float) (1.41 * Math.pow(Math.sqrt(dE * dE + dF * dF + dG * dG), 0.63));

                                        if (distance <= 1.0f) {
                                            bestDistance = distance;
                                            bestDeviation = deviation;
                                            bestCam = found;
                                        }
                                    }

                                    if (bestDeviation == 0f && bestDistance == 0f) {
                                        break;
                                    }
                                    if (candidateLStar < lightness) {
                                        low = midJ;
                                    } else {
                                        high = midJ;
                                    }
                                }

                                if (firstPass) {
                                    if (bestCam != null) {
                                        baseColor = bestCam.toColor(cam16ucsViewingConditions);
                                        break search;
                                    }
                                    chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                                    firstPass = false;
                                } else {
                                    if (bestCam == null) {
                                        highChroma = chroma;
                                    } else {
                                        answer = bestCam;
                                        lowChroma = chroma;
                                    }
                                    chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                                }
                            }

                            // No later pass matched any chroma, so colorFromLStar supplies the
                            // color.
                            if (answer == null) {
                                baseColor = ColorSupport.colorFromLStar(lightness);
                            } else {
                                baseColor = answer.toColor(cam16ucsViewingConditions);
                            }
                        }
                    }
                }
                // Keeps the RGB of the adjusted color and replaces its top byte with the computed
                // alpha, so alpha 128 gives 0x80 there.
                baseColor = (baseColor & 0xFFFFFF) | (alpha << 24);
            }

            // Grow the backing arrays when they are full.
            int newSize = listSize + 1;
            // Capacity becomes 8 when listSize is 4 or less, else double; starting at 20, the 21st
            // item grows both arrays to 40.
            if (newSize > colorList.length) {
                int[] grown = new int[listSize <= 4 ? 8 : listSize * 2];
                System.arraycopy(colorList, 0, grown, 0, listSize);
                colorList = grown;
            }
            colorList[listSize] = baseColor;
            if (newSize > stateSpecList.length) {
                int[][] grown = (int[][]) Array.newInstance(stateSpecList.getClass().getComponentType(),
                        listSize <= 4 ? 8 : listSize * 2);
                System.arraycopy(stateSpecList, 0, grown, 0, listSize);
                stateSpecList = grown;
            }
            stateSpecList[listSize] = stateSpec;
            listSize = newSize;
        }

        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);

        return new ColorStateList(stateSpecs, colors);
    }
}
