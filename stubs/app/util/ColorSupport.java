// Stands in for the colour-utility part of a support library (sRGB/XYZ/L* helpers), plus a font-loading callback.
package app.util;

import android.graphics.Typeface;

/** sRGB, CIE XYZ and L* helpers; instances also act as a font-request callback. */
public class ColorSupport {

    /** Linear sRGB (0..100) to CIE XYZ (D65, Y of white = 100), IEC 61966-2-1. */
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};
    /** Inverse of {@link #SRGB_TO_XYZ}. */
    public static final float[][] XYZ_TO_SRGB = {
            {3.2413774f, -1.5376652f, -0.49885366f},
            {-0.9691452f, 1.8758853f, 0.04156097f},
            {0.05562093f, -0.20395524f, 1.0571799f}};
    /** D65 white point in XYZ. */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /** Typeface delivered by {@link #onTypefaceRetrieved}, or null. */
    public Typeface typeface;
    /** Reason code delivered by {@link #onTypefaceFailed}, 0 until a failure is reported. */
    public int failReason;

    public ColorSupport() {
    }

    public void onTypefaceRetrieved(Typeface typeface) {
        this.typeface = typeface;
    }

    public void onTypefaceFailed(int reason) {
        this.failReason = reason;
    }

    /** An 8-bit sRGB component to linear light on a 0..100 scale. */
    public static float linearize(int component) {
        double c = component / 255.0;
        return (float) (100.0 * (c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4)));
    }

    /** Linear light on a 0..100 scale to an 8-bit sRGB component, clamped to 0..255. */
    public static int delinearize(double linear) {
        double c = linear / 100.0;
        c = c <= 0.0031308 ? c * 12.92 : 1.055 * Math.pow(c, 1.0 / 2.4) - 0.055;
        return (int) Math.max(0, Math.min(255, Math.round(c * 255.0)));
    }

    /** Relative luminance Y (0..100) of the given CIE L*. */
    public static double yFromLStar(double lstar) {
        double fy = (lstar + 16.0) / 116.0;
        return 100.0 * (lstar > 8.0 ? fy * fy * fy : lstar * 27.0 / 24389.0);
    }

    /** Opaque ARGB from XYZ (D65, 0..100); out-of-gamut channels are clamped. */
    public static int colorFromXyz(double x, double y, double z) {
        int[] c = new int[3];
        for (int i = 0; i < 3; i++) {
            float[] m = XYZ_TO_SRGB[i];
            c[i] = delinearize(m[0] * x + m[1] * y + m[2] * z);
        }
        return 0xFF000000 | (c[0] << 16) | (c[1] << 8) | c[2];
    }

    /** The opaque grey whose CIE L* is {@code lstar}. */
    public static int colorFromLStar(float lstar) {
        int g = delinearize(yFromLStar(lstar));
        return 0xFF000000 | (g << 16) | (g << 8) | g;
    }
}
