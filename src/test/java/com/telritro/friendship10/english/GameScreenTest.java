/*
 * Robolectric tests of InteractionActivity, the game reached from the card, plus one test of
 * FliperActivityMain. Tests open the game through Host.openGame on a new card, fix the computer's
 * choice by replacing the activity's random field, and advance time with Host.idle. A round locks
 * input for 2 s. Five wins lead to a final stage in which tapping a coloured area of the balloon
 * image pops the matching balloon and shows a winner message, while five losses reset the game.
 * Other tests cover the music, which lives in static players shared with MainActivity, the menu,
 * the back key, offline blocking, repeating ads, APK removal from Downloads and the flipper
 * screen.
 */
package com.telritro.friendship10.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * These are the values nextInt returns for the computer's choice. They follow the order
     * iconOne, iconTwo, iconThree, as the icons array in eachChoiceBeatsOneAndLosesToOne shows.
     */
    private static final int ONE = 0, TWO = 1, THREE = 2;
    /**
     * Tap points as fractions of the image's width and height, one per quadrant, in the same order
     * as BALLOONS. For example, area 1 on a 400 × 600 view is tapped at (300, 210).
     */
    private static final float[][] BALLOON_AREAS = {{.25f, .35f}, {.75f, .35f}, {.25f, .65f}, {.75f, .65f}};
    /**
     * Red, blue, yellow and purple match BALLOON_AREAS index by index, so the area tapped decides
     * which balloon must appear.
     */
    private static final int[] BALLOONS = {R.id.balloonRed, R.id.balloonBlue, R.id.balloonYellow, R.id.balloonPurple};

    @Before
    public void setUp() throws Exception {
        Host.setUpDevice();
        Host.goOnline();
    }

    private static ActivityController<InteractionActivity> openGame() throws Exception {
        // Every game opens from a new card, so the game starts with whatever state that card set
        // up.
        return Host.openGame(Host.openCard().get());
    }

    /** The computer always picks the given choice. */
    private static void computerPicks(InteractionActivity game, int choice) {
        // Only nextInt(int) is overridden, and it ignores bound. The stub holds only while the
        // game draws its choice through that method.
        game.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return choice;
            }
        };
    }

    private static void play(InteractionActivity game, int icon, int computerChoice) {
        computerPicks(game, computerChoice);
        game.findViewById(icon).performClick();
        // 2000 waits out the round lock that roundShowsChoicesScoresAndLocksTwoSeconds shows, so
        // the next play is accepted.
        Host.idle(2000);
    }

    private static void reachFinalStage(InteractionActivity game) {
        for (int i = 0; i < 5; i++) {
            // ONE against THREE is a win, so five loops give five wins with no loss.
            play(game, R.id.iconOne, THREE);
        }
        // The fifth play's 2000 plus these 3000 make 5000 after the fifth win. The final-stage
        // tests depend on the balloon stage being shown by then.
        Host.idle(3000);
    }

    private static void tapBalloonArea(InteractionActivity game, int area) {
        View view = game.findViewById(R.id.ImageView);
        // Scaling by the view's size keeps each tap in its colour quadrant on any screen size.
        Host.tap(view, view.getWidth() * BALLOON_AREAS[area][0], view.getHeight() * BALLOON_AREAS[area][1]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static int backgroundOf(View view) {
        // The shadow reports the drawable resource the background was created from, so a
        // background can be compared with an R.drawable id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static boolean musicToggle() {
        // Static on InteractionActivity, so it shows the toggle of the game set up last.
        return InteractionActivity.toggleBsubMain.isChecked();
    }

    private static boolean backKey(Activity activity) {
        // dispatchKeyEvent returns true when the key was handled, so a true result means back was
        // consumed.
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The run already pending still asks once; after it no new interstitial comes. */
    private static void assertAdsStopAfterLeaving(InteractionActivity game) {
        // 40000 is one ad period, as freeCardAsksForAdsEveryFortySecondsUntilLeaving shows.
        // Waiting 80000 afterwards covers two more periods in which the field must keep the same
        // object.
        Host.idle(40000);
        InterstitialAd last = ReflectionHelpers.getField(game, "interstitial");
        Host.idle(80000);
        assertSame(last, ReflectionHelpers.getField(game, "interstitial"));
    }

    @Test
    public void openGamePlaysMusicAndGreets() throws Exception {
        InteractionActivity game = openGame().get();
        assertTrue(MainActivity.fs_sound.isPlaying());
        assertTrue(MainActivity.fs_sound.isLooping());
        // The toasts greet the recipient by the first word of the stored name.
        assertTrue(ShadowToast.showedToast("Raise the greeting balloons\nMaria!"));
        assertTrue(ShadowToast.showedToast("Let's play!"));
        Toast toast = ShadowToast.getLatestToast();
        // The last toast uses top gravity, the rounded background and a custom typeface on its
        // message text.
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(R.drawable.round_corner_background, backgroundOf(toast.getView()));
        assertTrue(((TextView) toast.getView().findViewById(android.R.id.message)).getTypeface() != Typeface.DEFAULT);
        // The action bar starts hidden, but it already holds a custom TextView with the greeting.
        assertFalse(game.getActionBar().isShowing());
        assertEquals("Happy Friendship Day Maria!", ((TextView) game.getActionBar().getCustomView()).getText());
    }

    @Test
    public void gameRecreatedInANewProcessPlaysItsMusic() throws Exception {
        ActivityController<InteractionActivity> first = openGame();
        Bundle saved = new Bundle();
        // The state is saved and the shared player is nulled to mimic a new process. The recreated
        // game must then build and start its own music player.
        first.pause().saveInstanceState(saved).stop();
        MainActivity.fs_sound = null;
        InteractionActivity game = Robolectric.buildActivity(InteractionActivity.class, first.getIntent()).setup(saved).get();
        assertEquals(View.VISIBLE, shown(game, R.id.iconOne));
        assertTrue(MainActivity.fs_sound.isPlaying());
        assertTrue(MainActivity.fs_sound.isLooping());
    }

    @Test
    public void roundShowsChoicesScoresAndLocksTwoSeconds() throws Exception {
        InteractionActivity game = openGame().get();
        computerPicks(game, THREE);
        game.findViewById(R.id.iconOne).performClick();
        // While a round is shown, the music is paused and the toggle is unchecked.
        assertFalse(MainActivity.fs_sound.isPlaying());
        assertFalse(musicToggle());
        assertEquals(View.VISIBLE, shown(game, R.id.png_image));
        assertEquals(View.VISIBLE, shown(game, R.id.png_image2));
        // The score reads player - computer, and "4 more" counts the wins still needed to reach
        // five.
        assertEquals("1 - 0", text(game, R.id.text));
        assertTrue(ShadowToast.showedToast("You win!"));
        assertTrue(ShadowToast.showedToast("4 more\nMaria!"));

        // A click during the 2 s lock is ignored, so the score stays "1 - 0".
        game.findViewById(R.id.iconOne).performClick();
        assertEquals("1 - 0", text(game, R.id.text));
        Host.idle(2000);
        // TWO beats ONE, so the computer scores.
        computerPicks(game, TWO);
        game.findViewById(R.id.iconOne).performClick();
        assertEquals("1 - 1", text(game, R.id.text));
        assertTrue(ShadowToast.showedToast("Please try again Maria!"));
    }

    @Test
    public void eachChoiceBeatsOneAndLosesToOne() throws Exception {
        InteractionActivity game = openGame().get();
        int[] icons = {R.id.iconOne, R.id.iconTwo, R.id.iconThree};
        // [player][computer]: one beats three, two beats one, three beats two
        String[][] results = {{"Draw!", "Computer wins!", "You win!"}, {"You win!", "Draw!", "Computer wins!"},
            {"Computer wins!", "You win!", "Draw!"}};
        for (int player = 0; player < 3; player++) {
            for (int computer = 0; computer < 3; computer++) {
                play(game, icons[player], computer);
                assertEquals(player + " vs " + computer, results[player][computer], game.result);
            }
        }
        assertEquals("3 - 3", text(game, R.id.text));
    }

    @Test
    public void fifthWinWithoutLossPlaysBothSoundsThenFinalStage() throws Exception {
        InteractionActivity game = openGame().get();
        for (int i = 0; i < 4; i++) {
            play(game, R.id.iconOne, THREE);
            // The countdown toast goes 4, 3, 2, 1 as the wins reach four.
            assertTrue(ShadowToast.showedToast((4 - i) + " more\nMaria!"));
        }
        // The fifth win plays the completion sound at once. The perfect sound follows after 1100,
        // but only when no round was lost, which the next test shows.
        game.findViewById(R.id.iconOne).performClick();
        assertTrue(InteractionActivity.completeGameSound.isPlaying());
        assertEquals("You won the game!", text(game, R.id.status));
        Host.idle(1100);
        assertTrue(InteractionActivity.perfectGameSound.isPlaying());
        assertFalse(game.getActionBar().isShowing());

        // At 5100 after the fifth win, the final stage is shown: the action bar appears, the
        // background changes, the round views hide and the centre balloon shows.
        Host.idle(4000);
        assertTrue(game.getActionBar().isShowing());
        assertEquals(R.drawable.bg_new_hp3, backgroundOf(game.findViewById(R.id.root)));
        for (int id : new int[] {R.id.iconOne, R.id.iconTwo, R.id.iconThree, R.id.png_image, R.id.png_image2,
            R.id.status, R.id.text}) {
            assertEquals(View.INVISIBLE, shown(game, id));
        }
        assertEquals(View.VISIBLE, shown(game, R.id.balloonCenter));
        Host.idle(3000);
        // performClick runs the listener even on an invisible view, so this checks that the game
        // itself ignores plays in the final stage.
        game.findViewById(R.id.iconOne).performClick();
        assertEquals("5 - 0", text(game, R.id.text));
    }

    @Test
    public void fifthWinAfterALossPlaysOnlyTheCompletionSound() throws Exception {
        InteractionActivity game = openGame().get();
        // One early loss is enough to suppress the perfect sound at the fifth win.
        play(game, R.id.iconOne, TWO);
        for (int i = 0; i < 4; i++) {
            play(game, R.id.iconOne, THREE);
        }
        game.findViewById(R.id.iconOne).performClick();
        assertTrue(InteractionActivity.completeGameSound.isPlaying());
        Host.idle(1100);
        assertFalse(InteractionActivity.perfectGameSound.isPlaying());
    }

    @Test
    public void fifthLossResetsTheGame() throws Exception {
        InteractionActivity game = openGame().get();
        for (int i = 0; i < 4; i++) {
            play(game, R.id.iconOne, TWO);
        }
        computerPicks(game, TWO);
        // The fifth loss resets the score and status at once. After 2000 the background and the
        // hidden choice images return to the start, and counting begins again from "0 - 0".
        game.findViewById(R.id.iconOne).performClick();
        assertTrue(ShadowToast.showedToast("Game over!"));
        assertTrue(ShadowToast.showedToast("Play again Maria!"));
        assertEquals("0 - 0", text(game, R.id.text));
        assertEquals("Let's play", text(game, R.id.status));
        Host.idle(2000);
        assertEquals(R.drawable.bg_new_hp2, backgroundOf(game.findViewById(R.id.root)));
        assertEquals(View.INVISIBLE, shown(game, R.id.png_image));
        assertEquals(View.INVISIBLE, shown(game, R.id.png_image2));
        play(game, R.id.iconOne, THREE);
        assertEquals("1 - 0", text(game, R.id.text));
    }

    @Test
    public void eachBalloonColourPopsItsBalloonInTheFinalStageOnly() throws Exception {
        for (int area = 0; area < 4; area++) {
            InteractionActivity game = openGame().get();
            // Before the final stage a balloon tap does nothing, with no next button and no
            // balloon.
            tapBalloonArea(game, area);
            assertEquals(View.INVISIBLE, shown(game, R.id.nextBtn));
            assertEquals(View.INVISIBLE, shown(game, BALLOONS[area]));

            reachFinalStage(game);
            // A drag off the image must not pop a balloon, so the centre balloon stays.
            Host.dragOff(game.findViewById(R.id.ImageView));
            assertEquals(View.VISIBLE, shown(game, R.id.balloonCenter));
            tapBalloonArea(game, area);
            // A pop plays the balloon sound over paused music, hides the centre balloon and tags
            // the image with the new background. It also shows the next button, both ribbons and
            // only the balloon of the tapped colour.
            assertTrue(InteractionActivity.ballooSound.isPlaying());
            assertFalse(MainActivity.fs_sound.isPlaying());
            assertEquals(View.INVISIBLE, shown(game, R.id.balloonCenter));
            assertEquals(R.drawable.rsz_bg_new_hp4, game.findViewById(R.id.ImageView).getTag());
            for (int id : new int[] {R.id.nextBtn, R.id.ribbonLeft, R.id.ribbonRight, BALLOONS[area]}) {
                assertEquals(View.VISIBLE, shown(game, id));
            }
            for (int other : BALLOONS) {
                assertEquals(other == BALLOONS[area], shown(game, other) == View.VISIBLE);
            }
            TextView message = game.findViewById(R.id.text_display_message);
            // The message text is mapped back to its message_k resource. Its colour must be
            // colorPalette[k - 1], so message_3, for example, uses colorPalette[2].
            String messageName = game.getResources().getResourceEntryName(messageId(game, message.getText()));
            int index = Integer.parseInt(messageName.substring("message_".length())) - 1;
            assertEquals(Color.parseColor(game.colorPalette[index]), message.getCurrentTextColor());
            // 1100 after the pop, the music resumes and the toggle is checked again.
            Host.idle(1100);
            assertTrue(MainActivity.fs_sound.isPlaying());
            assertTrue(musicToggle());
        }
    }

    private static int messageId(Activity activity, CharSequence text) {
        // The winner messages must be among message_1 to message_20, or the test fails with the
        // text shown.
        for (int k = 1; k <= 20; k++) {
            int id = activity.getResources().getIdentifier("message_" + k, "string", activity.getPackageName());
            if (activity.getString(id).contentEquals(text)) {
                return id;
            }
        }
        throw new AssertionError("not a winner message: " + text);
    }

    @Test
    public void nextOpensTheFlipper() throws Exception {
        ActivityController<InteractionActivity> controller = openGame();
        InteractionActivity game = controller.get();
        reachFinalStage(game);
        tapBalloonArea(game, 0);
        Host.idle(1100);
        assertTrue(MainActivity.fs_sound.isPlaying());
        // Next stops the music, plays the button sound, starts FliperActivityMain and finishes the
        // game.
        game.findViewById(R.id.nextBtn).performClick();
        assertFalse(MainActivity.fs_sound.isPlaying());
        assertTrue(MainActivity.button_push.isPlaying());
        assertEquals(FliperActivityMain.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        List<Activity> destroyed = new ArrayList<>();
        // A proxy callback records every activity destroyed. Calls other than onActivityDestroyed
        // return null, which is fine because those methods return void.
        game.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                Application.class.getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> method.getName().equals("onActivityDestroyed") ? destroyed.add((Activity) args[0]) : null));
        controller.pause().stop().destroy();
        // After the lifecycle ends, exactly the game has been destroyed, once.
        assertEquals(Collections.singletonList(game), destroyed);
    }

    @Test
    public void menuOpensAboutAndShares() throws Exception {
        InteractionActivity game = openGame().get();
        // Share opens a chooser around a plain-text send. Its text is the marketing header and the
        // market link, each surrounded by blank lines.
        shadowOf(game).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share this card", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Happy Friendship Day!", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("\n" + game.getString(R.string.marketing_header) + "\n\n" + game.getString(R.string.link_for_market)
                + "\n\n", share.getStringExtra(Intent.EXTRA_TEXT));

        // About starts AboutActivity and finishes the game. The about page's first two children
        // hold the title and about_text.
        shadowOf(game).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(game).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(game.isFinishing());
        ViewGroup page = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(AboutActivity.class, about).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Happy Friendship Day!", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(game.getString(R.string.about_text), ((TextView) page.getChildAt(1)).getText().toString());
    }

    @Test
    public void backOnlyToastsWhileBalloonsAreActive() throws Exception {
        InteractionActivity game = openGame().get();
        // Back is always consumed here. Before the final stage it only prompts to play, and in the
        // final stage before a pop it asks for a balloon, and the game does not finish.
        assertTrue(backKey(game));
        assertTrue(ShadowToast.showedToast("Let's play\nMaria!"));
        reachFinalStage(game);
        assertTrue(backKey(game));
        assertTrue(ShadowToast.showedToast("Pop a balloon first Maria!"));
        assertFalse(game.isFinishing());
    }

    @Test
    public void afterAPopBackReturnsToTheCardAndOtherKeysStopMusic() throws Exception {
        InteractionActivity game = openGame().get();
        reachFinalStage(game);
        tapBalloonArea(game, 1);
        Host.idle(1100);
        // After a pop, a volume-up key also stops the music.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(MainActivity.fs_sound.isPlaying());
        // Back then unchecks the toggle, returns to MainActivity and finishes, and the ad runs
        // stop.
        backKey(game);
        assertFalse(musicToggle());
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertAdsStopAfterLeaving(game);
    }

    @Test
    public void musicToggleAndPause() throws Exception {
        ActivityController<InteractionActivity> controller = openGame();
        ToggleButton toggle = controller.get().findViewById(R.id.toggleBsub);
        toggle.performClick();
        assertFalse(MainActivity.fs_sound.isPlaying());
        toggle.performClick();
        assertTrue(MainActivity.fs_sound.isPlaying());
        controller.pause();
        assertFalse(MainActivity.fs_sound.isPlaying());
        assertFalse(musicToggle());
    }

    @Test
    public void freeCardOfflineBlocksPlayUntilOnlineAgain() throws Exception {
        ActivityController<InteractionActivity> controller = openGame();
        InteractionActivity game = controller.get();
        String offline = game.getString(R.string.network_is_unavailable_error_message);
        Host.goOffline();
        // Going offline and resuming shows the network error, hides the toggle, stops the music
        // and stores false. The stored value is read with a default of true, so a false result was
        // actually written.
        controller.pause().resume();
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, shown(game, R.id.toggleBsub));
        assertFalse(MainActivity.fs_sound.isPlaying());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("networkConnectionIsAvailable", true));
        int toasts = ShadowToast.shownToastCount();
        // A play, next and a balloon tap each only repeat the offline toast, three in all, and
        // none of them changes the score.
        game.findViewById(R.id.iconOne).performClick();
        game.findViewById(R.id.nextBtn).performClick();
        tapBalloonArea(game, 0);
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        assertEquals("0 - 0", text(game, R.id.text));

        MediaPlayer stopped = MainActivity.fs_sound;
        Host.goOnline();
        // Back online, resuming creates a new music player rather than restarting the stopped one.
        // It also shows and checks the toggle and accepts play again.
        controller.pause().resume();
        assertNotSame(stopped, MainActivity.fs_sound);
        assertTrue(MainActivity.fs_sound.isPlaying());
        assertEquals(View.VISIBLE, shown(game, R.id.toggleBsub));
        assertTrue(musicToggle());
        play(game, R.id.iconOne, THREE);
        assertEquals("1 - 0", text(game, R.id.text));
    }

    @Test
    public void otherCardPlaysOfflineWithoutAds() throws Exception {
        Intent card = Host.launch();
        // A stored app code different from the shipped one lets the game run offline. Even after
        // 40000 no banner request is made.
        MainActivity.putPref(MainActivity.getPref("myAppCode", RuntimeEnvironment.getApplication()), "FRD10EN1234",
                RuntimeEnvironment.getApplication());
        Host.goOffline();
        InteractionActivity game = Host.openGame(Robolectric.buildActivity(MainActivity.class, card).setup().get()).get();
        play(game, R.id.iconOne, THREE);
        assertEquals("1 - 0", text(game, R.id.text));
        Host.idle(40000);
        assertNull(((AdView) game.findViewById(R.id.ad_view_short)).getLastRequest());
    }

    @Test
    public void freeCardAsksForAdsEveryFortySecondsUntilLeaving() throws Exception {
        InteractionActivity game = openGame().get();
        // After one 40000 period, the banner and the interstitial have both been requested. After
        // the next period the field holds a new interstitial.
        Host.idle(40000);
        assertNotNull(((AdView) game.findViewById(R.id.ad_view_short)).getLastRequest());
        InterstitialAd first = ReflectionHelpers.getField(game, "interstitial");
        assertNotNull(first.getLastRequest());
        Host.idle(40000);
        assertNotSame(first, ReflectionHelpers.getField(game, "interstitial"));

        // Leaving through About stops the repeating ad requests.
        shadowOf(game).clickMenuItem(R.id.action_about);
        assertAdsStopAfterLeaving(game);
    }

    @Test
    public void apkIsDeletedOnceFromDownloads() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File below = new File(downloads, "below");
        below.mkdirs();
        File apk = new File(downloads, "HappyFriendshipDay.apk");
        File apkBelow = new File(below, "HappyFriendshipDay.apk");
        File other = new File(downloads, "other.apk");
        // Only files named HappyFriendshipDay.apk are removed, both in Downloads and in a folder
        // below it, and other.apk is kept.
        for (File file : new File[] {apk, apkBelow, other}) {
            file.createNewFile();
        }
        openGame();
        assertFalse(apk.exists());
        assertFalse(apkBelow.exists());
        assertTrue(other.exists());

        // A copy recreated before the second opening survives, so the removal runs only on the
        // first opening.
        apk.createNewFile();
        openGame();
        assertTrue(apk.exists());
    }

    @Test
    public void flipperTapFlipsBetweenTheTwoImages() throws Exception {
        FliperActivityMain flipper = Robolectric.buildActivity(FliperActivityMain.class).setup().get();
        ViewFlipper viewFlipper = flipper.findViewById(R.id.viewFlipper);
        // The flipper starts on imageView1 with image. A tap shows imageView2 with images, and a
        // second tap wraps back to imageView1.
        assertEquals(R.id.imageView1, viewFlipper.getCurrentView().getId());
        assertEquals(R.drawable.image,
                shadowOf(((ImageView) viewFlipper.getCurrentView()).getDrawable()).getCreatedFromResId());
        viewFlipper.performClick();
        assertEquals(R.id.imageView2, viewFlipper.getCurrentView().getId());
        assertEquals(R.drawable.images,
                shadowOf(((ImageView) viewFlipper.getCurrentView()).getDrawable()).getCreatedFromResId());
        viewFlipper.performClick();
        assertEquals(R.id.imageView1, viewFlipper.getCurrentView().getId());
    }
}
