package app.render.layer;

import interaction.InteractionSource;

import java.util.HashMap;
import java.util.Map;

/** Visits that wait on interactions: per key, a visitor and the sources that run it. */
public final class InteractionTracker {
    private final Map<Integer, Tracked> tracked = new HashMap<>();

    /** The tracker of the given coordinator's node, kept in its slot. */
    public InteractionTracker(LayerCoordinator coordinator) {
    }

    /** Keeps the visitor and its sources under the key, replacing what the key had. */
    public void track(int key, NodeVisitor visitor, InteractionSource source, InteractionSource target) {
        tracked.put(key, new Tracked(visitor, source, target));
    }

    /** The host reports an interaction of the source: each visitor tracked for it visits the node. */
    public void onInteraction(InteractionSource source, GraphicsLayerScope node) {
        for (Tracked entry : tracked.values()) {
            if (entry.source == source || entry.target == source) {
                NodeDispatch.dispatch(node, entry.visitor);
            }
        }
    }

    private static final class Tracked {
        final NodeVisitor visitor;
        final InteractionSource source;
        final InteractionSource target;

        Tracked(NodeVisitor visitor, InteractionSource source, InteractionSource target) {
            this.visitor = visitor;
            this.source = source;
            this.target = target;
        }
    }
}
