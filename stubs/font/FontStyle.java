/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package font;

/** The Java form of a value class over int: box() wraps a value. */
public final class FontStyle {
    public static final Companion Companion = new Companion();
    private final int value;

    private FontStyle(int value) {
        this.value = value;
    }

    public static FontStyle box(int value) {
        return new FontStyle(value);
    }

    public static boolean equalsValue(int first, int second) {
        return first == second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FontStyle && equalsValue(value, ((FontStyle) other).value);
    }

    @Override
    public int hashCode() {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }

        public int getNormal() {
            return 0;
        }

        public int getItalic() {
            return 1;
        }
    }
}
