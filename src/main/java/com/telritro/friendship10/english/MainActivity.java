/*
 * Plays an animated card: onCreate reads the to and from names, message, Base64 recording and app
 * code from preferences, then builds the card, shows a connection toast with its views hidden, or
 * does neither. The choice depends on a network check, the stored to-name key and whether the
 * code's last four characters equal ad_key17. Static fields hold these strings, which the
 * getVariable getters expose, and the media players. A release on a red area of the hotspot mask
 * plays the recording, and after it ends a white release restores the intro. Pause and back-key
 * handlers pause sound, and ad loading is tried six seconds after each scheduling.
 */
package com.telritro.friendship10.english;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity implements View.OnTouchListener {

    /**
     * recordStarted stays true from a red tap until the white reset. ready turns true only after
     * the 6 s intro delay. playbackCompleted is true from the end of a message until the next
     * release. cardShown is true once onCreate has set up the card, players and toggle.
     */
    boolean cardShown = false;
    /**
     * True from the moment the message starts playing until its completion callback. onTouch and
     * onResume compare it with fs_record.isPlaying() to tell a paused message (true but not
     * playing) from the idle state (false and not playing).
     */
    boolean recording = false;
    boolean playbackCompleted = false;
    boolean recordStarted = false;
    boolean ready = false;

    /**
     * Loaded only in the card branch of onCreate and null in the other branches. Nothing that
     * starts them can run there: the touch path needs ready, and the button listeners are set only
     * in the card branch.
     */
    Animation flashingAnimation;
    Animation textAnimation;
    Animation leftOriginalAnimation;
    Animation toggleAnimation;
    Animation introAnimation;
    Animation fadeAnimation;
    Animation scaleAnimation;
    Animation resizeAnimation;
    Animation birdAnimation;
    Animation flapAnimation;

    /**
     * Static, so they refer to the views from the most recent onCreate that assigned them, which
     * need not be this instance's.
     */
    public static ToggleButton toggleBmain;
    public static TextView To;
    public static TextView From;

    GifViewImage1 gifView;
    ImageView leftTopImage;
    ImageView rightTopImage;
    ImageView leftMidImage;
    ImageView rightMidImage;
    ImageView leftBottomImage;
    ImageView rightBottomImage;

    Button clickMe;
    private Button closeBtn;

    /**
     * This is the To view's own params object. It is kept so onTouch can switch the view's parent
     * alignment between top and bottom and then reapply it.
     */
    RelativeLayout.LayoutParams toLayoutParams;

    /**
     * Static so a new instance's onCreate can release the players left by an earlier one before it
     * creates its own. fs_sound loops the background music, fs_record plays the decoded message
     * and button_push gives the click sound.
     */
    public static MediaPlayer fs_sound;
    public static MediaPlayer fs_record;
    public static MediaPlayer button_push;

    /**
     * Unicode code points for getEmijoByUnicode. Values above 0xFFFF, such as 0x1F91D, lie outside
     * the Basic Multilingual Plane and become two UTF-16 chars. UniFingerUp shares the thumbs-up
     * value.
     */
    public static int UniHandsShake = 0x1F91D;
    public static int UniClinkingBeerMugs = 0x1F37B;
    public static int UniGrimacingFace = 0x1F62C;
    public static int UniFaceWithTearsOfJoy = 0x1F602;
    public static int UniSmilingFaceWithOpenMouthAndColdSweat = 0x1F605;
    public static int UniVictoryHand = 0x270C;
    public static int UniSmilingFaceWithSunglasses = 0x1F60E;
    public static int UniThumbsUp = 0x1F44D;
    public static int UniSelfie = 0x1F933;
    public static int UniHuggingFace = 0x1F917;
    public static int UniStarStruck = 0x1F929;
    public static int UniSmilingFaceWithSmilingEyes = 0x1F60A;
    public static int UniBeamingFaceWithSmilingEyes = 0x1F601;
    public static int UniNoSign = 0x1F6AB;
    public static int UniCheckMark = 0x2705;
    public static int UniFingerUp = UniThumbsUp;

    /**
     * Paths relative to the assets folder, the form Typeface.createFromAsset expects.
     */
    public static String FontInitial = "fonts/Fascinate.ttf";
    public static String Font1Header = "fonts/METALORD.ttf";
    public static String Font2Other = "fonts/CONFN.ttf";
    public static String FontNames = "fonts/Marker.ttf";

    /**
     * Hold the preference names read in the first lookup step of onCreate. Each one names the file
     * and key under which the matching value below is stored.
     */
    String toNameKey;
    String fromNameKey;
    String messageKey;
    String imageKey;
    String recordMessageKey;
    String colorMsgHexKey;
    String appCodeKey;

    /**
     * Values from the second lookup step. They are static so the static getVariable getters can
     * return them. In the card branch toName and fromName are cut to 16 characters.
     */
    static String toName;
    static String fromName;
    static String message;
    static String imageValue;
    static String recordMessage;
    static String msgColorHex;
    static String appCode;

    /**
     * The capitalised form of the to-name. It is set only when the card branch runs with both key
     * names present, and getVariableToPerson returns it instead of toName.
     */
    static String displayToName;

    /**
     * Candidate text colours for To in #RRGGBB form, which Color.parseColor accepts. One is drawn
     * at random on each card start.
     */
    String[] colorHexes = {"#008080","#000080","#FF0000","#FFFFFF","#00FFFF","#C0C0C0","#0000FF","#808080","#0000A0","#000000",
                           "#ADD8E6","#FFA500","#800080","#A52A2A","#FFFF00","#800000","#00FF00","#008000","#FF00FF","#808000"};

    /**
     * The last valid index, 19 for the 20 entries. It is derived from the array, so adding entries
     * keeps the random draw in range.
     */
    int colorIndexLimit = colorHexes.length - 1;
    /**
     * Written as a side effect of getDeviceWidthScreen, getDeviceHeightScreen and getDeviceDensity
     * (theDensity), so they hold the last values those methods computed.
     */
    public static int widthScreen;
    public static int heightScreen;
    public CharSequence screenDensity;
    public static String theDensity;

    /**
     * Character.toChars returns one char for a BMP value such as 0x270C and a surrogate pair for
     * one such as 0x1F44D, so the string has length 1 or 2.
     */
    public static String getEmijoByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }

    /**
     * Gives each key its own SharedPreferences file named after the key and stores the value under
     * that same key. apply() writes to disk in the background, but the in-memory value is visible
     * to getPref at once.
     */
    public static void putPref(String key, String value, Context c) {
        SharedPreferences pref = c.getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reads from the same per-key file that putPref uses. A key never written yields the empty
     * string, which onCreate's checks treat as absent.
     */
    public static String getPref(String key, Context c){
        SharedPreferences pref = c.getSharedPreferences(key,MODE_PRIVATE);
        return pref.getString(key, "");

    }

    /**
     * reset rewinds the animation and clearAnimation drops any animation still attached to To, so
     * each call replays it from the start. onCreate and both touch transitions call it.
     */
    public void RunAnimationCombine() {
        Animation birdAnimationCombined = AnimationUtils.loadAnimation(this, R.anim.onomatopoeiabirdanimationcombine);
        birdAnimationCombined.reset();
        To.clearAnimation();
        To.startAnimation(birdAnimationCombined);
    }

    /**
     * Tests thresholds from highest to lowest, and each test accepts values above the threshold or
     * within 1e-8 of it. Density 2.625 fails 4.0 and 3.0 but exceeds 2.0, giving XHDPI, and 0.75
     * gives LDPI. The context must be an Activity for the cast, and the result is also stored in
     * theDensity.
     */
    public static String getDeviceDensity(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double value = context.getResources().getDisplayMetrics().density;

        int resultXXXHDPI = Double.compare(value, 4.0);
        int resultXXHDPI = Double.compare(value, 3.0);
        int resultXHDPI = Double.compare(value, 2.0);
        int resultHDPI = Double.compare(value, 1.5);
        int resultMDPI = Double.compare(value, 1.0);
        if ((Math.abs(value - 4.0) < 0.00000001) || (resultXXXHDPI > 0)) { theDensity = "XXXHDPI";
        } else if ((resultXXHDPI > 0) || (Math.abs(value - 3.0) < 0.00000001)) { theDensity = "XXHDPI";
        } else if ((resultXHDPI > 0) || (Math.abs(value - 2.0) < 0.00000001)) { theDensity = "XHDPI";
        } else if ((resultHDPI > 0) || (Math.abs(value - 1.5) < 0.00000001)) { theDensity = "HDPI";
        } else if ((resultMDPI > 0) || (Math.abs(value - 1.0) < 0.00000001)) { theDensity = "MDPI";
        } else if (resultMDPI < 0) { theDensity = "LDPI";} return theDensity;
    }

    /**
     * Reads the display size in pixels through the Activity's WindowManager, so the context must
     * be an Activity. The result is also stored in heightScreen.
     */
    public static int getDeviceHeightScreen(Context context) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        heightScreen = size.y;
        return heightScreen;
    }

    /**
     * Divides the pixel counts by the x and y dpi to get inches, then takes the diagonal. At 1080
     * by 1920 pixels and 420 dpi each way, 2.571 and 4.571 inches give about 5.245, which formats
     * as 5.2.
     */
    public static String getDevicePhysicalScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixel dimensions of physical screen
        int pxWidth = metrics.widthPixels;
        int pxHeight = metrics.heightPixels;
        // Pixel density of physical screen
        double dpiX = metrics.xdpi;
        double dpiY = metrics.ydpi;
        // Physical screen dimensions in inches
        double diagonalInches = Math.sqrt(Math.pow(pxWidth/dpiX, 2) + Math.pow(pxHeight/dpiY, 2));
        // English symbols force a dot as decimal separator, so Double.valueOf can parse the text
        // back in any device locale; a comma would make it throw NumberFormatException. The round
        // trip also turns a whole value formatted as 5 into 5.0.
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String format = df.format(diagonalInches);
        double dnumber = Double.valueOf(format);
        return Double.toString(dnumber);
    }

    /**
     * Same as getDeviceHeightScreen but for the x size, which it stores in widthScreen.
     */
    public static int getDeviceWidthScreen(Context context) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        widthScreen = size.x;
        return widthScreen;
    }

    /**
     * Returns the last four characters, for example 1234 from AB1234. appCode must already be
     * loaded by onCreate and hold at least four characters, or substring throws. onCreate, the
     * lifecycle handlers and displayAds compare this with ad_key17.
     */
    public static String getVariableAppCode() {
        return appCode.substring(appCode.length() - 4);
    }

    /**
     * These getters return the static values set by the most recent onCreate. Before any onCreate
     * has run they return null.
     */
    public static String getVariableFromPerson() {
        return fromName;
    }

    public static String getVariableImage() {
        return imageValue;
    }

    public static String getVariableMessage() {
        return message;
    }

    public static String getVariableMsgColorHex() {
        return msgColorHex;
    }

    public static String getVariableRecordMessage() {
        return recordMessage;
    }

    public static String getVariableToPerson() {
        return displayToName;
    }

    /**
     * Converts with the display's density and then drops the fraction. 10 dp at density 2.625 is
     * 26.25 px, returned as 26.0, and callers cast it to int for margins.
     */
    public float convertDpToPx(float dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * On API 23 and up, a missing WRITE_EXTERNAL_STORAGE grant starts the system request with code
     * 1 and returns false at once. The user's answer arrives later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }

    private static final String TAG = "Permission";

    /**
     * finishAffinity, available from API 16, ends this activity and those below it in the task
     * that share its affinity. Older versions finish only this one.
     */
    private void closeNow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            finish();
        }
    }

    /**
     * Only one permission is requested, so only the first result is read. A denial, or an
     * interrupted request with empty arrays, closes the app's activities.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
        } else {
            closeNow();
        }
    }

    /**
     * Returns the ARGB pixel of the given image at view coordinates x, y, or 0 when the view is
     * absent or x, y lie outside its bitmap (a finger released off the view).
     */
    public int getHotspotColor (int hotspotId, int x, int y) {
        ImageView img = (ImageView) findViewById (hotspotId);
        if (img == null) {
            return 0;
        }
        // The drawing cache holds the view as drawn at its on-screen size, so x and y are view
        // pixels rather than pixels of the source drawable. The copy made from the cache is what
        // gets read after the cache is switched off.
        img.setDrawingCacheEnabled(true);
        Bitmap hotspots = Bitmap.createBitmap(img.getDrawingCache());
        if(hotspots == null) {
            return 0;
        }
        img.setDrawingCacheEnabled(false);
        if (x < 0 || y < 0 || x >= hotspots.getWidth() || y >= hotspots.getHeight()) {
            return 0;
        }
        return hotspots.getPixel(x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down outside the focused EditText, focus is cleared and the soft keyboard
        // hidden. The event is then always passed to super, so the tap still reaches the view
        // under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outR = new Rect();
                v.getGlobalVisibleRect(outR);
                if (!outR.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView adds content, which is why the
        // window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The return value is not used. A denial arrives later in onRequestPermissionsResult and
        // closes the activities, while the setup below goes on meanwhile.
        isStoragePermissionGranted();

        // The touch listener is set in every branch. Where the card is not set up, ready and
        // playbackCompleted stay false, so onTouch reaches neither fs_record nor the views
        // assigned only in the card branch.
        ImageView fhotspot = (ImageView) findViewById(R.id.fhotspot);
        if (fhotspot != null) {
            fhotspot.setOnTouchListener(this);
        }

        // Two-step lookup: each fixed name first yields a stored key name, and that name then
        // yields the value. A missing first step gives an empty key name, which the branch test
        // below checks for the to-name.
        toNameKey = getPref("mykeyToName", getApplicationContext());
        fromNameKey = getPref("mykeyFromName", getApplicationContext());
        messageKey = getPref("mykeyMessage", getApplicationContext());
        imageKey = getPref("mykeyImage", getApplicationContext());
        recordMessageKey = getPref("mykeyRecordMessage", getApplicationContext());
        colorMsgHexKey = getPref("mykeyColorMsgHex", getApplicationContext());
        appCodeKey = getPref("myAppCode", getApplicationContext());

        toName = getPref(toNameKey, getApplicationContext());
        fromName = getPref(fromNameKey, getApplicationContext());
        message = getPref(messageKey, getApplicationContext());
        imageValue = getPref(imageKey, getApplicationContext());
        recordMessage = getPref(recordMessageKey, getApplicationContext());
        msgColorHex = getPref(colorMsgHexKey, getApplicationContext());
        appCode = getPref(appCodeKey, getApplicationContext());

        // Must come before the first isInternetWorking call. From Honeycomb on, the default policy
        // makes a network request on the main thread throw NetworkOnMainThreadException, and
        // permitAll lifts that.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        if((isInternetWorking() && (!toNameKey.equals(""))) && getVariableAppCode().equals(getString(R.string.ad_key17)) ||
           (isInternetWorking() && (!toNameKey.equals(""))) && (!getVariableAppCode().equals(getString(R.string.ad_key17))) ||
           (!isInternetWorking() && (!toNameKey.equals(""))) && (!getVariableAppCode().equals(getString(R.string.ad_key17)))) {

            cardShown = true;
            // A YES in this string resource turns on a toast that shows the density bucket.
            if (getString(R.string.topToastDENSITYYesNo).equals("YES")) {
                Toast.makeText(MainActivity.this, "DEVICE DENSITY= " + getDeviceDensity(this), Toast.LENGTH_LONG).show();
            }

            toggleAnimation = AnimationUtils.loadAnimation(this, R.anim.rotateanimation);
            introAnimation = AnimationUtils.loadAnimation(this, R.anim.introoomanimation);
            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeinoutanimation);
            scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scaleinanimation);
            flashingAnimation = AnimationUtils.loadAnimation(this, R.anim.fastflashinganimation);
            textAnimation = AnimationUtils.loadAnimation(this, R.anim.onomatopoeiatextanimation);
            leftOriginalAnimation = AnimationUtils.loadAnimation(this, R.anim.leftoriginalanimation);
            resizeAnimation = AnimationUtils.loadAnimation(this, R.anim.resizeanimation);
            birdAnimation = AnimationUtils.loadAnimation(this, R.anim.onomatopoeiabirdanimation);
            flapAnimation = AnimationUtils.loadAnimation(this, R.anim.onomatopoeiabirdanimationflap);

            toggleBmain = (ToggleButton) findViewById(R.id.toggleBmain);

            clickMe = (Button) findViewById(R.id.clickme);
            closeBtn = (Button) findViewById(R.id.closeBtn);

            gifView = (GifViewImage1)findViewById(R.id.myGif);

            leftTopImage = (ImageView)findViewById(R.id.leftTopView);
            rightTopImage = (ImageView)findViewById(R.id.rightTopView);
            leftMidImage = (ImageView)findViewById(R.id.leftMidView);
            rightMidImage = (ImageView)findViewById(R.id.rightMidView);
            leftBottomImage = (ImageView)findViewById(R.id.leftBottomView);
            rightBottomImage = (ImageView)findViewById(R.id.rightBottomView);

            Random rand = new Random();
            // nextInt(colorIndexLimit + 1) yields 0 to 19, covering every entry of colorHexes.
            int randomNum = rand.nextInt(colorIndexLimit + 1);

            To = (TextView)findViewById(R.id.To);
            From = (TextView)findViewById(R.id.From);

            // Index field for all Typefaces
            Typeface face1Other = Typeface.createFromAsset(getAssets(), Font2Other);

            To.setTypeface(face1Other);
            To.setTextColor(Color.parseColor(colorHexes[randomNum]));

            RunAnimationCombine();

            // The Handler posts to the looper of the main thread, where onCreate runs, so the
            // runnable touches the views on the UI thread. Until it runs, onTouch ignores red
            // releases.
            Handler waittoDisplayText = new Handler();
            waittoDisplayText.postDelayed(new Runnable(){
                @Override
                public void run() {
                    To.startAnimation(textAnimation);
                    gifView.startAnimation(flashingAnimation);
                    ready = true;
                }
            }, 6000);

            leftTopImage.startAnimation(birdAnimation);

            leftMidImage.startAnimation(flapAnimation);

            From.setTypeface(face1Other);

            // Background music starts looping at once. The toggle's checked state is what resumes
            // or pauses it later. A player left by an earlier screen is released first.
            if (fs_sound != null) { fs_sound.release(); }
            // MediaPlayer.create returns a player that is already prepared, so start can follow
            // directly.
            fs_sound = MediaPlayer.create(this, R.raw.happysnow);
            fs_sound.start();
            fs_sound.setLooping(true);

            // The click sound played by both buttons.
            button_push = MediaPlayer.create(this, R.raw.down_sound);

            if (fs_record != null) { fs_record.release(); }
            // A bare player in the idle state. It gets data only on the first red release, so
            // until then onResume's isPlaying check sees false.
            fs_record = new MediaPlayer();

            // Names of 17 or more characters keep only their first 16, so a 19-letter name loses
            // its last three. fromName is cut the same way but is not trimmed.
            if (toName.length() >= 17) {
                toName = toName.substring(0, Math.min(toName.length(), 16));
            }
            if (fromName.length() >= 17) {
                fromName = fromName.substring(0, Math.min(fromName.length(), 16));
            }
            // Spaces at either end, also one left at the cut, would give an empty or missing word.
            toName = toName.trim();

            // Nothing is formatted unless both key names are present, and in this branch toNameKey
            // is already non-empty, so fromNameKey decides. Otherwise displayToName keeps its
            // earlier static value, which may be null.
            if ((toNameKey.equals("")) || (fromNameKey.equals(""))) {
            } else {
                // Any whitespace character in the trimmed name means it holds at least two words.
                Pattern pattern = Pattern.compile("\\s");
                Matcher matcher = pattern.matcher(toName);
                boolean found = matcher.find();
                if (found) {
                    // Keeps only the first two words, each capitalized, so "red BLUE green" shows
                    // as "Red Blue". toName is trimmed, so a space here lies between two words.
                    String[] str = toName.split("\\s+");
                    displayToName = str[0].toUpperCase(Locale.ENGLISH).substring(0, 1) + str[0].toLowerCase(Locale.ENGLISH).substring(1) + " " + str[1].toUpperCase(Locale.ENGLISH).substring(0, 1) + str[1].toLowerCase(Locale.ENGLISH).substring(1);

                    To.setText(displayToName);
                    To.setSingleLine();
                }
                if (!found) {
                    // A single word gets the same casing, so sUNNY becomes Sunny. The trimmed name
                    // must not be empty here, or substring(0, 1) throws.
                    displayToName = toName.toUpperCase(Locale.ENGLISH).substring(0, 1) + toName.toLowerCase(Locale.ENGLISH).substring(1);

                    To.setText(displayToName);
                    To.setSingleLine();
                }
            }

            toLayoutParams = (RelativeLayout.LayoutParams) To.getLayoutParams();
            toLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            // Each Params and SizeParams pair is the same object, because getLayoutParams returns
            // the view's own instance. Margins set on one and sizes set on the other both take
            // effect when setLayoutParams applies it.
            RelativeLayout.LayoutParams leftTopParams = (RelativeLayout.LayoutParams) leftTopImage.getLayoutParams();
            RelativeLayout.LayoutParams leftTopSizeParams = (RelativeLayout.LayoutParams) leftTopImage.getLayoutParams();

            RelativeLayout.LayoutParams rightTopParams = (RelativeLayout.LayoutParams) rightTopImage.getLayoutParams();
            RelativeLayout.LayoutParams rightTopSizeParams = (RelativeLayout.LayoutParams) rightTopImage.getLayoutParams();

            RelativeLayout.LayoutParams leftMidParams = (RelativeLayout.LayoutParams) leftMidImage.getLayoutParams();
            RelativeLayout.LayoutParams leftMidSizeParams = (RelativeLayout.LayoutParams) leftMidImage.getLayoutParams();

            RelativeLayout.LayoutParams rightMidParams = (RelativeLayout.LayoutParams) rightMidImage.getLayoutParams();
            RelativeLayout.LayoutParams rightMidSizeParams = (RelativeLayout.LayoutParams) rightMidImage.getLayoutParams();

            RelativeLayout.LayoutParams leftBottomParams = (RelativeLayout.LayoutParams) leftBottomImage.getLayoutParams();
            RelativeLayout.LayoutParams leftBottomSizeParams = (RelativeLayout.LayoutParams) leftBottomImage.getLayoutParams();

            RelativeLayout.LayoutParams rightBottomParams = (RelativeLayout.LayoutParams) rightBottomImage.getLayoutParams();
            RelativeLayout.LayoutParams rightBottomSizeParams = (RelativeLayout.LayoutParams) rightBottomImage.getLayoutParams();

            // The bucket sets margins, size cuts and the To text size. XXXHDPI, XXHDPI and XHDPI
            // keep the layout sizes and differ only in text size (56, 40 and 50 dip), and LDPI
            // keeps everything as inflated. Margins are given in dp and converted, so 40 dp at
            // density 3.0 becomes 120 px.
            switch (getDeviceDensity(this)) {
                case "XXXHDPI":
                    leftTopParams.setMargins((int) convertDpToPx(40),0, 0, (int) convertDpToPx(10));
                    leftTopSizeParams.width = leftTopSizeParams.width;
                    leftTopSizeParams.height = leftTopSizeParams.height;
                    leftTopImage.setLayoutParams(leftTopSizeParams);

                    rightTopParams.setMargins(0,0, 0, (int) convertDpToPx(0));
                    rightTopSizeParams.width = rightTopSizeParams.width;
                    rightTopSizeParams.height = rightTopSizeParams.height;
                    rightTopImage.setLayoutParams(rightTopSizeParams);

                    leftMidParams.setMargins(0,0, 0, (int) convertDpToPx(10));
                    leftMidSizeParams.width = leftMidSizeParams.width;
                    leftMidSizeParams.height = leftMidSizeParams.height;
                    leftMidImage.setLayoutParams(leftMidSizeParams);

                    rightMidParams.setMargins(0,0, 0, 0);
                    rightMidSizeParams.width = rightMidSizeParams.width;
                    rightMidSizeParams.height = rightMidSizeParams.height;
                    rightMidImage.setLayoutParams(rightMidSizeParams);

                    leftBottomParams.setMargins(0,0, 0, (int) convertDpToPx(10));
                    leftBottomSizeParams.width = leftBottomSizeParams.width;
                    leftBottomSizeParams.height = leftBottomSizeParams.height;
                    leftBottomImage.setLayoutParams(leftBottomSizeParams);

                    rightBottomParams.setMargins((int) convertDpToPx(40),0,0, (int) convertDpToPx(10));
                    rightBottomSizeParams.width = rightBottomSizeParams.width;
                    rightBottomSizeParams.height = rightBottomSizeParams.height;
                    rightBottomImage.setLayoutParams(rightBottomSizeParams);

                    To.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 56F);
                    toLayoutParams.setMargins(0,0, 0, (int) convertDpToPx(0));
                    break;
                case "XXHDPI":
                    leftTopParams.setMargins((int) convertDpToPx(40),0, 0, (int) convertDpToPx(10));
                    leftTopSizeParams.width = leftTopSizeParams.width;
                    leftTopSizeParams.height = leftTopSizeParams.height;
                    leftTopImage.setLayoutParams(leftTopSizeParams);

                    rightTopParams.setMargins(0,0, 0, (int) convertDpToPx(0));
                    rightTopSizeParams.width = rightTopSizeParams.width;
                    rightTopSizeParams.height = rightTopSizeParams.height;
                    rightTopImage.setLayoutParams(rightTopSizeParams);

                    leftMidParams.setMargins(0,0, 0, (int) convertDpToPx(10));
                    leftMidSizeParams.width = leftMidSizeParams.width;
                    leftMidSizeParams.height = leftMidSizeParams.height;
                    leftMidImage.setLayoutParams(leftMidSizeParams);

                    rightMidParams.setMargins(0,0, 0, 0);
                    rightMidSizeParams.width = rightMidSizeParams.width;
                    rightMidSizeParams.height = rightMidSizeParams.height;
                    rightMidImage.setLayoutParams(rightMidSizeParams);

                    leftBottomParams.setMargins(0,0, 0, (int) convertDpToPx(10));
                    leftBottomSizeParams.width = leftBottomSizeParams.width;
                    leftBottomSizeParams.height = leftBottomSizeParams.height;
                    leftBottomImage.setLayoutParams(leftBottomSizeParams);

                    rightBottomParams.setMargins((int) convertDpToPx(40),0,0, (int) convertDpToPx(10));
                    rightBottomSizeParams.width = rightBottomSizeParams.width;
                    rightBottomSizeParams.height = rightBottomSizeParams.height;
                    rightBottomImage.setLayoutParams(rightBottomSizeParams);

                    To.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40F);
                    toLayoutParams.setMargins(0,0, 0, (int) convertDpToPx(0));
                    break;
                case "XHDPI":
                    leftTopParams.setMargins((int) convertDpToPx(40),0, 0, (int) convertDpToPx(10));
                    leftTopSizeParams.width = leftTopSizeParams.width;
                    leftTopSizeParams.height = leftTopSizeParams.height;
                    leftTopImage.setLayoutParams(leftTopSizeParams);

                    rightTopParams.setMargins(0,0, 0, (int) convertDpToPx(0));
                    rightTopSizeParams.width = rightTopSizeParams.width;
                    rightTopSizeParams.height = rightTopSizeParams.height;
                    rightTopImage.setLayoutParams(rightTopSizeParams);

                    leftMidParams.setMargins(0,0, 0, (int) convertDpToPx(10));
                    leftMidSizeParams.width = leftMidSizeParams.width;
                    leftMidSizeParams.height = leftMidSizeParams.height;
                    leftMidImage.setLayoutParams(leftMidSizeParams);

                    rightMidParams.setMargins(0,0, 0, 0);
                    rightMidSizeParams.width = rightMidSizeParams.width;
                    rightMidSizeParams.height = rightMidSizeParams.height;
                    rightMidImage.setLayoutParams(rightMidSizeParams);

                    leftBottomParams.setMargins(0,0, 0, (int) convertDpToPx(10));
                    leftBottomSizeParams.width = leftBottomSizeParams.width;
                    leftBottomSizeParams.height = leftBottomSizeParams.height;
                    leftBottomImage.setLayoutParams(leftBottomSizeParams);

                    rightBottomParams.setMargins((int) convertDpToPx(40),0,0, (int) convertDpToPx(10));
                    rightBottomSizeParams.width = rightBottomSizeParams.width;
                    rightBottomSizeParams.height = rightBottomSizeParams.height;
                    rightBottomImage.setLayoutParams(rightBottomSizeParams);

                    To.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50F);
                    toLayoutParams.setMargins(0,0, 0, (int) convertDpToPx(0));
                    break;
                // Sizes shrink by raw pixel counts, not dp, so the layout must give these views
                // fixed sizes for the subtraction to mean a smaller box. For example, leftTop
                // loses 50 px of width and 40 px of height.
                case "HDPI":
                    leftTopParams.setMargins((int) convertDpToPx(40),0, 0, (int) convertDpToPx(10));
                    leftTopSizeParams.width = leftTopSizeParams.width-50;
                    leftTopSizeParams.height = leftTopSizeParams.height-40;
                    leftTopImage.setLayoutParams(leftTopSizeParams);

                    rightTopParams.setMargins(0,0, 0, (int) convertDpToPx(0));
                    rightTopSizeParams.width = rightTopSizeParams.width-30;
                    rightTopSizeParams.height = rightTopSizeParams.height-30;
                    rightTopImage.setLayoutParams(rightTopSizeParams);

                    leftMidParams.setMargins(0,0, 0, (int) convertDpToPx(6));
                    leftMidSizeParams.width = leftMidSizeParams.width-50;
                    leftMidSizeParams.height = leftMidSizeParams.height-40;
                    leftMidImage.setLayoutParams(leftMidSizeParams);

                    rightMidParams.setMargins(0,0, 0, 0);
                    rightMidSizeParams.width = rightMidSizeParams.width-50;
                    rightMidSizeParams.height = rightMidSizeParams.height-40;
                    rightMidImage.setLayoutParams(rightMidSizeParams);

                    leftBottomParams.setMargins(0,0, 0, (int) convertDpToPx(10));
                    leftBottomSizeParams.width = leftBottomSizeParams.width-40;
                    leftBottomSizeParams.height = leftBottomSizeParams.height-40;
                    leftBottomImage.setLayoutParams(leftBottomSizeParams);

                    rightBottomParams.setMargins((int) convertDpToPx(40),0,0, (int) convertDpToPx(10));
                    rightBottomSizeParams.width = rightBottomSizeParams.width-50;
                    rightBottomSizeParams.height = rightBottomSizeParams.height-40;
                    rightBottomImage.setLayoutParams(rightBottomSizeParams);

                    To.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40F);
                    toLayoutParams.setMargins(0,0, 0, (int) convertDpToPx(0));
                    break;
                // Same scheme as HDPI, but several views lose 50 px of height instead of 40, and
                // leftMid gets a 16 dp bottom margin instead of 6.
                case "MDPI":
                    leftTopParams.setMargins((int) convertDpToPx(40),0, 0, (int) convertDpToPx(10));
                    leftTopSizeParams.width = leftTopSizeParams.width-50;
                    leftTopSizeParams.height = leftTopSizeParams.height-50;
                    leftTopImage.setLayoutParams(leftTopSizeParams);

                    rightTopParams.setMargins(0,0, 0, (int) convertDpToPx(0));
                    rightTopSizeParams.width = rightTopSizeParams.width-30;
                    rightTopSizeParams.height = rightTopSizeParams.height-30;
                    rightTopImage.setLayoutParams(rightTopSizeParams);

                    leftMidParams.setMargins(0,0, 0, (int) convertDpToPx(16));
                    leftMidSizeParams.width = leftMidSizeParams.width-50;
                    leftMidSizeParams.height = leftMidSizeParams.height-50;
                    leftMidImage.setLayoutParams(leftMidSizeParams);

                    rightMidParams.setMargins(0,0, 0, 0);
                    rightMidSizeParams.width = rightMidSizeParams.width-50;
                    rightMidSizeParams.height = rightMidSizeParams.height-50;
                    rightMidImage.setLayoutParams(rightMidSizeParams);

                    leftBottomParams.setMargins(0,0, 0, (int) convertDpToPx(10));
                    leftBottomSizeParams.width = leftBottomSizeParams.width-40;
                    leftBottomSizeParams.height = leftBottomSizeParams.height-40;
                    leftBottomImage.setLayoutParams(leftBottomSizeParams);

                    rightBottomParams.setMargins((int) convertDpToPx(40),0,0, (int) convertDpToPx(10));
                    rightBottomSizeParams.width = rightBottomSizeParams.width-50;
                    rightBottomSizeParams.height = rightBottomSizeParams.height-50;
                    rightBottomImage.setLayoutParams(rightBottomSizeParams);

                    To.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35F);
                    toLayoutParams.setMargins(0,0, 0, (int) convertDpToPx(0));
                    break;
                case "LDPI":
                    break;
            }

            // isChecked already holds the new state when the click listener runs, so checked
            // resumes the looping music and unchecked pauses it. setChecked calls elsewhere do not
            // trigger this listener, which is why they pause or start fs_sound themselves.
            toggleBmain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (toggleBmain.isChecked()) {
                        v.startAnimation(toggleAnimation);
                        fs_sound.start();
                        fs_sound.setLooping(true);
                    } else if(!toggleBmain.isChecked()) {
                        v.startAnimation(toggleAnimation);
                        fs_sound.pause();
                    }
                }
            });

            // Stops both players, finishes this activity and opens InteractionActivity. After
            // stop, the static fs_sound is no longer prepared, and a later onCreate releases it
            // and creates a new one.
            clickMe.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    button_push.start();
                    clickMe.clearAnimation();
                    flashingAnimation.reset();
                    switch (v.getId()) {
                        case R.id.clickme: {
                            fs_sound.stop();
                            fs_record.stop();
                            Intent myIntent;
                            myIntent = new Intent(MainActivity.this, InteractionActivity.class);
                            finish();
                            startActivity(myIntent);
                            showAdsRecursive();
                            break;
                        }
                    }
                }
            });
            // System.exit ends the process at once, so onPause and onDestroy do not run for this
            // activity.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    flashingAnimation.reset();
                    button_push.start();
                    System.exit(0);
                }
            });
        } else
          if ((!isInternetWorking()) && (getVariableAppCode().equals(getString(R.string.ad_key17)))) {

            // Offline with a matching code, only the toast shows and every interactive view is
            // hidden. cardShown stays false, so the lifecycle and back-key handlers skip the sound
            // and toggle calls.
            tToast(getString(R.string.topToast_Internet_Connection_on));

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

            closeBtn = (Button) findViewById(R.id.closeBtn);

            clickMe = (Button) findViewById(R.id.clickme);

            toggleBmain = (ToggleButton) findViewById(R.id.toggleBmain);

            gifView = (GifViewImage1)findViewById(R.id.myGif);

            leftTopImage = (ImageView)findViewById(R.id.leftTopView);
            rightTopImage = (ImageView)findViewById(R.id.rightTopView);
            leftMidImage = (ImageView)findViewById(R.id.leftMidView);
            rightMidImage = (ImageView)findViewById(R.id.rightMidView);
            leftBottomImage = (ImageView)findViewById(R.id.leftBottomView);
            rightBottomImage = (ImageView)findViewById(R.id.rightBottomView);

            clickMe.setVisibility(View.INVISIBLE);
            closeBtn.setVisibility(View.GONE);
            toggleBmain.setVisibility(View.INVISIBLE);
            gifView.setVisibility(View.INVISIBLE);
            leftTopImage.setVisibility(View.INVISIBLE);
            rightTopImage.setVisibility(View.INVISIBLE);
            leftMidImage.setVisibility(View.INVISIBLE);
            rightMidImage.setVisibility(View.INVISIBLE);
            leftBottomImage.setVisibility(View.INVISIBLE);
            rightBottomImage.setVisibility(View.INVISIBLE);

            // An earlier music player is released, and the new one is stopped before it plays. The
            // static field stays non-null for the next onCreate to release.
            if (fs_sound != null) { fs_sound.release(); }
            fs_sound = MediaPlayer.create(this, R.raw.happysnow);
            fs_sound.stop();
        }
        // Runs in every branch. The delayed displayAds loads ads only when the code matches
        // ad_key17.
        showAdsRecursive();
    }

    @Override
    protected void onPause() {
        // In each version path, the two task branches run the same pause under the same condition,
        // so which task is in front does not change the outcome. Only the API used to read the
        // tasks differs by version, and an empty task list skips the pause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Context context = getApplicationContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (!appTasks.isEmpty()) {
                // get the info from the currently running task
                ActivityManager.AppTask task = appTasks.get(0);
                if (!task.getTaskInfo().equals(context.getPackageName())) {
                    // Same test as in onResume: pausing is skipped where onCreate did not set up
                    // the card, or offline with the matching code.
                    if (cardShown && ((isInternetWorking() && (getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
                        ((!isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
                        (isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17))))) {
                        fs_sound.pause();
                        fs_record.pause();
                        // Unchecks the toggle so it shows the paused state; the ternary yields
                        // false because this runs only when the toggle is checked. onResume checks
                        // it again when it restarts the music.
                        if (toggleBmain.isChecked()) {
                            toggleBmain.setChecked(toggleBmain.isChecked()?false:true);
                        }
                    }
                } else if (cardShown && ((isInternetWorking() && (getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
                        ((!isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
                        (isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17))))) {
                    fs_sound.pause();
                    fs_record.pause();
                    if (toggleBmain.isChecked()) {
                        toggleBmain.setChecked(toggleBmain.isChecked()?false:true);
                    }
                }
            }
            // Activity requires super.onPause, which runs here after the sound has paused. The
            // banner is paused afterwards, and only if displayAds has already looked it up.
            super.onPause();
            if (mAdBnr1 != null) {
                mAdBnr1.pause();
            }
        } else {
                final Context context = getApplicationContext();
                final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks(1) returns at most the front task. This path is used before
                // Lollipop.
                final List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(1);
                if (!recentTasks.isEmpty()) {
                    ActivityManager.RunningTaskInfo task = recentTasks.get(0);
                    if (!task.topActivity.getPackageName().equals(context.getPackageName())) {
                        if (cardShown && ((isInternetWorking() && (getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
                            ((!isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
                            (isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17))))) {
                            fs_sound.pause();
                            fs_record.pause();
                            if (toggleBmain.isChecked()) {
                                toggleBmain.setChecked(toggleBmain.isChecked()?false:true);
                            }
                        }
                    } else if (cardShown && ((isInternetWorking() && (getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
                            ((!isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
                            (isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17))))) {
                        fs_sound.pause();
                        fs_record.pause();
                        if (toggleBmain.isChecked()) {
                            toggleBmain.setChecked(toggleBmain.isChecked()?false:true);
                        }
                    }
                }
                super.onPause();
                if (mAdBnr1 != null) { mAdBnr1.pause(); }
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdBnr1 != null) { mAdBnr1.resume(); }
        // Only a card that onCreate set up, and then: connected, or the app code differs from
        // ad_key17. fs_record and the listeners exist only there.
        if (cardShown && ((isInternetWorking() && (getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
            ((!isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
            (isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17))))) {
            // Equal values mean no message is held paused, so neither recording nor playing
            // resumes the music and checks the toggle. If recording is true but onPause stopped
            // fs_record, the values differ, and the message resumes instead while the music stays
            // paused. Right after onCreate this runs with recording false and an idle fs_record,
            // and starts fs_sound, which is already playing.
            if (fs_record.isPlaying() == recording) {
                fs_sound.start();
                toggleBmain.setChecked(true);
            }
            if ((fs_record.isPlaying()) != recording) {
                fs_record.start();
            }
        }
    }

    private AdView mAdBnr1;
    private String displayAds;
    private String testDeviceEnable;
    private InterstitialAd interstitial;

    /**
     * Posts displayAds to the main thread six seconds later. Each call schedules a separate run,
     * and no code here cancels a pending one.
     */
    public void showAdsRecursive() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                displayAds();
            }
        }, 6000);
    }

    /**
     * Creates a new interstitial on each call and looks up the banner, then loads both only when
     * the app code's last four characters equal ad_key17. A YES in NoTestDevicesYesNo marks the
     * emulator and the TEST_DEVICE_ID entry as test devices in the request.
     */
    public void displayAds() {

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mAdBnr1 = (AdView)findViewById(R.id.mAdBnr1);

        displayAds = getVariableAppCode();

        testDeviceEnable = getString(R.string.NoTestDevicesYesNo);
        if (testDeviceEnable.equals("YES")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("TEST_DEVICE_ID")
                    .build();
            if (displayAds.equals(getString(R.string.ad_key17))) {
                // Start loading the ad in the background.
                mAdBnr1.loadAd(adRequest);
                interstitial.loadAd(adRequest);

                // The listener is set after loadAd but before any load result can arrive. The
                // callback comes on the main thread, which is still busy with this method.
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });
            }
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();

            if (displayAds.equals(getString(R.string.ad_key17))) {
                // Start loading the ad in the background.
                mAdBnr1.loadAd(adRequest);
                interstitial.loadAd(adRequest);

                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });
            }
        }
    }

    /**
     * Shows the interstitial only once it has finished loading. onAdLoaded calls it.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * A long toast centred on screen, shown through the application context rather than this
     * activity's window.
     */
    public void tToast(String message){
        Toast toast=Toast.makeText( getApplicationContext(),message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Releases the banner after the activity is torn down. The media players stay in the static
     * fields until the next onCreate releases them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdBnr1 != null) {
            mAdBnr1.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the task moves behind others instead of this activity finishing, so
        // its state and the static players remain. Only the first event of a press is handled, and
        // repeats while the key is held go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            moveTaskToBack(true);
            if (cardShown && ((isInternetWorking() && (getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
                ((!isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17)))) ||
                (isInternetWorking()) && (!getVariableAppCode().equals(getString(R.string.ad_key17))))) {
                fs_sound.pause();
                fs_record.pause();
                if (toggleBmain.isChecked()) {
                    toggleBmain.setChecked(toggleBmain.isChecked()?false:true);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // X and Y are relative to the touched view, fhotspot, and are passed unchanged to the
        // hotspotMask lookup. The mask must therefore cover the same area at the same size, or the
        // colours will not line up with what the user sees.
        int eventaction = event.getAction();
        final int X = (int) event.getX();
        final int Y = (int) event.getY();

        // findViewById on a view also checks the view itself. This listener is attached only to
        // fhotspot, so the lookup returns the touched view.
        ImageView fhotspot = (ImageView) view.findViewById(R.id.fhotspot);
        if (fhotspot == null) {return false; }

        // The tag holds the drawable id last set, because an ImageView cannot report which
        // resource it shows. A missing tag stands for the initial fhotspot image.
        Integer newpic = (Integer)fhotspot.getTag();
        if(newpic==null) { newpic = R.drawable.fhotspot; }

        switch (eventaction ) {
            case MotionEvent.ACTION_DOWN:
                // Claim the gesture so that ACTION_UP is delivered
                switch (newpic) {
                    case R.drawable.fhotspot:
                        return true;
                }
                // Both paths return true, whichever image is shown.
                return true;
            case MotionEvent.ACTION_UP:
                int bgcolor1 = getHotspotColor (R.id.hotspotMask, X, Y);
                ColorTouchAreas colorTouchAreas = new ColorTouchAreas();
                // The gates are: no message started since the last reset, the intro delay has
                // passed, and closeMatch, given a tolerance of 25, finds the released pixel near
                // red. A missing mask or a release outside it gives 0 for the pixel. The inner
                // isPlaying check also requires that no message is playing.
                if ((!recordStarted) && (ready) && (colorTouchAreas.closeMatch(Color.RED, bgcolor1, 25))) {
                    if (fs_record.isPlaying() == recording) {
                        recordStarted = true;
                        try {
                            // The stored Base64 text is decoded into audio bytes and written to a
                            // file in the cache directory, because the player is fed a file
                            // descriptor.
                            byte[] decoded = Base64.decode(recordMessage, Base64.DEFAULT);

                            File tempFile = File.createTempFile("recordedMessage", "mp3|wav|m4a|ogg|flac", getCacheDir());
                            tempFile.deleteOnExit();
                            FileOutputStream fos = new FileOutputStream(tempFile);
                            fos.write(decoded);
                            fos.close();

                            // reset returns the player to the idle state, the only state in which
                            // setDataSource is allowed. Without it, a second message after a white
                            // reset would find the player in the completed state.
                            fs_record.reset();
                            FileInputStream fis = new FileInputStream(tempFile);
                            fs_record.setDataSource(fis.getFD());
                            // The stream can be closed once setDataSource returns, because the
                            // player no longer needs the caller's descriptor.
                            fis.close();

                            AudioManager xAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                            // Sets the shared music-stream volume to index 20. Flags 0 means no
                            // volume panel appears, and the change applies to every app that uses
                            // that stream.
                            xAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);

                            // prepare blocks this UI-thread handler until the player is ready to
                            // start.
                            fs_record.prepare();
                            fs_record.start();

                            // The intro scene gives way to the message scene. The top birds and
                            // the gif hide, and the bottom pair appears, reusing the bird and flap
                            // animations after their reset.
                            gifView.clearAnimation();
                            flashingAnimation.cancel();
                            flashingAnimation.reset();
                            gifView.setVisibility(View.INVISIBLE);

                            leftTopImage.clearAnimation();
                            birdAnimation.cancel();
                            birdAnimation.reset();
                            leftTopImage.setVisibility(View.INVISIBLE);
                            rightTopImage.setVisibility(View.INVISIBLE);

                            leftMidImage.clearAnimation();
                            flapAnimation.cancel();
                            flapAnimation.reset();

                            leftMidImage.setVisibility(View.INVISIBLE);
                            rightMidImage.setVisibility(View.VISIBLE);

                            leftBottomImage.setVisibility(View.VISIBLE);
                            leftBottomImage.startAnimation(flapAnimation);

                            rightBottomImage.setVisibility(View.VISIBLE);
                            rightBottomImage.startAnimation(birdAnimation);

                            // Removes the bottom rule and aligns To with the parent's top. The
                            // next call sets the rule value to R.id.To, and RelativeLayout treats
                            // any non-zero value as on, so To stays at the top with a 10 dp top
                            // margin.
                            toLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            toLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            toLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.To);
                            toLayoutParams.setMargins(0,(int) convertDpToPx(10), 0, (int) convertDpToPx(0));
                            To.setLayoutParams(toLayoutParams);

                            RunAnimationCombine();

                            Handler waittoTop = new Handler();
                            waittoTop.postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    To.startAnimation(flashingAnimation);
                                }
                            }, 6000);
                        }
                        catch (IOException e){
                            // An IOException from the file or the player clears recordStarted, so
                            // the next red release can try again. Returning here skips the music
                            // pause and the state changes below.
                            e.printStackTrace();
                            recordStarted = false;
                            return false;
                        }
                        // Runs once the message plays. recordStarted and recording then keep red
                        // taps ignored until the white reset.
                        fs_sound.pause();
                        if (toggleBmain.isChecked()) {
                            toggleBmain.setChecked(toggleBmain.isChecked()?false:true);
                        }

                        // The finger-up image and its tag change together, so at the next touch
                        // the tag still names the image shown.
                        fhotspot.setImageResource(R.drawable.fingerup);
                        fhotspot.setTag(R.drawable.fingerup);
                        recording = true;
                        playbackCompleted = false;

                        // Registered right after start. Completion is reported through the main
                        // looper, which cannot deliver it while this handler is still running, so
                        // it is not missed. On completion, ready turns false to block red
                        // releases, the music and toggle return, clickMe appears flashing, and ads
                        // are scheduled again.
                        fs_record.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                recording = false;
                                playbackCompleted = true;
                                ready=false;
                                if (!toggleBmain.isChecked()) {
                                    toggleBmain.setChecked(true);
                                }
                                fs_sound.start();
                                clickMe.setVisibility(View.VISIBLE);
                                clickMe.startAnimation(flashingAnimation);
                                showAdsRecursive();
                            }
                        });
                    }
                }
                // Checked on the same release, after the red block. The flag is cleared below
                // whatever colour was hit, so only the first release after the message ends can
                // trigger the reset.
                if(playbackCompleted){
                    if (colorTouchAreas.closeMatch(Color.WHITE, bgcolor1, 25)) {
                        // Reverses the red path: the finger image goes back, the bottom pair
                        // hides, and the top birds and gif return. To is realigned to the bottom,
                        // and a new six-second delay passes before ready turns true again.
                        recordStarted = false;
                        fhotspot.setImageResource(R.drawable.fhotspot);
                        fhotspot.setTag(R.drawable.fhotspot);

                        rightMidImage.setVisibility(View.INVISIBLE);

                        leftBottomImage.clearAnimation();
                        flapAnimation.cancel();
                        flapAnimation.reset();
                        leftBottomImage.setVisibility(View.INVISIBLE);

                        rightBottomImage.clearAnimation();
                        birdAnimation.cancel();
                        birdAnimation.reset();
                        rightBottomImage.setVisibility(View.INVISIBLE);

                        leftTopImage.setVisibility(View.VISIBLE);
                        leftTopImage.startAnimation(birdAnimation);

                        rightTopImage.setVisibility(View.VISIBLE);

                        leftMidImage.setVisibility(View.VISIBLE);
                        leftMidImage.startAnimation(flapAnimation);

                        // Removes the top rule and restores bottom alignment, and the non-zero
                        // R.id.To value in the next call leaves that rule on. The 10 dp top margin
                        // set on the red path stays in toLayoutParams.
                        toLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
                        toLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        toLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.To);
                        To.setLayoutParams(toLayoutParams);

                        RunAnimationCombine();

                        gifView.setVisibility(View.VISIBLE);

                        Handler waittoDisplayText = new Handler();
                        waittoDisplayText.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                To.startAnimation(textAnimation);
                                gifView.startAnimation(flashingAnimation);
                                ready = true;
                            }
                        }, 6000);

                        if (!toggleBmain.isChecked()) {
                            toggleBmain.setChecked(true);
                        }

                        fs_sound.start();

                        // clickMe loses its flashing and stays hidden until the next message
                        // completes.
                        clickMe.clearAnimation();
                        flashingAnimation.reset();

                        flashingAnimation.reset();
                        clickMe.setVisibility(View.INVISIBLE);
                        closeBtn.setVisibility(View.GONE);
                    }
                    playbackCompleted=false;
                }
                break;
        }
        // Up and move events return false. The down already returned true, so the view still
        // receives the rest of the gesture.
        return false;
    }

    /**
     * Returns true only when a request to the address in the internet.check.url system property (by
     * default a public host over HTTPS) answers 200. Any IOException gives false. The connect
     * timeout is 10 s, and the call blocks the calling thread.
     */
    public boolean isInternetWorking() {
        boolean success = false;
        try {
            URL url = new URL(System.getProperty("internet.check.url", "https://google.com"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.connect();
            // getResponseCode sends the request and waits for the status line. HttpURLConnection
            // follows same-protocol redirects by default, so a redirect that ends in 200 also
            // counts as working.
            success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

}
