/*
 * Maps an invalidation kind to the change-flag bits it concerns, and wraps a modifier with a pair
 * of visitor elements.
 */
package app.render.layer;

import invalidation.InvalidationKind;

import modifier.Modifier;

public abstract class ModifierUtils {

    public static final int getMinSize(int kind) {
        return invalidationFlags(kind);
    }

    public static final Modifier applyModifier(
            Modifier modifier,
            final NodeCoordinates coordinator,
            final NodeVisitor visitor
    ) {
        // The shared no-op visitor leaves the modifier unchanged.
        if (visitor == NodeVisitor.NONE) return modifier;

        return modifier.then(new LayerVisitorElement(coordinator, visitor)).then(LayerVisitorEndElement.INSTANCE);
    }

    /**
     * Text style gives 0x20, text color gives 0x40, and any other kind gives both (0x60).
     */
    private static final int invalidationFlags(int kind) {
        InvalidationKind.Companion kinds = InvalidationKind.Companion;
        if (InvalidationKind.equalsValue(kind, kinds.getTextStyle())) {
            return 0x20;
        }
        if (InvalidationKind.equalsValue(kind, kinds.getTextColor())) {
            return 0x40;
        }
        return 0x60;
    }
}
