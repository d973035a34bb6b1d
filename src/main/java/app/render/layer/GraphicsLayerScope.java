/*
 * Setters and dispatch calls through which a visitor writes a node's layer and text properties and
 * starts nested visits; extending CompositionLocalConsumer and Density lets a visitor also read
 * composition locals and the pass's density and font scale.
 */
package app.render.layer;

import composition.CompositionLocalConsumer;

import font.FontFamily;
import font.FontWeight;

import graphics.Shape;

import interaction.InteractionSource;

import kotlin.jvm.functions.Function2;

import text.TextDecoration;

import unit.Density;

public interface GraphicsLayerScope extends CompositionLocalConsumer, Density {

    void setSize(long color);

    void setBlendMode(Shape shape);

    void setLayerSizeAndAlpha(float width, long color);

    void setClip(FontWeight weight);

    void setClipMode(int synthesis);

    void setClipShape(TextDecoration decoration);

    /**
     * shouldDispatch decides whether the nested visit runs.
     */
    void dispatchLayer(StyleCondition condition, NodeVisitor visitor, Function2 shouldDispatch);

    void setLayerPadding(long fontSize);

    void setLayerOriginValue(long letterSpacing);

    void dispatchVisitor(InteractionSource source, NodeVisitor visitor);

    void setLayerInsetsValue(float baselineShift);

    void setTextColor(long color);

    void setLayerFlagsValue(int fontStyle);

    void setLayerOutlineTarget(FontFamily fontFamily);
}
