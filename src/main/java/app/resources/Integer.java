/*
 * Three named integer identifiers kept as public static fields.
 */
package app.resources;

public abstract class Integer {
    public static int integer_7f0a0002 = 2131361794;
    public static int integer_7f0a002b = 2131361835;
    public static int integer_7f0a0037 = 2131361847;
}
