/*
 * Callback run on a layer scope; NONE does nothing and makes applyModifier return its modifier
 * unchanged.
 */
package app.render.layer;

public interface NodeVisitor {
    NoOpVisitor NONE = NoOpVisitor.INSTANCE;

    void visit(GraphicsLayerScope node);

    final class NoOpVisitor implements NodeVisitor {
        static final NoOpVisitor INSTANCE = new NoOpVisitor();

        private NoOpVisitor() {}

        @Override
        public void visit(GraphicsLayerScope node) {}

    }
}
