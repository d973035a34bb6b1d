/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package graphics;

/** A pivot as two fractions packed in a long (the Java form of a value class). */
public final class TransformOrigin {
    public static final Companion Companion = new Companion();

    private TransformOrigin() {
    }

    public static boolean equalsValue(long first, long second) {
        return first == second;
    }

    public static final class Companion {
        private Companion() {
        }

        public long getCenter() {
            long half = Float.floatToRawIntBits(0.5f) & 0xFFFFFFFFL;
            return half << 32 | half;
        }
    }
}
