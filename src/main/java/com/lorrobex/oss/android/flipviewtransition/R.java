package com.lorrobex.oss.android.flipviewtransition;

public final class R {

    /**
     * Compile-time constants are inlined into callers, so editing one leaves already-built callers
     * unchanged.
     */
    public static final class drawable {
        public static final int grid = 2130837616;
        public static final int icon = 2130837622;
        public static final int image = 2130837624;
        public static final int images = 2130837638;
    }

    /**
     * These view IDs must match the resource table's IDs, or findViewById returns null.
     */
    public static final class id {
        public static final int imageView1 = 2131492961;
        public static final int imageView2 = 2131493007;
        public static final int viewFlipper = 2131492982;
    }
}
