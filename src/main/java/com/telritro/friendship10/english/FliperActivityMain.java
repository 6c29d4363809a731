/*
 * Shows two images in a ViewFlipper. The image views and drawables come from the
 * flipviewtransition package's R, while the layout and the flip animations come from this
 * package's R. Each tap on the flipper shows its next child with those animations.
 */
package com.telritro.friendship10.english;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lorrobex.oss.android.flipviewtransition.R.drawable;
import com.lorrobex.oss.android.flipviewtransition.R.id;

/**
 * The screen after the game: a tap on the flipper flips to the other image.
 */
public class FliperActivityMain extends Activity {

    ViewFlipper viewFlipper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until this layout is
        // set.
        setContentView(R.layout.flipper_main);

        ((ImageView) findViewById(id.imageView1)).setImageResource(drawable.image);
        ((ImageView) findViewById(id.imageView2)).setImageResource(drawable.images);

        viewFlipper = (ViewFlipper) findViewById(id.viewFlipper);
        viewFlipper.setInAnimation(this, R.anim.flip_in);
        viewFlipper.setOutAnimation(this, R.anim.flip_out);
        // The listener reads the field, so viewFlipper has to be assigned before the first tap
        // arrives.
        viewFlipper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
    }
}
