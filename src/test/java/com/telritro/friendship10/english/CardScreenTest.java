package com.telritro.friendship10.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardScreenTest {

    @Before
    public void setUp() throws Exception {
        Host.setUpDevice();
        Host.goOnline();
    }

    @Test
    public void openCardShowsRecipientAndPlaysMusic() throws Exception {
        MainActivity card = Host.openCard().get();
        assertEquals("Maria Lopez", ((TextView) card.findViewById(R.id.To)).getText().toString());
        assertTrue(MainActivity.fs_sound.isPlaying());
        assertTrue(MainActivity.fs_sound.isLooping());
    }
}
