/**
 * CLDC 1.1's Math has no atan, so it is built here from sqrt and a series.
 */
public final class MathUtil {

    /**
     * Arctangent in radians, -PI/2 to PI/2. Values above 1 use atan(x) = PI/2 - atan(1/x); two
     * halvings, atan(x) = 2 atan(x / (1 + sqrt(1 + x*x))), bring the rest under 0.2, where the
     * series x - x^3/3 + x^5/5 ... is summed.
     */
    public static double atan(double x) {
        if (x < 0) {
            return -atan(-x);
        }
        if (x > 1) {
            return 1.5707963267948966d - atan(1 / x);
        }
        x = x / (1 + Math.sqrt(1 + x * x));
        x = x / (1 + Math.sqrt(1 + x * x));
        double term = x;
        double sum = 0;
        for (int n = 1; n < 40; n += 2) {
            sum += term / n;
            term *= -x * x;
        }
        return 4 * sum;
    }
}
