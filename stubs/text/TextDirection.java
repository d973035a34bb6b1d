/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package text;

/** The Java form of a value class over int. */
public final class TextDirection {
    public static final Companion Companion = new Companion();

    private TextDirection() {
    }

    public static boolean equalsValue(int first, int second) {
        return first == second;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The value as stored in the text flags. */
        public int fromBits(int bits) {
            return bits;
        }
    }
}
