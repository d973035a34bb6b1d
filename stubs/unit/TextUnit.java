/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package unit;

/** A text size packed in a long: the type (0 unspecified, 1 sp, 2 em) in the high 32 bits, the value in the low. */
public final class TextUnit {
    public static final Companion Companion = new Companion();

    private TextUnit() {
    }

    public static int getType(long packed) {
        return (int) (packed >>> 32);
    }

    public static boolean equalsValue(long first, long second) {
        return first == second;
    }

    public static final class Companion {
        private Companion() {
        }

        public long getUnspecified() {
            return Float.floatToRawIntBits(Float.NaN) & 0xFFFFFFFFL;
        }
    }
}
