// Stands in for the CAM16 viewing-conditions class of a support library's colour utilities.
package app.util;

/** Precomputed CAM16 viewing-condition parameters (Li et al., 2017). */
public final class CamViewingConditions {

    /** D65 white, L_A = 200/pi * Y(L*50)/100, background L* 50, average surround, no discounting. */
    public static final CamViewingConditions DEFAULT = new CamViewingConditions(ColorSupport.WHITE_POINT_D65,
            (float) (200.0 / Math.PI * ColorSupport.yFromLStar(50.0) / 100.0), 50.0f, 2.0f, false);

    public final float aw, nbb, ncb, c, nc, n, fl, flRoot, z;
    /** Per-channel degree-of-adaptation factors applied to cone responses. */
    public final float[] rgbD = new float[3];

    /** surround: 0 dark, 1 dim, 2 average. */
    public CamViewingConditions(float[] whitePoint, float adaptingLuminance, float backgroundLstar,
                                float surround, boolean discountingIlluminant) {
        double la = adaptingLuminance;
        double[] rgbW = Cam16Color.toCone(whitePoint[0], whitePoint[1], whitePoint[2]);
        double f = 0.8 + surround / 10.0;
        c = (float) (f >= 0.9 ? 0.59 + (f - 0.9) * 10.0 * 0.10 : 0.525 + (f - 0.8) * 10.0 * 0.065);
        nc = (float) f;
        double d = discountingIlluminant ? 1.0 : f * (1.0 - (1.0 / 3.6) * Math.exp((-la - 42.0) / 92.0));
        d = Math.max(0.0, Math.min(1.0, d));
        double k = 1.0 / (5.0 * la + 1.0), k4 = k * k * k * k;
        double flD = k4 * la + 0.1 * (1.0 - k4) * (1.0 - k4) * Math.cbrt(5.0 * la);
        fl = (float) flD;
        flRoot = (float) Math.pow(flD, 0.25);
        n = (float) (ColorSupport.yFromLStar(backgroundLstar) / whitePoint[1]);
        z = (float) (1.48 + Math.sqrt(n));
        nbb = (float) (0.725 / Math.pow(n, 0.2));
        ncb = nbb;
        double[] rgbA = new double[3];
        for (int i = 0; i < 3; i++) {
            rgbD[i] = (float) (d * (100.0 / rgbW[i]) + 1.0 - d);
            double p = Math.pow(flD * rgbD[i] * rgbW[i] / 100.0, 0.42);
            rgbA[i] = 400.0 * p / (p + 27.13);
        }
        aw = (float) ((2.0 * rgbA[0] + rgbA[1] + 0.05 * rgbA[2]) * nbb);
    }
}
