/*
 * A single named integer identifier held as a public static field.
 */
package app.resources;

public abstract class Mipmap {
    public static int mipmap_7f100000 = 2131755008;
}
