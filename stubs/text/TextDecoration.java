/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package text;

/** Underline (1) and line-through (2), combined in a mask. */
public final class TextDecoration {
    public static final Companion Companion = new Companion();
    private final int mask;

    private TextDecoration(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TextDecoration && mask == ((TextDecoration) other).mask;
    }

    @Override
    public int hashCode() {
        return mask;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The decoration as stored in the text flags. */
        public TextDecoration fromBits(int bits) {
            return new TextDecoration(bits);
        }
    }
}
