package com.lorrobex.oss.android.flipviewtransition;

/**
 * Compile-time constants are inlined into callers, so editing one leaves already-built callers
 * unchanged.
 */
public final class R$drawable {
    public static final int grid = 2130837616;
    public static final int icon = 2130837622;
    public static final int image = 2130837624;
    public static final int images = 2130837638;
}
