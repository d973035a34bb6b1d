package app.render.layer;

import modifier.Modifier;

/** The modifier element that closes the visitor's elements. */
public final class LayerVisitorEndElement implements Modifier.Element {
    public static final LayerVisitorEndElement INSTANCE = new LayerVisitorEndElement();

    private LayerVisitorEndElement() {
    }
}
