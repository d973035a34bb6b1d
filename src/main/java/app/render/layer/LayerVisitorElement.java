/*
 * Modifier element that pairs laid-out coordinates with a visitor. equals and hashCode compare
 * both fields through Objects, and since NodeCoordinates does not override equals, two elements
 * match only when they share the same coordinates object and equal visitors.
 */
package app.render.layer;

import modifier.Modifier;

import java.util.Objects;

/** The modifier element that runs a NodeVisitor on the node at the given coordinates. */
public final class LayerVisitorElement implements Modifier.Element {
    private final NodeCoordinates coordinates;
    private final NodeVisitor visitor;

    public LayerVisitorElement(NodeCoordinates coordinates, NodeVisitor visitor) {
        this.coordinates = coordinates;
        this.visitor = visitor;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LayerVisitorElement)) return false;
        LayerVisitorElement that = (LayerVisitorElement) other;
        return Objects.equals(coordinates, that.coordinates) && Objects.equals(visitor, that.visitor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(coordinates, visitor);
    }
}
