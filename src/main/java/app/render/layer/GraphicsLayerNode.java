/*
 * Holds a mutable set of layer and text-style properties that visitors write through the
 * GraphicsLayerScope setters, and records in changeFlags which property groups were touched. A
 * pass runs through applyVisitor: attachScope binds a coordinator, density and font scale and
 * resets the visit keys, the visitor runs, then resetCoordinator unbinds, so getCoordinates and
 * currentValueOf work only in between. Nested visits from dispatchLayer and visitInteraction push
 * a key and the current child index, so each position gets its own key and siblings keep the same
 * numbers whether or not a branch runs. diff compares two nodes group by group, mergeFrom and
 * copyLayerTo carry the text fields between nodes, and toLayerNode turns them into a TextStyle
 * laid over a base style.
 */
package app.render.layer;

import collection.IntArrayList;

import composition.CompositionLocal;

import drawing.DrawStyle;

import font.FontFamily;
import font.FontStyle;
import font.FontSynthesis;
import font.FontWeight;

import graphics.Brush;
import graphics.Color;
import graphics.Shadow;
import graphics.Shape;
import graphics.ShapeDefaults;
import graphics.TransformOrigin;

import interaction.InteractionSource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import locale.LocaleList;

import locals.LocalReads;

import text.BaselineShift;
import text.Hyphens;
import text.LineBreak;
import text.LineHeightStyle;
import text.TextAlign;
import text.TextDecoration;
import text.TextDirection;
import text.TextGeometricTransform;
import text.TextIndent;
import text.TextMotion;

import textstyle.PlatformTextStyle;
import textstyle.TextStyle;

import unit.Density;
import unit.Dp;
import unit.TextUnit;

public final class GraphicsLayerNode implements GraphicsLayerScope {

    /**
     * Brush form of the ambient shadow color; updateAmbientShadowColor stores a plain color value
     * and sets this back to null.
     */
    private Brush ambientShadowColor;
    /**
     * Brush form of the spot shadow color; setSize stores a plain color into spotShadowColorValue
     * and sets this to null.
     */
    private Brush spotShadowColor;
    private Brush renderEffect;
    private boolean clip;
    // running key of the current nested visit position
    private int visitKey;
    // index of the next child visit at the current level
    private int childIndex;
    /**
     * Saved child indices of the enclosing levels, created on the first nested visit; each push in
     * visitChanged or visitInteraction is matched by one removeAt after the visitor returns.
     */
    private IntArrayList childIndexStack;
    /**
     * Bits naming the property groups a visitor touched: 1, 2, 4 and 8 for layer groups, 0x10 for
     * an interaction visit, 0x20 for text style and 0x40 for text color. The setters only OR bits
     * in; diff XORs and compares them, and mergeFrom looks only at 0x20 and 0x40 (mask 96).
     */
    public int changeFlags;
    private float cameraDistance;
    private float pivotX;
    private float pivotY;
    /**
     * Set by attachScope; when true, visitInteraction runs the visitor directly instead of going
     * through the coordinator's InteractionTracker.
     */
    private boolean isLayerOwner;
    private float rotationX;
    /**
     * Non-null only between attachScope and resetCoordinator; getCoordinates, currentValueOf and
     * the tracker path of visitInteraction fail while it is null.
     */
    private LayerCoordinator coordinator;
    private float shadowElevation;
    private float translationX;
    private float translationY;
    private float translationZ;
    private float translationZCache;
    private float rotationY;
    private float rotationZ;
    /**
     * When non-null, toLayerNode applies it to the style it builds; setTextColor sets it back to
     * null.
     */
    private Brush textBrush;
    private float scaleX;
    private FontFamily fontFamily;
    private float scaleY;
    private TextIndent textIndent;
    private float alphaValue;
    private float alphaRaw;
    // packed bits: font style, text align, text direction, hyphens, font synthesis, text decoration, font weight
    private int textFlags;
    private Object layerTag;
    private Object layerValue;
    /**
     * Density and font scale stay 1 until attachScope copies them from the scope; updateAlphaRaw
     * multiplies by density.
     */
    private float density = 1.0F;
    private float fontScale = 1.0F;
    private float widthSet = Float.NaN;
    private float heightSet = Float.NaN;
    private float depthSet = Float.NaN;
    private float clipRadius = Float.NaN;
    /**
     * elevationSet and the layer floats below start as NaN; diff compares them by raw bits, so two
     * untouched values still match.
     */
    private float elevationSet = Float.NaN;
    private float layerWidth = Float.NaN;
    private float layerX = Float.NaN;
    private float layerY = Float.NaN;
    private float layerZ = Float.NaN;
    private float layerA = Float.NaN;
    private float layerB = Float.NaN;
    private float layerC = Float.NaN;
    private long ambientShadowColorValue;
    private long spotShadowColorValue;
    private long renderEffectColor;
    private Shape shape;
    private float layerScaleX;
    private float layerScaleY;
    private float layerScaleZ;
    private long transformOrigin;
    private float scaleFactor;
    private long textColor;
    /**
     * Packed TextUnit values; a unit whose TextUnit type is 0 counts as unset in mergeFrom and
     * toLayerNode.
     */
    private long fontSize;
    private long lineHeight;
    private long letterSpacing;
    /**
     * toLayerNode treats NaN as unset here, while mergeFrom compares against BaselineShift's
     * unspecified value.
     */
    private float baselineShift;
    private int lineBreak;

    /**
     * Sets the starting values that are not zero: a black ambient and transparent spot shadow, a
     * rectangle shape, unit layer scales, a centered transform origin, and an unspecified text
     * color, text units, baseline shift and line break, which are the values mergeFrom skips.
     */
    public GraphicsLayerNode() {
        Color.Companion colors = Color.Companion;
        ambientShadowColorValue = colors.getBlack();
        spotShadowColorValue = colors.getTransparent();
        renderEffectColor = colors.getUnspecified();
        shape = ShapeDefaults.getRectangle();
        layerScaleX = 1.0F;
        layerScaleY = 1.0F;
        layerScaleZ = 1.0F;
        transformOrigin = TransformOrigin.Companion.getCenter();
        scaleFactor = 1.0F;
        textColor = colors.getUnspecified();
        TextUnit.Companion units = TextUnit.Companion;
        fontSize = units.getUnspecified();
        lineHeight = units.getUnspecified();
        letterSpacing = units.getUnspecified();
        baselineShift = BaselineShift.Companion.getUnspecified();
        lineBreak = LineBreak.Companion.getUnspecified();
    }

    /**
     * When bit 2 of mask is set, the caller's changed is ignored and -1 is passed, so diff
     * compares every group both nodes touched.
     */
    public static int diff$default(GraphicsLayerNode node, GraphicsLayerNode other, int changed, int mask, Object marker) {
        return node.diff(other, (mask & 2) != 0 ? -1 : changed);
    }

    // Visits the nested changes under a key made from the flag and the child index, else only advances the index.
    private final void visitChanged(int flag, boolean changed, NodeVisitor visitor) {
        if (changed) {
            int index = childIndex;
            // XOR with the child index gives siblings under the same flag different keys; for flag
            // F at index 2 the key is F ^ 2.
            int key = flag ^ index;
            visitKey = LayerNodes.pushKey(visitKey, key);
            // Saves this level's index and restarts numbering at 0 for the children of the nested
            // visit.
            IntArrayList stack = pushChildIndex(index);
            childIndex = 0;
            visitor.visit(this);
            // Pops the saved index and steps past this child, so a visit at index 2 leaves
            // childIndex at 3, exactly as the unchanged path does.
            childIndex = stack.removeAt(stack.size - 1) + 1;
            // Undoes the key push so visitKey returns to its value from before the visit.
            visitKey = LayerNodes.popKey(visitKey, key);
            return;
        }
        // A skipped child still uses up an index, keeping later siblings' keys stable whether or
        // not this branch ran.
        childIndex++;
    }

    /**
     * Creates the stack on first use and pushes index; the caller pops from the returned stack
     * after the visit.
     */
    private final IntArrayList pushChildIndex(int index) {
        IntArrayList stack = childIndexStack;
        if (stack == null) {
            stack = new IntArrayList(0, 1, null);
            childIndexStack = stack;
        }
        stack.add(index);
        return stack;
    }

    public final float getRotationZ() {
        return rotationZ;
    }

    public final Shape getShape() {
        return shape;
    }

    /**
     * The plain setters write fields without marking changeFlags, so diff compares such a value
     * only when a flagged setter also touched its group.
     */
    public final void setAlphaRaw(float alphaRaw) {
        this.alphaRaw = alphaRaw;
    }

    /**
     * Delegates to the attached coordinator; callable only during a pass, otherwise checkNotNull
     * throws.
     */
    public NodeCoordinates getCoordinates() {
        LayerCoordinator current = coordinator;
        Intrinsics.checkNotNull(current);
        return current.getCoordinates();
    }

    public final void setLayerY(float layerY) {
        this.layerY = layerY;
    }

    /**
     * Stores a packed color as the spot shadow color, marks group 2 and drops any spot shadow
     * brush.
     */
    @Override
    public void setSize(long color) {
        changeFlags |= 2;
        spotShadowColorValue = color;
        spotShadowColor = null;
    }

    /**
     * Reads bits 2 to 4 of textFlags.
     */
    public final int getTextAlign() {
        return TextAlign.Companion.fromBits((textFlags & 0x1c) >> 2);
    }

    /**
     * Replaces the shape and marks groups 2 and 4 (6), the same bits diff reports whenever two
     * shapes differ.
     */
    @Override
    public void setBlendMode(Shape shape) {
        changeFlags |= 6;
        this.shape = shape;
    }

    /**
     * Ends a pass; density and font scale keep their last values.
     */
    public final void resetCoordinator() {
        coordinator = null;
        isLayerOwner = false;
    }

    /**
     * Takes bits 14 to 16 and keeps only the low two, dropping the marker bit 16 that setClipShape
     * adds.
     */
    public final TextDecoration getTextDecoration() {
        return TextDecoration.Companion.fromBits((textFlags & 0x1c000) >> 14 & 3);
    }

    /**
     * Reads bits 5 to 7 of textFlags.
     */
    public final int getTextDirection() {
        return TextDirection.Companion.fromBits((textFlags & 0xe0) >> 5);
    }

    public final void setClipEnabled(boolean clip) {
        this.clip = clip;
    }

    public final float getLayerScaleX() {
        return layerScaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final int getTextFlags() {
        return textFlags;
    }

    public final void setTextBrush(Brush textBrush) {
        this.textBrush = textBrush;
    }

    public final Brush getSpotShadowColor() {
        return spotShadowColor;
    }

    public final TextIndent getTextIndent() {
        return textIndent;
    }

    public final void setTextColorValue(long textColor) {
        this.textColor = textColor;
    }

    public final void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    public final FontFamily getFontFamily() {
        return fontFamily;
    }

    public final float getLayerWidth() {
        return layerWidth;
    }

    public final void setTranslationY(float translationY) {
        this.translationY = translationY;
    }

    public final void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public final long getSpotShadowColorValue() {
        return spotShadowColorValue;
    }

    public final long getTransformOrigin() {
        return transformOrigin;
    }

    public final void setTranslationZ(float translationZ) {
        this.translationZ = translationZ;
    }

    public final void setLayerTag(Object layerTag) {
        this.layerTag = layerTag;
    }

    /**
     * Reads a composition local through the attached coordinator; like getCoordinates, it needs an
     * active pass.
     */
    @Override
    public Object currentValueOf(CompositionLocal local) {
        LayerCoordinator current = coordinator;
        Intrinsics.checkNotNull(current);
        return LocalReads.read(current, local);
    }

    public final long getFontSize() {
        return fontSize;
    }

    public final float getCameraDistance() {
        return cameraDistance;
    }

    public final void setAlphaValue(float alphaValue) {
        this.alphaValue = alphaValue;
    }

    public final float getPivotX() {
        return pivotX;
    }

    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * Only bit 0 decides: set gives italic, clear gives normal; bit 1 is the marker that
     * setLayerFlagsValue adds.
     */
    public final int getFontStyle() {
        if ((textFlags & 1) == 1) {
            return FontStyle.Companion.getItalic();
        }
        return FontStyle.Companion.getNormal();
    }

    public final void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public final float getBaselineShift() {
        return baselineShift;
    }

    /**
     * Reads bits 10 to 13 and keeps the low three, dropping the marker bit 13 that setClipMode
     * adds.
     */
    public final int getFontSynthesis() {
        return FontSynthesis.Companion.fromBits((textFlags & 0x3c00) >> 10 & 7);
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public final Brush getAmbientShadowColor() {
        return ambientShadowColor;
    }

    /**
     * The weight is the 10-bit field at bits 17 to 26, so it ranges from 0 to 1023, and 0 means no
     * weight was set (see hasFontWeight).
     */
    public final FontWeight getFontWeight() {
        return new FontWeight((textFlags & 0x7fe0000) >> 17);
    }

    public final void setFontFamily(FontFamily fontFamily) {
        this.fontFamily = fontFamily;
    }

    public final long getAmbientShadowColorValue() {
        return ambientShadowColorValue;
    }

    public final void setFontSize(long fontSize) {
        this.fontSize = fontSize;
    }

    public final float getAlphaRaw() {
        return alphaRaw;
    }

    @Override
    public void setLayerSizeAndAlpha(float width, long color) {
        // The alpha step marks groups 1 and 2, then the ambient color step marks group 2 again.
        updateAlphaRaw(width);
        updateAmbientShadowColor(color);
    }

    public final void setRenderEffect(Brush renderEffect) {
        this.renderEffect = renderEffect;
    }

    public final Brush getRenderEffect() {
        return renderEffect;
    }

    public final void setHeightSet(float heightSet) {
        this.heightSet = heightSet;
    }

    public final float getLayerY() {
        return layerY;
    }

    public final void setClipRadius(float clipRadius) {
        this.clipRadius = clipRadius;
    }

    public final long getRenderEffectColor() {
        return renderEffectColor;
    }

    public final float getWidthSet() {
        return widthSet;
    }

    public final void setLayerValue(Object layerValue) {
        this.layerValue = layerValue;
    }

    public final float getHeightSet() {
        return heightSet;
    }

    public final void setElevationSet(float elevationSet) {
        this.elevationSet = elevationSet;
    }

    public final boolean isClip() {
        return clip;
    }

    public final float getClipRadius() {
        return clipRadius;
    }

    public final float getDepthSet() {
        return depthSet;
    }

    public final void setLetterSpacing(long letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    @Override
    public float getFontScale() {
        return fontScale;
    }

    public final void setLineBreak(int lineBreak) {
        this.lineBreak = lineBreak;
    }

    public final Brush getTextBrush() {
        return textBrush;
    }

    public final void setLineHeight(long lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * Marks an interaction visit (0x10) and opens a nested level keyed by the fixed constant and
     * the child index, with the same push and pop as visitChanged but always taken.
     */
    public void visitInteraction(InteractionSource source, InteractionSource target, NodeVisitor visitor) {
        changeFlags |= 0x10;
        int index = childIndex;
        // fixed key for interaction-driven visits
        int key = 0x4e95b218 ^ index;
        visitKey = LayerNodes.pushKey(visitKey, key);
        IntArrayList stack = pushChildIndex(index);
        childIndex = 0;
        // A layer owner runs the visitor at once; otherwise the visit goes to the coordinator's
        // InteractionTracker, which is created and stored on the coordinator when it has none.
        if (isLayerOwner) {
            NodeDispatch.dispatch(this, visitor);
        } else {
            LayerCoordinator current = coordinator;
            Intrinsics.checkNotNull(current);
            InteractionTracker tracker = current.getInteractionTracker();
            if (tracker == null) {
                tracker = new InteractionTracker(current);
                current.setInteractionTracker(tracker);
            }
            // childIndex was just reset to 0, so the tracker key equals visitKey.
            tracker.track(visitKey ^ childIndex, visitor, source, target);
        }
        // Restores the parent's numbering and advances it by one, as in visitChanged.
        childIndex = stack.removeAt(stack.size - 1) + 1;
        visitKey = LayerNodes.popKey(visitKey, key);
    }

    @Override
    public void setClip(FontWeight weight) {
        changeFlags |= 0x20;
        // Writes the weight into bits 17 to 26 and keeps every other bit through 0xf801ffff;
        // weight 700 becomes 700 << 17, and a weight above 1023 keeps only its low 10 bits.
        textFlags = weight.getWeight() << 17 & 0x7fe0000 | textFlags & 0xf801ffff;
    }

    /**
     * Reads bits 8 to 9 of textFlags.
     */
    public final int getHyphens() {
        return Hyphens.Companion.fromBits((textFlags & 0x300) >> 8);
    }

    public final void setLayerA(float layerA) {
        this.layerA = layerA;
    }

    /**
     * Lays the other node's text fields over this one, taking each value only where the other has
     * it set and keeping this node's value otherwise; nothing happens unless the other node
     * touched text style or text color.
     */
    public final void mergeFrom(GraphicsLayerNode other) {
        int flags = other.changeFlags & 96;
        if (flags == 0) return;
        // Only those two bits are added to changeFlags; the layer groups stay as they were.
        changeFlags |= flags;
        textColor = other.textColor == Color.Companion.getUnspecified() ? textColor : other.textColor;
        textBrush = other.textBrush == null ? textBrush : other.textBrush;
        fontFamily = other.fontFamily == null ? fontFamily : other.fontFamily;
        textIndent = other.textIndent == null ? textIndent : other.textIndent;
        fontSize = TextUnit.getType(other.fontSize) == 0 ? fontSize : other.fontSize;
        lineHeight = TextUnit.getType(other.lineHeight) == 0 ? lineHeight : other.lineHeight;
        letterSpacing = TextUnit.getType(other.letterSpacing) == 0 ? letterSpacing : other.letterSpacing;
        baselineShift = BaselineShift.equalsValue(other.baselineShift, BaselineShift.Companion.getUnspecified()) ? baselineShift : other.baselineShift;
        lineBreak = LineBreak.equalsValue(other.lineBreak, LineBreak.Companion.getUnspecified()) ? lineBreak : other.lineBreak;

        // Each packed field is merged the same way: a nonzero field in the other node replaces
        // this node's field, and zero keeps it. With the other's style bits 00, f1 = textFlags |
        // (textFlags & ~3) = textFlags; with 10 it is 10 | (textFlags & ~3).
        int otherFlags = other.textFlags;
        int style = otherFlags & 3;
        int f1 = (style != 0 ? style : textFlags) | textFlags & ~3;
        int align = otherFlags & 0x1c;
        int f2 = (align != 0 ? align : f1) | f1 & ~0x1c;
        int direction = otherFlags & 0xe0;
        int f3 = (direction != 0 ? direction : f2) | f2 & ~0xe0;
        int hyphens = otherFlags & 0x300;
        int f4 = (hyphens != 0 ? hyphens : f3) | f3 & ~0x300;
        int synthesis = otherFlags & 0x3c00;
        int f5 = (synthesis != 0 ? synthesis : f4) | f4 & ~0x3c00;
        int decoration = otherFlags & 0x1c000;
        int f6 = (decoration != 0 ? decoration : f5) | f5 & ~0x1c000;
        int weight = otherFlags & 0x7fe0000;
        // The weight is merged last in the same pattern; when the other's weight is 0 the
        // expression reduces to f6.
        textFlags = 0xf801ffff & f6 | (weight != 0 ? weight : f6);
    }

    @Override
    public void setClipMode(int synthesis) {
        changeFlags |= 32;
        // Stores the synthesis in bits 10 to 12 with marker bit 13, so even synthesis 0 leaves the
        // field nonzero: 0 becomes 8 << 10 = 0x2000, which mergeFrom treats as set.
        textFlags = (synthesis & 7 | 8) << 10 | textFlags & ~0x3c00;
    }

    public final Object getLayerValue() {
        return layerValue;
    }

    public final float getTranslationZCache() {
        return translationZCache;
    }

    public final void setLayerC(float layerC) {
        this.layerC = layerC;
    }

    @Override
    public void setClipShape(TextDecoration decoration) {
        changeFlags |= 64;
        // Stores the decoration mask from bit 14 with marker bit 16 (4 << 14) and marks 0x40, the
        // group under which diff checks decoration.
        textFlags = (decoration.getMask() | 4) << 14 | textFlags & ~0x1c000;
    }

    public final float getElevationSet() {
        return elevationSet;
    }

    public final void setLayerZ(float layerZ) {
        this.layerZ = layerZ;
    }

    public final boolean hasFontWeight() {
        return (textFlags & 0x7fe0000) >> 17 != 0;
    }

    public final void setLayerB(float layerB) {
        this.layerB = layerB;
    }

    public final long getTextColor() {
        return textColor;
    }

    public final long getLetterSpacing() {
        return letterSpacing;
    }

    public final void setLayerX(float layerX) {
        this.layerX = layerX;
    }

    public final float getRotationY() {
        return rotationY;
    }

    public final void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    @Override
    public float getDensity() {
        return density;
    }

    public final int getLineBreak() {
        return lineBreak;
    }

    /**
     * Binds the scope, runs the visitor and unbinds, in that order; the visitor's calls to
     * getCoordinates, currentValueOf and the dispatch methods rely on the binding.
     */
    public final void applyVisitor(NodeVisitor visitor, LayerCoordinator target, Density scopeDensity, boolean ownsLayer) {
        attachScope(target, scopeDensity, ownsLayer);
        visitor.visit(this);
        resetCoordinator();
    }

    public final void setRotationX(float rotationX) {
        this.rotationX = rotationX;
    }

    /**
     * Stores a packed ambient shadow color, marks group 2 and sets the ambient brush to null.
     */
    public void updateAmbientShadowColor(long color) {
        changeFlags |= 2;
        ambientShadowColorValue = color;
        ambientShadowColor = null;
    }

    public final long getLineHeight() {
        return lineHeight;
    }

    public final void setLayerScaleX(float layerScaleX) {
        this.layerScaleX = layerScaleX;
    }

    public final void setShadowElevation(float shadowElevation) {
        this.shadowElevation = shadowElevation;
    }

    @Override
    public void dispatchLayer(StyleCondition condition, NodeVisitor visitor, Function2 shouldDispatch) {
        // Asks shouldDispatch whether the condition holds for the current coordinates, so a pass
        // must be active and the result must be a Boolean. The condition's hash code is the flag
        // visitChanged keys on, so equal conditions at the same index get the same key.
        visitChanged(condition.hashCode(), (Boolean) shouldDispatch.invoke(condition, getCoordinates()), visitor);
    }

    public final float getLayerA() {
        return layerA;
    }

    public final void setLayerScaleY(float layerScaleY) {
        this.layerScaleY = layerScaleY;
    }

    /**
     * Converts a Dp width to pixels: the hairline value gives 0, the one-pixel value gives 1, and
     * any other width is multiplied by density and rounded up. Width 1.5 at density 2 gives 3;
     * width 1 at density 2.625 gives 3. Density is the value attachScope stored, or 1 before any
     * pass.
     */
    public void updateAlphaRaw(float width) {
        changeFlags |= 3;
        Dp.Companion dp = Dp.Companion;
        alphaRaw = (Dp.equalsValue(width, dp.getHairline()) ? 0.0f : (Dp.equalsValue(width, dp.getOnePixel()) ? 1.0f : (float) Math.ceil(width * density)));
    }

    public final float getLayerC() {
        return layerC;
    }

    public final void setLayerScaleZ(float layerScaleZ) {
        this.layerScaleZ = layerScaleZ;
    }

    /**
     * Sets the font size and marks the text-style group 0x20.
     */
    @Override
    public void setLayerPadding(long fontSize) {
        changeFlags |= 32;
        this.fontSize = fontSize;
    }

    public final float getLayerZ() {
        return layerZ;
    }

    public final void setShape(Shape shape) {
        this.shape = shape;
    }

    /**
     * Copies the shared default node's properties and change flags into this node; the pass
     * binding, density and font scale are left alone because copyTo does not copy them.
     */
    public final void reset() {
        LayerNodes.getDefault().copyTo(this);
    }

    @Override
    public void setLayerOriginValue(long letterSpacing) {
        changeFlags |= 32;
        this.letterSpacing = letterSpacing;
    }

    public final void setTextFlags(int textFlags) {
        this.textFlags = textFlags;
    }

    /**
     * Copies only the text fields, the same set mergeFrom merges, and overwrites them whether or
     * not they are set; changeFlags is not copied.
     */
    public final void copyLayerTo(GraphicsLayerNode other) {
        other.textColor = textColor;
        other.textBrush = textBrush;
        other.fontFamily = fontFamily;
        other.textIndent = textIndent;
        other.fontSize = fontSize;
        other.lineHeight = lineHeight;
        other.letterSpacing = letterSpacing;
        other.baselineShift = baselineShift;
        other.lineBreak = lineBreak;
        other.textFlags = textFlags;
    }

    public final float getLayerB() {
        return layerB;
    }

    public final void setTextIndent(TextIndent textIndent) {
        this.textIndent = textIndent;
    }

    @Override
    public void dispatchVisitor(InteractionSource source, NodeVisitor visitor) {
        // Passes source as both the source and the target of visitInteraction.
        visitInteraction(source, source, visitor);
    }

    public final void setLayerWidth(float layerWidth) {
        this.layerWidth = layerWidth;
    }

    /**
     * Copies the change flags and the layer fields listed below, then the text fields through
     * copyLayerTo; the pass binding, visit keys and child-index stack stay with each node.
     */
    public final void copyTo(GraphicsLayerNode target) {
        target.changeFlags = changeFlags;
        target.elevationSet = elevationSet;
        target.layerWidth = layerWidth;
        target.layerX = layerX;
        target.layerY = layerY;
        target.layerZ = layerZ;
        target.layerA = layerA;
        target.layerB = layerB;
        target.layerC = layerC;
        target.translationX = translationX;
        target.translationY = translationY;
        target.translationZ = translationZ;
        target.rotationY = rotationY;
        target.rotationZ = rotationZ;
        target.scaleX = scaleX;
        target.scaleY = scaleY;
        target.alphaValue = alphaValue;
        target.alphaRaw = alphaRaw;
        target.shape = shape;
        target.layerScaleX = layerScaleX;
        target.layerScaleY = layerScaleY;
        target.layerScaleZ = layerScaleZ;
        target.cameraDistance = cameraDistance;
        target.pivotX = pivotX;
        target.pivotY = pivotY;
        target.rotationX = rotationX;
        target.shadowElevation = shadowElevation;
        target.transformOrigin = transformOrigin;
        target.translationZCache = translationZCache;
        target.scaleFactor = scaleFactor;
        target.ambientShadowColorValue = ambientShadowColorValue;
        target.ambientShadowColor = ambientShadowColor;
        target.spotShadowColorValue = spotShadowColorValue;
        target.spotShadowColor = spotShadowColor;
        target.renderEffect = renderEffect;
        target.layerTag = layerTag;
        target.layerValue = layerValue;
        target.clip = clip;
        target.widthSet = widthSet;
        target.heightSet = heightSet;
        target.depthSet = depthSet;
        target.clipRadius = clipRadius;
        copyLayerTo(target);
    }

    @Override
    public void setLayerInsetsValue(float baselineShift) {
        changeFlags |= 32;
        this.baselineShift = baselineShift;
    }

    public final float getLayerX() {
        return layerX;
    }

    public final void setSpotShadowColor(Brush spotShadowColor) {
        this.spotShadowColor = spotShadowColor;
    }

    public final void setTransformOrigin(long transformOrigin) {
        this.transformOrigin = transformOrigin;
    }

    public final float getPivotY() {
        return pivotY;
    }

    public final void setCameraDistance(float cameraDistance) {
        this.cameraDistance = cameraDistance;
    }

    public final float getTranslationY() {
        return translationY;
    }

    public final float getRotationX() {
        return rotationX;
    }

    public final void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    /**
     * Returns the change-flag bits whose groups differ between the two nodes. A group touched by
     * only one node differs outright through the XOR; a group touched by both is compared field by
     * field only when changed has that bit too. Example: this 0x21, other 0x01, changed -1: diff
     * starts at 0x20 and adds 1 only if a group-1 field differs.
     */
    public final int diff(GraphicsLayerNode other, int changed) {
        int diff = changeFlags ^ other.changeFlags;
        int flags = changed & (changeFlags & other.changeFlags);

        if ((flags & 1) != 0) {
            if (translationX != other.translationX || translationY != other.translationY ||
                    translationZ != other.translationZ || rotationY != other.rotationY ||
                    alphaRaw != other.alphaRaw) {
                diff |= 1;
            }
        }

        // The NaN-initialised fields are compared by raw bits, so two untouched NaNs match, which
        // != would report as different.
        if ((flags & 8) != 0) {
            if (widthSet != other.widthSet || heightSet != other.heightSet ||
                    depthSet != other.depthSet || clipRadius != other.clipRadius ||
                    rotationZ != other.rotationZ || scaleX != other.scaleX ||
                    scaleY != other.scaleY || alphaValue != other.alphaValue ||
                    Float.floatToRawIntBits(elevationSet) != Float.floatToRawIntBits(other.elevationSet) ||
                    Float.floatToRawIntBits(layerWidth) != Float.floatToRawIntBits(other.layerWidth) ||
                    Float.floatToRawIntBits(layerX) != Float.floatToRawIntBits(other.layerX) ||
                    Float.floatToRawIntBits(layerY) != Float.floatToRawIntBits(other.layerY) ||
                    Float.floatToRawIntBits(layerB) != Float.floatToRawIntBits(other.layerB) ||
                    Float.floatToRawIntBits(layerC) != Float.floatToRawIntBits(other.layerC) ||
                    Float.floatToRawIntBits(layerZ) != Float.floatToRawIntBits(other.layerZ) ||
                    Float.floatToRawIntBits(layerA) != Float.floatToRawIntBits(other.layerA)) {
                diff |= 8;
            }
        }

        if ((flags & 2) != 0) {
            if (alphaRaw != other.alphaRaw || !Color.equalsValue(ambientShadowColorValue, other.ambientShadowColorValue) ||
                    !Intrinsics.areEqual(ambientShadowColor, other.ambientShadowColor) ||
                    !Color.equalsValue(spotShadowColorValue, other.spotShadowColorValue) ||
                    !Intrinsics.areEqual(spotShadowColor, other.spotShadowColor) ||
                    !Intrinsics.areEqual(renderEffect, other.renderEffect) ||
                    !Intrinsics.areEqual(layerValue, other.layerValue) ||
                    !Intrinsics.areEqual(layerTag, other.layerTag) ||
                    !Intrinsics.areEqual(shape, other.shape)) {
                diff |= 2;
            }
        }

        if ((flags & 4) != 0) {
            if (layerScaleX != other.layerScaleX || layerScaleY != other.layerScaleY || layerScaleZ != other.layerScaleZ || cameraDistance != other.cameraDistance || pivotX != other.pivotX || pivotY != other.pivotY || rotationX != other.rotationX || shadowElevation != other.shadowElevation || !TransformOrigin.equalsValue(transformOrigin, other.transformOrigin) || clip != other.clip) {
                diff |= 4;
            }
        }

        // The shape is checked whatever the flags say, and a mismatch marks both groups 2 and 4,
        // as setBlendMode does.
        if (!Intrinsics.areEqual(shape, other.shape)) {
            diff |= 6;
        }

        if ((flags & 64) != 0) {
            // Decoration bits 14 to 16 belong to the text-color group, matching the 0x40 that
            // setClipShape marks.
            if (!Color.equalsValue(textColor, other.textColor) || !Intrinsics.areEqual(textBrush, other.textBrush) || (textFlags & 0x1c000) != (other.textFlags & 0x1c000)) {
                diff |= 64;
            }
        }

        if ((flags & 32) != 0) {
            // A text-style mismatch reports both 0x20 and 0x40; here textFlags is compared whole,
            // decoration bits included.
            if (!Intrinsics.areEqual(fontFamily, other.fontFamily) || !Intrinsics.areEqual(textIndent, other.textIndent) || !TextUnit.equalsValue(fontSize, other.fontSize) ||
                    !TextUnit.equalsValue(lineHeight, other.lineHeight) || !TextUnit.equalsValue(letterSpacing, other.letterSpacing) || !BaselineShift.equalsValue(baselineShift, other.baselineShift) ||
                    !LineBreak.equalsValue(lineBreak, other.lineBreak) || textFlags != other.textFlags) {
                diff |= 96;
            }
        }
        return diff;
    }

    public final float getTranslationX() {
        return translationX;
    }

    public final void setWidthSet(float widthSet) {
        this.widthSet = widthSet;
    }

    /**
     * Sets a plain text color, marks group 0x40 and clears textBrush, so toLayerNode uses this
     * color with no brush.
     */
    @Override
    public void setTextColor(long color) {
        changeFlags |= 64;
        textColor = color;
        textBrush = null;
    }

    public final void setSpotShadowColorValue(long spotShadowColorValue) {
        this.spotShadowColorValue = spotShadowColorValue;
    }

    public final void setDepthSet(float depthSet) {
        this.depthSet = depthSet;
    }

    public final void setBaselineShift(float baselineShift) {
        this.baselineShift = baselineShift;
    }

    public final void setTranslationZCache(float translationZCache) {
        this.translationZCache = translationZCache;
    }

    public final float getTranslationZ() {
        return translationZ;
    }

    @Override
    public void setLayerFlagsValue(int fontStyle) {
        changeFlags |= 32;
        // Keeps bit 0 of fontStyle as the italic bit and forces marker bit 1, so normal (10) and
        // italic (11) both read as set in mergeFrom.
        textFlags = (textFlags & -4) | ((fontStyle | 2) & 3);
    }

    /**
     * Starts a pass: resets the key and child index so numbering begins at the root, binds the
     * coordinator, and copies density and font scale for updateAlphaRaw and the Density methods.
     */
    public final void attachScope(LayerCoordinator target, Density scopeDensity, boolean ownsLayer) {
        childIndex = 0;
        visitKey = 0;
        coordinator = target;
        density = scopeDensity.getDensity();
        fontScale = scopeDensity.getFontScale();
        isLayerOwner = ownsLayer;
    }

    public final Object getLayerTag() {
        return layerTag;
    }

    /**
     * Builds a TextStyle from initial, replacing each field this node has set; fields it does not
     * hold, such as feature settings, locale, shadow and motion, always come from initial.
     */
    public final TextStyle toLayerNode(TextStyle initial) {
        GraphicsLayerNode defaults = LayerNodes.getDefault();

        // Color and units fall back to initial when unspecified or of type 0, family and indent
        // when null, baseline shift when NaN, line break when unspecified, and weight when
        // hasFontWeight is false.
        long color = textColor == Color.Companion.getUnspecified() ? initial.getColor() : textColor;

        long size = TextUnit.getType(fontSize) == 0 ? initial.getFontSize() : fontSize;

        FontWeight weight = hasFontWeight() ? getFontWeight() : initial.getFontWeight();

        // Style, synthesis, decoration, align, direction and hyphens count as set only when they
        // differ from the shared default node's, so explicitly setting the default value still
        // yields initial's.
        FontStyle fontStyle = !FontStyle.equalsValue(getFontStyle(), defaults.getFontStyle())
                ? FontStyle.box(getFontStyle()) : initial.getFontStyle();

        FontSynthesis fontSynthesis = !FontSynthesis.equalsValue(getFontSynthesis(), defaults.getFontSynthesis())
                ? FontSynthesis.box(getFontSynthesis()) : initial.getFontSynthesis();

        FontFamily ownFamily = fontFamily;
        FontFamily family = ownFamily == null ? initial.getFontFamily() : ownFamily;

        String featureSettings = initial.getFontFeatureSettings();

        long spacing = TextUnit.getType(letterSpacing) == 0 ? initial.getLetterSpacing() : letterSpacing;

        BaselineShift shift = !Float.isNaN(baselineShift) ? BaselineShift.box(baselineShift) : initial.getBaselineShift();
        TextGeometricTransform geometricTransform = initial.getTextGeometricTransform();

        LocaleList localeList = initial.getLocaleList();
        long background = initial.getBackground();
        TextDecoration ownDecoration = getTextDecoration();

        TextDecoration decoration = !Intrinsics.areEqual(ownDecoration, defaults.getTextDecoration()) ? ownDecoration : initial.getTextDecoration();

        Shadow textShadow = initial.getShadow();

        DrawStyle drawStyle = initial.getDrawStyle();

        int align = !TextAlign.equalsValue(getTextAlign(), defaults.getTextAlign()) ? getTextAlign() : initial.getTextAlign();
        int direction = !TextDirection.equalsValue(getTextDirection(), defaults.getTextDirection()) ? getTextDirection() : initial.getTextDirection();

        long height = TextUnit.getType(lineHeight) == 0 ? initial.getLineHeight() : lineHeight;

        TextIndent ownIndent = textIndent;
        TextIndent indent = ownIndent == null ? initial.getTextIndent() : ownIndent;

        PlatformTextStyle platformStyle = initial.getPlatformStyle();
        LineHeightStyle lineHeightStyle = initial.getLineHeightStyle();
        int ownLineBreak = lineBreak;
        int initialLineBreak = initial.getLineBreak();
        int breakMode = LineBreak.equalsValue(ownLineBreak, LineBreak.Companion.getUnspecified()) ? initialLineBreak : ownLineBreak;
        int hyphens = !Hyphens.equalsValue(getHyphens(), defaults.getHyphens()) ? getHyphens() : initial.getHyphens();
        TextMotion motion = initial.getTextMotion();

        TextStyle style = new TextStyle(color, size, weight, fontStyle, fontSynthesis, family, featureSettings, spacing, shift, geometricTransform, localeList, background, decoration, textShadow, drawStyle, align, direction, height, indent, platformStyle, lineHeightStyle, breakMode, hyphens, motion, null);
        Brush brush = textBrush;
        // With a brush, the result is a copy of style made through copy$default with that brush;
        // otherwise style itself is returned.
        if (brush != null) {
            return TextStyle.copy$default(style, brush, 0.0f, 0L, null, null, null, null,
                    null, 0L, null, null, null,
                    0L, null, null,
                    null, 0, 0,
                    0L, null, null, null,
                    0, 0, null,
                    33554430, null);
        }
        return style;
    }

    @Override
    public void setLayerOutlineTarget(FontFamily fontFamily) {
        // Sets the font family and marks the text-style group 0x20.
        changeFlags |= 32;
        this.fontFamily = fontFamily;
    }

    public final float getShadowElevation() {
        return shadowElevation;
    }

    public final float getAlphaValue() {
        return alphaValue;
    }

    public final float getLayerScaleY() {
        return layerScaleY;
    }

    public final void setAmbientShadowColor(Brush ambientShadowColor) {
        this.ambientShadowColor = ambientShadowColor;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getLayerScaleZ() {
        return layerScaleZ;
    }

    public final void setAmbientShadowColorValue(long ambientShadowColorValue) {
        this.ambientShadowColorValue = ambientShadowColorValue;
    }
}
