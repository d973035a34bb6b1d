/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package modifier;

import java.util.Objects;

/** An ordered chain of elements: then() appends. */
public interface Modifier {
    default Modifier then(Modifier other) {
        return new Combined(this, other);
    }

    interface Element extends Modifier {
    }

    final class Combined implements Modifier {
        private final Modifier outer;
        private final Modifier inner;

        Combined(Modifier outer, Modifier inner) {
            this.outer = outer;
            this.inner = inner;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Combined && outer.equals(((Combined) other).outer) && inner.equals(((Combined) other).inner);
        }

        @Override
        public int hashCode() {
            return Objects.hash(outer, inner);
        }
    }
}
