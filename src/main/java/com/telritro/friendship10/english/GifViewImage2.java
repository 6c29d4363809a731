package com.telritro.friendship10.english;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Plays the game screen's GIF from res/raw, drawn InteractionActivity.getMovieWidthSubMain()
 * pixels in from the left.
 */
public class GifViewImage2 extends GifViewImage1 {

    public GifViewImage2(Context context, AttributeSet attrs) {
        super(context, attrs, R.raw.game_gif);
    }

    @Override
    int getMovieLeft() {
        return InteractionActivity.getMovieWidthSubMain();
    }
}
