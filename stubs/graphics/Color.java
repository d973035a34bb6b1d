/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package graphics;

/** A colour packed in a long (the Java form of a value class). */
public final class Color {
    public static final Companion Companion = new Companion();

    private Color() {
    }

    public static boolean equalsValue(long first, long second) {
        return first == second;
    }

    public static final class Companion {
        private Companion() {
        }

        public long getBlack() {
            return 0xFF000000L << 32;
        }

        public long getTransparent() {
            return 0L;
        }

        public long getUnspecified() {
            return 16L;
        }
    }
}
