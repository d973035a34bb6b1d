/*
 * Thirty-two named integer identifiers held as public static fields of an abstract class.
 */
package app.resources;

/**
 * None of these fields is final, so they are not compile-time constants. They cannot be used as
 * annotation values or switch labels, and a reassignment anywhere is seen by every later read.
 */
public abstract class Style {
    public static int style_7f13024a = 2131952202;
    public static int style_7f130250 = 2131952208;
    public static int style_7f130289 = 2131952265;
    public static int style_7f13028f = 2131952271;
    public static int style_7f130297 = 2131952279;
    public static int style_7f130299 = 2131952281;
    public static int style_7f13029d = 2131952285;
    public static int style_7f13029f = 2131952287;
    public static int style_7f1302a5 = 2131952293;
    public static int style_7f1303a5 = 2131952549;
    public static int style_7f1304a9 = 2131952809;
    public static int style_7f1303a6 = 2131952550;
    public static int style_7f1303a7 = 2131952551;
    public static int style_7f1303a8 = 2131952552;
    public static int style_7f1303ae = 2131952558;
    public static int style_7f1303af = 2131952559;
    public static int style_7f130421 = 2131952673;
    public static int style_7f130456 = 2131952726;
    public static int style_7f130484 = 2131952772;
    public static int style_7f130485 = 2131952773;
    public static int style_7f13048d = 2131952781;
    public static int style_7f1304ad = 2131952813;
    public static int style_7f13049b = 2131952795;
    public static int style_7f1304a5 = 2131952805;
    public static int style_7f1304a6 = 2131952806;
    public static int style_7f1304ae = 2131952814;
    public static int style_7f1304c6 = 2131952838;
    public static int style_7f1304e9 = 2131952873;
    public static int style_7f1304f1 = 2131952881;
    public static int style_7f13014e = 2131951950;
    public static int style_7f13019e = 2131952030;
    public static int style_7f130203 = 2131952131;
}
