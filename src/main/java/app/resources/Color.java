/*
 * Ten named integer identifiers kept as public static fields of an abstract holder class.
 */
package app.resources;

/**
 * The fields are not final, so each value is read from the field at runtime rather than inlined
 * into callers.
 */
public abstract class Color {
    public static int color_7f080098 = 2131230872;
    public static int color_7f0800f4 = 2131230964;
    public static int color_7f0800c6 = 2131230918;
    public static int color_7f0800c8 = 2131230920;
    public static int color_7f0800d0 = 2131230928;
    public static int color_7f0800d1 = 2131230929;
    public static int color_7f0800d2 = 2131230930;
    public static int color_7f0800db = 2131230939;
    public static int color_7f0800de = 2131230942;
    public static int color_7f0800e4 = 2131230948;
}
