/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package text;

/** The Java form of a value class over float: box() wraps a value. */
public final class BaselineShift {
    public static final Companion Companion = new Companion();
    private final float value;

    private BaselineShift(float value) {
        this.value = value;
    }

    public static BaselineShift box(float value) {
        return new BaselineShift(value);
    }

    public static boolean equalsValue(float first, float second) {
        return Float.compare(first, second) == 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BaselineShift && equalsValue(value, ((BaselineShift) other).value);
    }

    @Override
    public int hashCode() {
        return Float.hashCode(value);
    }

    public static final class Companion {
        private Companion() {
        }

        public float getUnspecified() {
            return Float.NaN;
        }
    }
}
