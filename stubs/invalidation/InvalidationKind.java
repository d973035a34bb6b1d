/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package invalidation;

/** The Java form of a value class over int. */
public final class InvalidationKind {
    public static final Companion Companion = new Companion();

    private InvalidationKind() {
    }

    public static boolean equalsValue(int first, int second) {
        return first == second;
    }

    public static final class Companion {
        private Companion() {
        }

        public int getTextStyle() {
            return 1;
        }

        public int getTextColor() {
            return 2;
        }
    }
}
