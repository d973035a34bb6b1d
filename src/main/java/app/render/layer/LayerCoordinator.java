/*
 * Holds what a graphics layer node needs from its layout node: fixed coordinates, a settable
 * interaction tracker and a map of composition locals. provide fills the map, and get, the
 * CompositionLocalMap lookup, reads it back, giving null for a local never provided. The tracker
 * is null until setInteractionTracker is called.
 */
package app.render.layer;

import composition.CompositionLocal;
import composition.CompositionLocalMap;

import java.util.HashMap;
import java.util.Map;

/** The layout node a GraphicsLayerNode is attached to: its coordinates, interaction tracker and provided locals. */
public final class LayerCoordinator implements CompositionLocalMap {
    private final NodeCoordinates coordinates;
    private final Map<CompositionLocal, Object> locals = new HashMap<>();
    private InteractionTracker interactionTracker;

    public LayerCoordinator(NodeCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public NodeCoordinates getCoordinates() {
        return coordinates;
    }

    public InteractionTracker getInteractionTracker() {
        return interactionTracker;
    }

    public void setInteractionTracker(InteractionTracker interactionTracker) {
        this.interactionTracker = interactionTracker;
    }

    public void provide(CompositionLocal local, Object value) {
        locals.put(local, value);
    }

    @Override
    public Object get(CompositionLocal local) {
        return locals.get(local);
    }
}
