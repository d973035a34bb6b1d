/*
 * Thirty named integer identifiers held as public static fields of an abstract class, read
 * wherever code needs them.
 */
package app.resources;

/**
 * The class is abstract, so it cannot be instantiated directly, and the static fields need no
 * instance. Because they are non-final, each value can be reassigned at runtime and is fetched
 * from the field on every read instead of being inlined.
 */
public abstract class StringRes {
    public static int string_7f12012f = 2131886383;
    public static int string_7f120064 = 2131886180;
    public static int string_7f120068 = 2131886184;
    public static int string_7f120086 = 2131886214;
    public static int string_7f120088 = 2131886216;
    public static int string_7f1200f9 = 2131886329;
    public static int string_7f120104 = 2131886340;
    public static int string_7f120105 = 2131886341;
    public static int string_7f120106 = 2131886342;
    public static int string_7f120107 = 2131886343;
    public static int string_7f120108 = 2131886344;
    public static int string_7f120130 = 2131886384;
    public static int string_7f120109 = 2131886345;
    public static int string_7f120114 = 2131886356;
    public static int string_7f120115 = 2131886357;
    public static int string_7f12011a = 2131886362;
    public static int string_7f12011b = 2131886363;
    public static int string_7f120123 = 2131886371;
    public static int string_7f12012a = 2131886378;
    public static int string_7f12012b = 2131886379;
    public static int string_7f12012c = 2131886380;
    public static int string_7f12012d = 2131886381;
    public static int string_7f12013f = 2131886399;
    public static int string_7f12012e = 2131886382;
    public static int string_7f120153 = 2131886419;
    public static int string_7f120027 = 2131886119;
    public static int string_7f120055 = 2131886165;
    public static int string_7f120056 = 2131886166;
    public static int string_7f120057 = 2131886167;
    public static int string_7f120058 = 2131886168;
}
