package com.telritro.friendship10.english;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays the card screen's GIF from res/raw. The GIF is decoded once; each draw shows the frame for
 * the time since the first draw and asks for the next draw, so it plays while the view is shown.
 * Nothing is drawn where the GIF could not be decoded.
 */
public class GifViewImage1 extends View {

    private final Movie movie;
    private long movieStart;

    public GifViewImage1(Context context, AttributeSet attrs) {
        this(context, attrs, R.raw.card_gif);
    }

    GifViewImage1(Context context, AttributeSet attrs, int gifId) {
        super(context, attrs);
        // Movie draws only into a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        movie = Movie.decodeStream(getResources().openRawResource(gifId));
    }

    /**
     * Left edge, in pixels, at which the frames are drawn.
     */
    int getMovieLeft() {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A one-frame GIF reports no duration.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        movie.draw(canvas, getMovieLeft(), 0);
        invalidate();
    }
}
