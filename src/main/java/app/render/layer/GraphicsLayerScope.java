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

    void setSize(long size);

    void setBlendMode(Shape mode);

    void setLayerSizeAndAlpha(float alpha, long size);

    void setClip(FontWeight clip);

    void setClipMode(int mode);

    void setClipShape(TextDecoration shape);

    void dispatchLayer(StyleCondition layer, NodeVisitor visitor, Function2 block);

    void setLayerPadding(long padding);

    void setLayerOriginValue(long origin);

    void dispatchVisitor(InteractionSource source, NodeVisitor delegate);

    void setLayerInsetsValue(float insets);

    void setTextColor(long color);

    void setLayerFlagsValue(int flags);

    void setLayerOutlineTarget(FontFamily shape);
}
