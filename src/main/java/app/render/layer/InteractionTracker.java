package app.render.layer;

import interaction.InteractionSource;

import java.util.LinkedHashMap;
import java.util.Map;

/** Visits that wait on interactions: per key, in the order tracked, a visitor and the sources that run it. */
public final class InteractionTracker {
    private final LayerCoordinator coordinator;
    private final Map<Integer, Tracked> tracked = new LinkedHashMap<>();

    /** The tracker of the given coordinator's node, kept in its slot. */
    public InteractionTracker(LayerCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    /** Keeps the visitor and its sources under the key, replacing what the key had. */
    public void track(int key, NodeVisitor visitor, InteractionSource source, InteractionSource target) {
        tracked.put(key, new Tracked(visitor, source, target));
    }

    /**
     * The host reports an interaction of the source: each visitor tracked for it visits the node, attached to the
     * coordinator as the owner of its layer, so the visitor reads the coordinator's values and its nested visits run.
     */
    public void onInteraction(InteractionSource source, GraphicsLayerNode node) {
        for (Tracked entry : tracked.values()) {
            if (entry.source == source || entry.target == source) {
                node.applyVisitor(entry.visitor, coordinator, node, true);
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
