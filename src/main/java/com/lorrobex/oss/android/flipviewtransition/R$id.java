package com.lorrobex.oss.android.flipviewtransition;

/**
 * These view IDs must match the resource table's IDs, or findViewById returns null.
 */
public final class R$id {
    public static final int imageView1 = 2131492961;
    public static final int imageView2 = 2131493007;
    public static final int viewFlipper = 2131492982;
}
