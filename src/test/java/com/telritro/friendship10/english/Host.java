package com.telritro.friendship10.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host set-up for the tests and the start: what a device gives this app and Robolectric does not.
 */
final class Host {

    private static HttpServer online;

    private Host() {
    }

    /** isInternetWorking asks a local server that answers 200. */
    static void goOnline() throws IOException {
        if (online == null) {
            online = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            online.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            online.start();
        }
        System.setProperty("internet.check.url", "http://127.0.0.1:" + online.getAddress().getPort() + "/");
    }

    /** isInternetWorking asks a closed local port. */
    static void goOffline() {
        System.setProperty("internet.check.url", "http://127.0.0.1:1/");
    }

    /**
     * The two background tunes last 10 minutes and every other clip 1 s; the task list holds the
     * app's task, as on a device.
     */
    static void setUpDevice() {
        String clips = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
        Set<DataSource> tunes = Set.of(DataSource.toDataSource(clips + R.raw.happysnow),
                DataSource.toDataSource(clips + R.raw.fs_sound_new));
        ShadowMediaPlayer.setMediaInfoProvider(
                dataSource -> new ShadowMediaPlayer.MediaInfo(tunes.contains(dataSource) ? 600000 : 1000, 0));
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(new ActivityManager.RecentTaskInfo());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(Collections.singletonList(task));
    }

    /** Starts the manifest's launcher activity and returns the intent it starts. */
    static Intent launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launcherIntent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(launcher, launcherIntent).setup().get();
        return shadowOf(started).getNextStartedActivity();
    }

    /** Launcher, then the activity it opens, set up as the host does. */
    static ActivityController<MainActivity> openCard() throws ClassNotFoundException {
        return Robolectric.buildActivity(MainActivity.class, launch()).setup();
    }

    /** Plays the card's message to its end, then continues to the game as a user does. */
    static ActivityController<InteractionActivity> openGame(MainActivity card) {
        idle(6000);
        tapRed(card);
        idle(1100);
        card.findViewById(R.id.clickme).performClick();
        return Robolectric.buildActivity(InteractionActivity.class, shadowOf(card).getNextStartedActivity()).setup();
    }

    /** A tap at the card's centre, where the hotspot mask is red. */
    static void tapRed(MainActivity card) {
        View hotspot = card.findViewById(R.id.fhotspot);
        tap(hotspot, hotspot.getWidth() / 2f, hotspot.getHeight() / 2f);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger down and up at x, y of the view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger down at the view's centre, dragged above the view and released there. */
    static void dragOff(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, -20, 0));
    }
}
