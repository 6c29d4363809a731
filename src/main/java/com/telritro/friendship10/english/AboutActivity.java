package com.telritro.friendship10.english;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game menu's About screen: the app's name and a short about text.
 */
public class AboutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
