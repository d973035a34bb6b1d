/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package unit;

/** The Java form of a value class over float: a length in dp. */
public final class Dp {
    public static final Companion Companion = new Companion();

    private Dp() {
    }

    public static boolean equalsValue(float first, float second) {
        return Float.compare(first, second) == 0;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The thinnest line: no width. */
        public float getHairline() {
            return 0f;
        }

        /** One device pixel, whatever the density. */
        public float getOnePixel() {
            return -1f;
        }
    }
}
