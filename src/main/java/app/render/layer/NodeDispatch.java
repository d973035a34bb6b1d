/*
 * Runs a visitor on a node at once, with no keying or tracking.
 */
package app.render.layer;

public abstract class NodeDispatch {
    public static final void dispatch(GraphicsLayerScope node, NodeVisitor visitor) {
        visitor.visit(node);
    }
}
