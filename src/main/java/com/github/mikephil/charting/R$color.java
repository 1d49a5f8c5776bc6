/*
 * Holds integer resource identifiers for named colors as static final constants, usable wherever
 * an int color resource id is expected.
 */
package com.github.mikephil.charting;

public final class R$color {
    public static final int black = 2131099681;
    public static final int purple_200 = 2131099873;
    public static final int purple_500 = 2131099874;
    public static final int purple_700 = 2131099875;
    public static final int teal_200 = 2131099892;
    public static final int teal_700 = 2131099893;
    public static final int white = 2131099900;
}
