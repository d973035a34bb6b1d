/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package font;

/** The Java form of a value class over int: box() wraps a value. */
public final class FontSynthesis {
    public static final Companion Companion = new Companion();
    private final int value;

    private FontSynthesis(int value) {
        this.value = value;
    }

    public static FontSynthesis box(int value) {
        return new FontSynthesis(value);
    }

    public static boolean equalsValue(int first, int second) {
        return first == second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FontSynthesis && equalsValue(value, ((FontSynthesis) other).value);
    }

    @Override
    public int hashCode() {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The synthesis as stored in the text flags. */
        public int fromBits(int bits) {
            return bits;
        }
    }
}
