/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package textstyle;

import drawing.DrawStyle;
import font.FontFamily;
import font.FontStyle;
import font.FontSynthesis;
import font.FontWeight;
import graphics.Brush;
import graphics.Shadow;
import locale.LocaleList;
import text.BaselineShift;
import text.LineHeightStyle;
import text.TextDecoration;
import text.TextGeometricTransform;
import text.TextIndent;
import text.TextMotion;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** A text style: its colour or brush (with alpha), font, spacing, decoration and paragraph settings. */
public final class TextStyle {
    private Brush brush;
    private float alpha = Float.NaN;
    private long color;
    private long fontSize;
    private FontWeight fontWeight;
    private FontStyle fontStyle;
    private FontSynthesis fontSynthesis;
    private FontFamily fontFamily;
    private String fontFeatureSettings;
    private long letterSpacing;
    private BaselineShift baselineShift;
    private TextGeometricTransform textGeometricTransform;
    private LocaleList localeList;
    private long background;
    private TextDecoration textDecoration;
    private Shadow shadow;
    private DrawStyle drawStyle;
    private int textAlign;
    private int textDirection;
    private long lineHeight;
    private TextIndent textIndent;
    private PlatformTextStyle platformStyle;
    private LineHeightStyle lineHeightStyle;
    private int lineBreak;
    private int hyphens;
    private TextMotion textMotion;

    public TextStyle(long color, long fontSize, FontWeight fontWeight, FontStyle fontStyle, FontSynthesis fontSynthesis, FontFamily fontFamily, String fontFeatureSettings, long letterSpacing, BaselineShift baselineShift, TextGeometricTransform textGeometricTransform, LocaleList localeList, long background, TextDecoration textDecoration, Shadow shadow, DrawStyle drawStyle, int textAlign, int textDirection, long lineHeight, TextIndent textIndent, PlatformTextStyle platformStyle, LineHeightStyle lineHeightStyle, int lineBreak, int hyphens, TextMotion textMotion, DefaultConstructorMarker marker) {
        this.color = color;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.fontSynthesis = fontSynthesis;
        this.fontFamily = fontFamily;
        this.fontFeatureSettings = fontFeatureSettings;
        this.letterSpacing = letterSpacing;
        this.baselineShift = baselineShift;
        this.textGeometricTransform = textGeometricTransform;
        this.localeList = localeList;
        this.background = background;
        this.textDecoration = textDecoration;
        this.shadow = shadow;
        this.drawStyle = drawStyle;
        this.textAlign = textAlign;
        this.textDirection = textDirection;
        this.lineHeight = lineHeight;
        this.textIndent = textIndent;
        this.platformStyle = platformStyle;
        this.lineHeightStyle = lineHeightStyle;
        this.lineBreak = lineBreak;
        this.hyphens = hyphens;
        this.textMotion = textMotion;
    }

    private TextStyle(TextStyle other) {
        this(other.color, other.fontSize, other.fontWeight, other.fontStyle, other.fontSynthesis, other.fontFamily, other.fontFeatureSettings, other.letterSpacing, other.baselineShift, other.textGeometricTransform, other.localeList, other.background, other.textDecoration, other.shadow, other.drawStyle, other.textAlign, other.textDirection, other.lineHeight, other.textIndent, other.platformStyle, other.lineHeightStyle, other.lineBreak, other.hyphens, other.textMotion, null);
        brush = other.brush;
        alpha = other.alpha;
    }

    /** The Kotlin default-argument form of copy(brush, ...): bit i of mask keeps the receiver's value for argument i. */
    public static TextStyle copy$default(TextStyle style, Brush brush, float alpha, long fontSize, FontWeight fontWeight, FontStyle fontStyle, FontSynthesis fontSynthesis, FontFamily fontFamily, String fontFeatureSettings, long letterSpacing, BaselineShift baselineShift, TextGeometricTransform textGeometricTransform, LocaleList localeList, long background, TextDecoration textDecoration, Shadow shadow, DrawStyle drawStyle, int textAlign, int textDirection, long lineHeight, TextIndent textIndent, PlatformTextStyle platformStyle, LineHeightStyle lineHeightStyle, int lineBreak, int hyphens, TextMotion textMotion, int mask, Object marker) {
        TextStyle copy = new TextStyle(style);
        // Here a brush changes only the brush field, and getColor still returns the receiver's
        // colour. In Compose the brush, with alpha, becomes the style's foreground, and color
        // reads from that foreground, giving Color.Unspecified for a brush that is not a solid
        // colour.
        if ((mask & 1) == 0) copy.brush = brush;
        if ((mask & 2) == 0) copy.alpha = alpha;
        if ((mask & 4) == 0) copy.fontSize = fontSize;
        if ((mask & 8) == 0) copy.fontWeight = fontWeight;
        if ((mask & 16) == 0) copy.fontStyle = fontStyle;
        if ((mask & 32) == 0) copy.fontSynthesis = fontSynthesis;
        if ((mask & 64) == 0) copy.fontFamily = fontFamily;
        if ((mask & 128) == 0) copy.fontFeatureSettings = fontFeatureSettings;
        if ((mask & 256) == 0) copy.letterSpacing = letterSpacing;
        if ((mask & 512) == 0) copy.baselineShift = baselineShift;
        if ((mask & 1024) == 0) copy.textGeometricTransform = textGeometricTransform;
        if ((mask & 2048) == 0) copy.localeList = localeList;
        if ((mask & 4096) == 0) copy.background = background;
        if ((mask & 8192) == 0) copy.textDecoration = textDecoration;
        if ((mask & 16384) == 0) copy.shadow = shadow;
        if ((mask & 32768) == 0) copy.drawStyle = drawStyle;
        if ((mask & 65536) == 0) copy.textAlign = textAlign;
        if ((mask & 131072) == 0) copy.textDirection = textDirection;
        if ((mask & 262144) == 0) copy.lineHeight = lineHeight;
        if ((mask & 524288) == 0) copy.textIndent = textIndent;
        if ((mask & 1048576) == 0) copy.platformStyle = platformStyle;
        if ((mask & 2097152) == 0) copy.lineHeightStyle = lineHeightStyle;
        if ((mask & 4194304) == 0) copy.lineBreak = lineBreak;
        if ((mask & 8388608) == 0) copy.hyphens = hyphens;
        if ((mask & 16777216) == 0) copy.textMotion = textMotion;
        return copy;
    }

    public Brush getBrush() {
        return brush;
    }

    public long getFontSize() {
        return fontSize;
    }

    public FontWeight getFontWeight() {
        return fontWeight;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    public FontSynthesis getFontSynthesis() {
        return fontSynthesis;
    }

    public FontFamily getFontFamily() {
        return fontFamily;
    }

    public String getFontFeatureSettings() {
        return fontFeatureSettings;
    }

    public long getLetterSpacing() {
        return letterSpacing;
    }

    public BaselineShift getBaselineShift() {
        return baselineShift;
    }

    public TextGeometricTransform getTextGeometricTransform() {
        return textGeometricTransform;
    }

    public LocaleList getLocaleList() {
        return localeList;
    }

    public long getBackground() {
        return background;
    }

    public TextDecoration getTextDecoration() {
        return textDecoration;
    }

    public Shadow getShadow() {
        return shadow;
    }

    public DrawStyle getDrawStyle() {
        return drawStyle;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public int getTextDirection() {
        return textDirection;
    }

    public long getLineHeight() {
        return lineHeight;
    }

    public TextIndent getTextIndent() {
        return textIndent;
    }

    public PlatformTextStyle getPlatformStyle() {
        return platformStyle;
    }

    public LineHeightStyle getLineHeightStyle() {
        return lineHeightStyle;
    }

    public int getLineBreak() {
        return lineBreak;
    }

    public int getHyphens() {
        return hyphens;
    }

    public TextMotion getTextMotion() {
        return textMotion;
    }

    /**
     * This stub defines no equals or hashCode, so two styles with the same values compare unequal.
     * Compose's TextStyle compares by value.
     */
    public long getColor() {
        return color;
    }
}
