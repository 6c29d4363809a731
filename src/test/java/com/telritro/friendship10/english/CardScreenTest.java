/*
 * Robolectric tests of MainActivity, the card screen, plus one test of ColorTouchAreas. Each test
 * starts online from setUp, and most open the card through Host.openCard, or through openCardWith
 * when one stored card value is to be replaced first. Host.idle advances time, so the checks fix
 * what happens before and after the intro, after a red or white tap on the hotspot, after the
 * recorded message ends and across pause, resume and back. MainActivity's static players fs_sound
 * and fs_record and its static toggleBmain carry the state the assertions read, so each check sees
 * the card opened last.
 */
package com.telritro.friendship10.english;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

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
public class CardScreenTest {

    /**
     * The application context, used for preference reads and writes and for reading the raw clip
     * outside any activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test begins online. Offline tests call Host.goOffline before opening the card,
        // because the card decides what to show when it is set up.
        Host.setUpDevice();
        Host.goOnline();
    }

    /** The launcher stores the shipped card; the stored value under fixedKey is then replaced. */
    private ActivityController<MainActivity> openCardWith(String fixedKey, String value) throws Exception {
        Intent intent = Host.launch();
        // getPref(fixedKey) returns the name of the value key, in the two-level layout
        // VerificationCardID.putCardValue writes, so this overwrites the card value itself. The
        // fixed key is left as it is. This has to happen before setup, so that onCreate reads the
        // replaced value.
        MainActivity.putPref(MainActivity.getPref(fixedKey, context), value, context);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static void tapWhite(MainActivity card) {
        // The point (5, 5) near the hotspot's top-left corner is where these tests place a
        // white-area tap. It has to stay white in the hotspot image for the white-tap tests to
        // hold.
        Host.tap(card.findViewById(R.id.fhotspot), 5, 5);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static boolean musicToggle() {
        // Static on MainActivity, so it reflects the toggle of whichever card was set up last.
        return MainActivity.toggleBmain.isChecked();
    }

    private static File[] messageFiles(MainActivity card) {
        // Matches by name prefix, so the count also shows whether a second tap writes a second
        // clip file.
        return card.getCacheDir().listFiles((dir, name) -> name.startsWith("recordedMessage"));
    }

    @Test
    public void openCardShowsRecipientAndPlaysMusic() throws Exception {
        MainActivity card = Host.openCard().get();
        TextView to = card.findViewById(R.id.To);
        assertEquals("Maria Lopez", to.getText().toString());
        // The name colour must be one of the card's colorHexes after Color.parseColor. A
        // non-default typeface shows that a custom font was applied.
        assertTrue(Arrays.stream(card.colorHexes).anyMatch(c -> Color.parseColor(c) == to.getCurrentTextColor()));
        assertNotEquals(Typeface.DEFAULT, to.getTypeface());
        assertTrue(MainActivity.fs_sound.isPlaying());
        assertTrue(MainActivity.fs_sound.isLooping());
    }

    @Test
    public void recipientNameIsFormatted() throws Exception {
        // The expected outputs give the formatting rules. Each word gets an upper-case first
        // letter and the rest in lower case. Only the first two words are kept ("red BLUE green"
        // gives "Red Blue"). Twenty letters are cut to the first sixteen. Leading and trailing
        // spaces are dropped.
        String[][] cases = {{"aNNA", "Anna"}, {"red BLUE green", "Red Blue"}, {"abcdefghijklmnopqrst", "Abcdefghijklmnop"},
            {" maria lopez", "Maria Lopez"}, {"maria ", "Maria"}};
        for (String[] names : cases) {
            // Each case builds a new card, so the name shown comes only from that case's stored
            // value.
            MainActivity card = openCardWith("mykeyToName", names[0]).get();
            assertEquals(names[1], ((TextView) card.findViewById(R.id.To)).getText().toString());
        }
    }

    @Test
    public void musicToggleUncheckedPausesAndCheckedPlays() throws Exception {
        MainActivity card = Host.openCard().get();
        ToggleButton toggle = card.findViewById(R.id.toggleBmain);
        // The first click unchecks the toggle and pauses the music. The second click checks it
        // again and resumes the music.
        toggle.performClick();
        assertFalse(MainActivity.fs_sound.isPlaying());
        toggle.performClick();
        assertTrue(MainActivity.fs_sound.isPlaying());
    }

    @Test
    public void redTapAfterIntroPlaysTheStoredMessage() throws Exception {
        MainActivity card = Host.openCard().get();
        ImageView hotspot = card.findViewById(R.id.fhotspot);
        // At 4000 the red tap must do nothing, with no tag and no message. At 6000, after the
        // further 2000, it plays, so the gate lies between 4 s and 6 s after opening.
        Host.idle(4000);
        Host.tapRed(card);
        assertNull(hotspot.getTag());
        assertFalse(MainActivity.fs_record.isPlaying());

        Host.idle(2000);
        // A drag that leaves the hotspot must not start the message either.
        Host.dragOff(hotspot);
        assertFalse(MainActivity.fs_record.isPlaying());
        Host.tapRed(card);
        assertTrue(MainActivity.fs_record.isPlaying());
        assertFalse(MainActivity.fs_sound.isPlaying());
        assertFalse(musicToggle());
        // The hotspot tag records the drawable shown: fingerup while the message plays, and
        // fhotspot again after a white tap restores the scene.
        assertEquals(R.drawable.fingerup, hotspot.getTag());
        assertEquals(View.INVISIBLE, visibility(card, R.id.leftTopView));
        assertEquals(View.VISIBLE, visibility(card, R.id.rightBottomView));
        RelativeLayout.LayoutParams to = (RelativeLayout.LayoutParams) card.findViewById(R.id.To).getLayoutParams();
        // A non-zero rule value means the rule is set, so the name moves from the bottom to the
        // top of the parent while the message plays.
        assertNotEquals(0, to.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, to.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // Exactly one clip is written to the cache, and its bytes equal the raw record_message.
        // This shows that the Base64 text VerificationCardID stores decodes back to the shipped
        // clip.
        File[] files = messageFiles(card);
        assertEquals(1, files.length);
        try (InputStream clip = context.getResources().openRawResource(R.raw.record_message)) {
            assertArrayEquals(clip.readAllBytes(), java.nio.file.Files.readAllBytes(files[0].toPath()));
        }
        // A repeated red tap must reuse the existing file, not add a second one.
        Host.tapRed(card);
        assertEquals(1, messageFiles(card).length);
    }

    @Test
    public void messageEndBringsMusicBackAndContinueButton() throws Exception {
        MainActivity card = Host.openCard().get();
        Host.idle(6000);
        Host.tapRed(card);
        // 1100 after the red tap is the span these tests allow for the message to end.
        Host.idle(1100);
        assertFalse(MainActivity.fs_record.isPlaying());
        assertTrue(MainActivity.fs_sound.isPlaying());
        assertTrue(musicToggle());
        assertEquals(View.VISIBLE, visibility(card, R.id.clickme));
        View clickMe = card.findViewById(R.id.clickme);
        // The continue button must be laid out inside the root view, with a non-negative top, a
        // positive height and a bottom no lower than the root's height.
        assertTrue(clickMe.getTop() >= 0 && clickMe.getHeight() > 0);
        assertTrue(clickMe.getBottom() <= clickMe.getRootView().getHeight());
        assertTrue(card.findViewById(R.id.leftBottomView).getTop() >= 0);
    }

    @Test
    public void whiteTapAfterMessageRestoresOpeningScene() throws Exception {
        MainActivity card = Host.openCard().get();
        ImageView hotspot = card.findViewById(R.id.fhotspot);
        Host.idle(6000);
        // A white tap before any message leaves the hotspot untagged but shows the close button.
        tapWhite(card);
        assertNull(hotspot.getTag());
        assertEquals(View.VISIBLE, visibility(card, R.id.closeBtn));

        Host.tapRed(card);
        Host.idle(1100);
        // After the message ends, a white tap restores the opening scene: the opening hotspot
        // image and birds, no continue button, no close button, and the name back at the bottom.
        tapWhite(card);
        assertEquals(R.drawable.fhotspot, hotspot.getTag());
        assertEquals(View.VISIBLE, visibility(card, R.id.leftTopView));
        assertEquals(View.INVISIBLE, visibility(card, R.id.rightBottomView));
        assertEquals(View.INVISIBLE, visibility(card, R.id.clickme));
        assertEquals(View.GONE, visibility(card, R.id.closeBtn));
        RelativeLayout.LayoutParams to = (RelativeLayout.LayoutParams) card.findViewById(R.id.To).getLayoutParams();
        assertNotEquals(0, to.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, to.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

        // Right after the restore a red tap is ignored, and only after another 6000 does it play
        // again, so the intro gate starts over with the restored scene.
        Host.tapRed(card);
        assertFalse(MainActivity.fs_record.isPlaying());
        Host.idle(6000);
        Host.tapRed(card);
        assertTrue(MainActivity.fs_record.isPlaying());
    }

    @Test
    public void continueOpensTheGame() throws Exception {
        MainActivity card = Host.openCard().get();
        Host.idle(6000);
        Host.tapRed(card);
        Host.idle(1100);
        // Continuing pauses the music, starts InteractionActivity and finishes the card.
        card.findViewById(R.id.clickme).performClick();
        assertFalse(MainActivity.fs_sound.isPlaying());
        assertEquals(InteractionActivity.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing());
    }

    @Test
    public void backKeyPausesMusicAndMessage() throws Exception {
        MainActivity card = Host.openCard().get();
        Host.idle(6000);
        Host.tapRed(card);
        // onKeyDown is called directly with a back event, so it checks the card's own key handling
        // rather than dispatch through the window.
        card.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(MainActivity.fs_record.isPlaying());
        assertFalse(MainActivity.fs_sound.isPlaying());
        assertFalse(musicToggle());
    }

    @Test
    public void freeCardOfflineShowsOnlyTheInternetToast() throws Exception {
        Host.goOffline();
        MainActivity card = Host.openCard().get();
        // A count of exactly one rules out any other toast during an offline open.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(card.getString(R.string.topToast_Internet_Connection_on), ShadowToast.getTextOfLatestToast());
        // For an offline free card, the controls, GIF and all six bird views stay hidden and the
        // close button takes no space.
        for (int id : new int[] {R.id.clickme, R.id.toggleBmain, R.id.myGif, R.id.leftTopView, R.id.rightTopView,
            R.id.leftMidView, R.id.rightMidView, R.id.leftBottomView, R.id.rightBottomView}) {
            assertEquals(View.INVISIBLE, visibility(card, id));
        }
        assertEquals(View.GONE, visibility(card, R.id.closeBtn));
        assertFalse(MainActivity.fs_sound.isPlaying());
    }

    @Test
    public void freeCardOnlineAsksForAdsSixSecondsLater() throws Exception {
        MainActivity card = Host.openCard().get();
        AdView banner = card.findViewById(R.id.mAdBnr1);
        // No banner request exists at 4000, but one exists by 6000, so the ads are asked for
        // together with the end of the intro.
        Host.idle(4000);
        assertNull(banner.getLastRequest());
        Host.idle(2000);
        assertNotNull(banner.getLastRequest());
        // interstitial is a private field, read by reflection.
        InterstitialAd interstitial = ReflectionHelpers.getField(card, "interstitial");
        assertNotNull(interstitial.getLastRequest());
    }

    @Test
    public void otherCardShowsOfflineWithoutAds() throws Exception {
        Host.goOffline();
        // A stored app code different from the shipped one makes the card work offline. The later
        // check shows it makes no banner request even after 6000.
        MainActivity card = openCardWith("myAppCode", "FRD10EN1234").get();
        assertEquals("Maria Lopez", ((TextView) card.findViewById(R.id.To)).getText().toString());
        assertTrue(MainActivity.fs_sound.isPlaying());
        Host.idle(6000);
        assertNull(((AdView) card.findViewById(R.id.mAdBnr1)).getLastRequest());
    }

    @Test
    public void resumeLeavesACardThatWasNotSetUp() throws Exception {
        // A null fs_record mimics a process in which no message player was created yet.
        MainActivity.fs_record = null; // as in a new process
        Host.goOffline();
        ActivityController<MainActivity> offline = Host.openCard();
        Host.goOnline();
        // The card was opened offline, so it never finished setting up. Resuming it after going
        // online must not start the music.
        offline.pause().resume();
        assertFalse(MainActivity.fs_sound.isPlaying());
    }

    @Test
    public void storagePermissionDenialClosesTheApp() throws Exception {
        MainActivity card = Host.openCard().get();
        String[] asked = shadowOf(card).getLastRequestedPermission().requestedPermissions;
        // Only write access to external storage is asked for.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // The request code 1 and a grant leave the card open, while a denial finishes it.
        card.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(card.isFinishing());
        card.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(card.isFinishing());
    }

    @Test
    public void pauseAndResumeMusic() throws Exception {
        ActivityController<MainActivity> controller = Host.openCard();
        // Pausing stops the music and unchecks the toggle, and resuming restores both.
        controller.pause();
        assertFalse(MainActivity.fs_sound.isPlaying());
        assertFalse(musicToggle());
        controller.resume();
        assertTrue(MainActivity.fs_sound.isPlaying());
        assertTrue(musicToggle());
    }

    @Test
    public void resumeContinuesAPausedMessage() throws Exception {
        ActivityController<MainActivity> controller = Host.openCard();
        Host.idle(6000);
        Host.tapRed(controller.get());
        // When the card is paused during the message, resuming continues the message, not the
        // music.
        controller.pause();
        assertFalse(MainActivity.fs_record.isPlaying());
        controller.resume();
        assertTrue(MainActivity.fs_record.isPlaying());
        assertFalse(MainActivity.fs_sound.isPlaying());
    }

    @Test
    public void densityBucketsAndTheirSizes() throws Exception {
        // qualifier, bucket, name text size in dp, width of the top-left bird in px (80 dp in XML)
        Object[][] cases = {
            {"ldpi", "LDPI", 40f, 60}, {"mdpi", "MDPI", 35f, 30}, {"tvdpi", "MDPI", 35f, 57},
            {"hdpi", "HDPI", 40f, 70}, {"xhdpi", "XHDPI", 50f, 160}, {"420dpi", "XHDPI", 50f, 210},
            {"xxhdpi", "XXHDPI", 40f, 240}, {"xxxhdpi", "XXXHDPI", 56f, 320}};
        for (Object[] c : cases) {
            RuntimeEnvironment.setQualifiers((String) c[0]);
            MainActivity card = Host.openCard().get();
            float density = card.getResources().getDisplayMetrics().density;
            // The expected buckets show that tvdpi counts as MDPI and 420dpi as XHDPI.
            assertEquals(c[0].toString(), c[1], MainActivity.getDeviceDensity(card));
            // The text size is the case's dp value times density. For example, xhdpi has density
            // 2, so 50 dp becomes 100 px, within 0.5.
            assertEquals(c[0].toString(), (float) c[2] * density,
                    ((TextView) card.findViewById(R.id.To)).getTextSize(), 0.5f);
            // These widths are fixed per case and are not 80 dp times density; mdpi, for example,
            // expects 30 px instead of 80.
            assertEquals(c[0].toString(), c[3], card.findViewById(R.id.leftTopView).getLayoutParams().width);
        }
        // No density debug toast may appear.
        assertFalse(ShadowToast.showedToast("DEVICE DENSITY= XXXHDPI"));
    }

    @Test
    public void screenFiguresAndEmoji() throws Exception {
        // At xxhdpi, density 3, the 360 × 640 dp screen is 1080 × 1920 px.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        MainActivity card = Host.openCard().get();
        assertEquals(1080, MainActivity.getDeviceWidthScreen(card));
        assertEquals(1920, MainActivity.getDeviceHeightScreen(card));
        // The diagonal is sqrt(1080² + 1920²) ≈ 2202.9 px. At 480 dpi that is about 4.59 inches,
        // shown with one decimal as "4.6".
        assertEquals("4.6", MainActivity.getDevicePhysicalScreenSize(card));
        Locale.setDefault(Locale.GERMANY);
        // Under a German default locale the result must still use a dot, so the formatting does
        // not follow the locale.
        assertEquals("4.6", MainActivity.getDevicePhysicalScreenSize(card));
        // 0x1F91D lies above the Basic Multilingual Plane, so the returned string is a surrogate
        // pair of length 2, while 0x270C fits in one char.
        assertEquals(0x1F91D, MainActivity.getEmijoByUnicode(0x1F91D).codePointAt(0));
        assertEquals(2, MainActivity.getEmijoByUnicode(0x1F91D).length());
        assertEquals("\u270C", MainActivity.getEmijoByUnicode(0x270C));
    }

    @Test
    public void colourMatchAllowsTheTolerancePerChannel() {
        ColorTouchAreas areas = new ColorTouchAreas();
        // The tolerance is 25 per channel. 0xE6 is 230, and 255 - 230 = 25, and 0x19 is 25, so
        // each channel differs by exactly 25 and matches. 0xE5 is 229, a difference of 26, and
        // 0x1A is 26 in green or blue, so each of the last three fails.
        assertTrue(areas.closeMatch(0xFFFF0000, 0xFFE61919, 25));
        assertFalse(areas.closeMatch(0xFFFF0000, 0xFFE50000, 25));
        assertFalse(areas.closeMatch(0xFFFF0000, 0xFFFF1A00, 25));
        assertFalse(areas.closeMatch(0xFFFF0000, 0xFFFF001A, 25));
    }
}
