package com.telritro.friendship10.english;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app in Robolectric from its launcher, past the 6 s intro, prints the
 * recipient name shown and writes target/card-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class CardStart {

    @Test
    public void start() throws Exception {
        Host.setUpDevice();
        Host.goOnline();
        MainActivity card = Host.openCard().get();
        Host.idle(6500);
        System.out.println("Card for: " + ((TextView) card.findViewById(R.id.To)).getText());

        View screen = card.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/card-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/card-screen.png");
    }
}
