/*
 * Six public static int fields on an abstract holder class, used as named integer identifiers that
 * any code can read or reassign.
 */
package app.resources;

public abstract class Bool {
    public static int bool_7f060053 = 2131099731;
    public static int bool_7f06036d = 2131100525;
    public static int bool_7f060386 = 2131100550;
    public static int bool_7f0603a1 = 2131100577;
    public static int bool_7f0603a2 = 2131100578;
    public static int bool_7f0603a5 = 2131100581;
}
