package com.telritro.friendship10.english;

import android.graphics.Color;

public class ColorTouchAreas {

    /**
     * True when the red, green and blue parts of the two colours each differ by no more than
     * tolerance. Alpha is not compared.
     */
    public boolean closeMatch(int color1, int color2, int tolerance) {
        return Math.abs(Color.red(color1) - Color.red(color2)) <= tolerance
                && Math.abs(Color.green(color1) - Color.green(color2)) <= tolerance
                && Math.abs(Color.blue(color1) - Color.blue(color2)) <= tolerance;
    }
}
