// Stands in for the CAM16 colour class of a support library's colour utilities.
package app.util;

/** A colour in the CAM16 appearance model with CAM16-UCS coordinates (Li et al., 2017). */
public final class Cam16Color {

    private static final double[][] M16 = {
            {0.401288, 0.650173, -0.051461}, {-0.250268, 1.204414, 0.045854}, {-0.002079, 0.048952, 0.953127}};
    private static final double[][] M16_INV = {
            {1.8620678, -1.0112547, 0.14918678}, {0.38752654, 0.62144744, -0.00897398},
            {-0.01584150, -0.03412294, 1.0499644}};

    /** Hue angle in degrees, chroma, lightness J, and CAM16-UCS J*, a*, b*. */
    public final float hue, chroma, j, jStar, aStar, bStar;

    /**
     * Only hue, chroma, J and the CAM16-UCS coordinates are kept, with m used just to derive a*
     * and b*; unlike the library class, which also keeps brightness Q, colourfulness M and
     * saturation S, this stub stores none of those, so they cannot be read back.
     */
    private Cam16Color(double hue, double chroma, double j, double m) {
        this.hue = (float) hue;
        this.chroma = (float) chroma;
        this.j = (float) j;
        double mStar = Math.log(1.0 + 0.0228 * m) / 0.0228, h = Math.toRadians(hue);
        this.jStar = (float) (1.7 * j / (1.0 + 0.007 * j));
        this.aStar = (float) (mStar * Math.cos(h));
        this.bStar = (float) (mStar * Math.sin(h));
    }

    static double[] toCone(double x, double y, double z) {
        double[] r = new double[3];
        for (int i = 0; i < 3; i++) r[i] = M16[i][0] * x + M16[i][1] * y + M16[i][2] * z;
        return r;
    }

    private static double eccentricity(double hueDegrees) {
        return 0.25 * (Math.cos(Math.toRadians(hueDegrees < 20.14 ? hueDegrees + 360.0 : hueDegrees) + 2.0) + 3.8);
    }

    private static double achromaticFactor(CamViewingConditions vc) {
        return Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73);
    }

    /** CAM16 of an ARGB colour (alpha ignored) under the default viewing conditions. */
    public static Cam16Color fromColor(int argb) {
        CamViewingConditions vc = CamViewingConditions.DEFAULT;
        float[] lin = {ColorSupport.linearize((argb >> 16) & 0xFF), ColorSupport.linearize((argb >> 8) & 0xFF),
                ColorSupport.linearize(argb & 0xFF)};
        double[] xyz = new double[3];
        for (int i = 0; i < 3; i++) {
            float[] m = ColorSupport.SRGB_TO_XYZ[i];
            xyz[i] = m[0] * lin[0] + m[1] * lin[1] + m[2] * lin[2];
        }
        double[] rgb = toCone(xyz[0], xyz[1], xyz[2]);
        for (int i = 0; i < 3; i++) {
            double p = Math.pow(vc.fl * vc.rgbD[i] * Math.abs(rgb[i]) / 100.0, 0.42);
            rgb[i] = Math.signum(rgb[i]) * 400.0 * p / (p + 27.13);
        }
        double a = (11.0 * rgb[0] - 12.0 * rgb[1] + rgb[2]) / 11.0;
        double b = (rgb[0] + rgb[1] - 2.0 * rgb[2]) / 9.0;
        double u = (20.0 * rgb[0] + 20.0 * rgb[1] + 21.0 * rgb[2]) / 20.0;
        double achromatic = (40.0 * rgb[0] + 20.0 * rgb[1] + rgb[2]) / 20.0 * vc.nbb;
        double hue = Math.toDegrees(Math.atan2(b, a));
        hue = hue < 0 ? hue + 360.0 : hue >= 360.0 ? hue - 360.0 : hue;
        double j = 100.0 * Math.pow(Math.max(0.0, achromatic / vc.aw), vc.c * vc.z);
        double t = 50000.0 / 13.0 * eccentricity(hue) * vc.nc * vc.ncb * Math.hypot(a, b) / (u + 0.305);
        double chroma = Math.pow(t, 0.9) * achromaticFactor(vc) * Math.sqrt(j / 100.0);
        return new Cam16Color(hue, chroma, j, chroma * vc.flRoot);
    }

    /** CAM16 colour from lightness J, chroma and hue (degrees) under the default viewing conditions. */
    public static Cam16Color fromJch(float j, float chroma, float hue) {
        double h = hue % 360.0;
        return new Cam16Color(h < 0 ? h + 360.0 : h, chroma, j, chroma * CamViewingConditions.DEFAULT.flRoot);
    }

    /** Opaque ARGB of this J/chroma/hue seen under {@code vc}; out-of-gamut results are clamped. */
    public int toColor(CamViewingConditions vc) {
        double alpha = (chroma == 0 || j == 0) ? 0 : chroma / Math.sqrt(j / 100.0);
        double t = Math.pow(alpha / achromaticFactor(vc), 1.0 / 0.9);
        double hRad = Math.toRadians(hue), hSin = Math.sin(hRad), hCos = Math.cos(hRad);
        double p1 = eccentricity(hue) * (50000.0 / 13.0) * vc.nc * vc.ncb;
        double p2 = vc.aw * Math.pow(j / 100.0, 1.0 / vc.c / vc.z) / vc.nbb;
        double gamma = 23.0 * (p2 + 0.305) * t / (23.0 * p1 + 11.0 * t * hCos + 108.0 * t * hSin);
        double a = gamma * hCos, b = gamma * hSin;
        double[] rgbA = {(460.0 * p2 + 451.0 * a + 288.0 * b) / 1403.0,
                (460.0 * p2 - 891.0 * a - 261.0 * b) / 1403.0, (460.0 * p2 - 220.0 * a - 6300.0 * b) / 1403.0};
        double[] f = new double[3];
        for (int i = 0; i < 3; i++) {
            double base = Math.max(0.0, 27.13 * Math.abs(rgbA[i]) / (400.0 - Math.abs(rgbA[i])));
            f[i] = Math.signum(rgbA[i]) * (100.0 / vc.fl) * Math.pow(base, 1.0 / 0.42) / vc.rgbD[i];
        }
        double[] xyz = new double[3];
        for (int i = 0; i < 3; i++) xyz[i] = M16_INV[i][0] * f[0] + M16_INV[i][1] * f[1] + M16_INV[i][2] * f[2];
        return ColorSupport.colorFromXyz(xyz[0], xyz[1], xyz[2]);
    }
}
