package app.render.layer;

import invalidation.InvalidationKind;

import modifier.Modifier;

public abstract class ModifierUtils {

    public static final int getMinSize(int size) {
        return computeSize(size);
    }

    public static final Modifier applyModifier(
            Modifier modifier,
            final NodeCoordinates coordinator,
            final NodeVisitor visitor
    ) {
        if (visitor == NodeVisitor.NONE) return modifier;

        return modifier.then(new LayerVisitorElement(coordinator, visitor)).then(LayerVisitorEndElement.INSTANCE);
    }

    private static final int computeSize(int size) {
        InvalidationKind.Companion anchors = InvalidationKind.Companion;
        if (InvalidationKind.equalsValue(size, anchors.getTextStyle())) {
            return 0x20;
        }
        if (InvalidationKind.equalsValue(size, anchors.getTextColor())) {
            return 0x40;
        }
        int i = 0x60;
        return i;
    }
}
