package com.telritro.friendship10.english;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

public class InteractionActivity extends Activity implements View.OnTouchListener {

	private static final String TAG = "InteractionActivity";
	/**
	 * networkAvailable starts true. onResume may change it and saves it under
	 * "networkConnectionIsAvailable".
	 */
	boolean leavingScreen=false, networkAvailable=true;
	/**
	 * messageIndexLimit is the highest index used in setWonMessage. It must stay one less than the
	 * length of colorPalette and of the message array there, both 20 entries.
	 */
	int messageIndexLimit = 19, colorIndexLimit = 19, touchedColor,
			toastTextSize = 20, toastBottomMargin = 20,toastTopMargin = 50;
	float wideTextSize = 35, messageTextSize = 17, titleTextSize = 22;
	/**
	 * A game ends when either counter reaches 5. Only a loss resets them here.
	 */
	int winCount = 0, loseCount = 0;
	boolean gameStarted = false, ready = true, playable = true, canPlay = true, lastRoundWon = false,
			finalStage = false, balloonsActive = true;
	public static ToggleButton toggleBsubMain;
	public static MediaPlayer playSound,winSound,loseSound,drawSound,completeGameSound,loseGameSound,
	                   perfectGameSound,ballooSound,drawGameSound;
	Button nextBtn;
	public TextView TxtFrom,messageDisplay;
	public String fromPerson,toPerson,toPersonTemp;
	public String[] arr;
	String apkDeletedPrefKey;
	RelativeLayout rootLayout;
	LinearLayout bottomBar;
	ImageView balloonCenter,ribbonLeft,ribbonRight,balloonRed,balloonBlue,balloonPurple,balloonYellow;
	ImageView choiceOne, choiceTwo, choiceThree, playerChoiceImage,computerChoiceImage;
	String playerChoice, computerChoice, result;
	String statusMessage = "";
	Random random ;
	TextView scoreText,statusText;
	Toast currentToast;
	GifViewImage2 gifView;
	static String greetingPrefix;
	Animation toggleAnim,bounceAnim,choiceAnim,spinAnim,nextAnim,floatAnim,fadeAnim,popAnim,slideAnim;
	private AdView mAdBnr1;
	private InterstitialAd interstitial;
	private String testDeviceEnable,displayAds;

	String[] colorPalette =   {
							   "#008080","#000080","#FF0000","#FFFFFF","#00FFFF","#C0C0C0","#0000FF",
							   "#808080","#0000A0","#000000","#ADD8E6","#FFA500","#800080","#A52A2A",
							   "#FFFF00","#800000","#00FF00","#008000","#FF00FF","#808000"};

	public static int getMovieWidthSubMain(){
		return 4;
	}

	/**
	 * This method will try to force the ActionBar to be shown as an OverFlow
	 * instead of adding an additional line for the ActionBar.
	 */
	private void makeActionOverflowMenuShown() {
		// devices with a hardware menu button don't show the action overflow menu
		try {
			// Clearing the private static flag sHasPermanentMenuKey on ViewConfiguration makes the
			// action bar draw an overflow button even on devices with a menu key. If the field is
			// absent, getDeclaredField throws and only a debug log is written.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			Log.d(TAG, e.getLocalizedMessage());
		}
	}

	/*
	 * Method to calculate the played game in the computer
	 */
	final void calculatePlay() {
		// nextInt(3) gives 0, 1 or 2, one value per choice, each equally likely.
		int random_int = random.nextInt(3);

		if (random_int == 0){
			computerChoice = getString(R.string.player_one);
			computerChoiceImage.setImageResource(R.drawable.scotchtape);
		}else if (random_int == 1){
			computerChoice = getString(R.string.player_two);
			computerChoiceImage.setImageResource(R.drawable.scotchtapeshort);
		}else if (random_int == 2){
			computerChoice = getString(R.string.player_three);
			computerChoiceImage.setImageResource(R.drawable.toiletpaper);
		}

		// Start looking for a winner or draw
		if (playerChoice.equals(getString(R.string.player_one)) && computerChoice.equals(getString(R.string.player_two))) {
			result = getString(R.string.computer_wins);
			loseCount = loseCount + 1;
			lastRoundWon = false;
			loseSound.start();
		} else if (playerChoice.equals(getString(R.string.player_one)) && computerChoice.equals(getString(R.string.player_three))) {
			result = getString(R.string.you_win);
			winCount = winCount + 1;
			lastRoundWon = true;
			winSound.start();
		} else if (playerChoice.equals(getString(R.string.player_two)) && computerChoice.equals(getString(R.string.player_one))) {
			result = getString(R.string.you_win);
			winCount = winCount + 1;
			lastRoundWon = true;
			winSound.start();
		} else if (playerChoice.equals(getString(R.string.player_two)) && computerChoice.equals(getString(R.string.player_three))) {
			result = getString(R.string.computer_wins);
			loseCount = loseCount + 1;
			lastRoundWon = false;
			loseSound.start();
		} else if (playerChoice.equals(getString(R.string.player_three)) && computerChoice.equals(getString(R.string.player_two))) {
			result = getString(R.string.you_win);
			winCount = winCount + 1;
			lastRoundWon = true;
			winSound.start();
		} else if (playerChoice.equals(getString(R.string.player_three)) && computerChoice.equals(getString(R.string.player_one))) {
			result = getString(R.string.computer_wins);
			loseCount = loseCount + 1;
			lastRoundWon = false;
			loseSound.start();
		} else if (playerChoice.equals(getString(R.string.player_three)) && computerChoice.equals(getString(R.string.player_three))) {
			result = getString(R.string.draw);
			lastRoundWon = false;
			drawSound.start();
			// Before each result clip the music stream volume is set to index 20, with flags 0 so
			// no volume panel is shown.
			AudioManager manager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
			manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
			drawGameSound.start();
		} else if (playerChoice.equals(getString(R.string.player_one)) && computerChoice.equals(getString(R.string.player_one))) {
			result = getString(R.string.draw);
			lastRoundWon = false;
			drawSound.start();
			AudioManager manager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
			manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
			drawGameSound.start();
		} else if (playerChoice.equals(getString(R.string.player_two)) && computerChoice.equals(getString(R.string.player_two))) {
			result = getString(R.string.draw);
			lastRoundWon = false;
			drawSound.start();
			AudioManager manager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
			manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
			drawGameSound.start();
		}
		// playerChoice must be set before this method runs. Winners are found by comparing the
		// getString results, so the three player strings must all differ; if two were equal, those
		// choices would be matched as the same one.
		tToastCustomide(result,toastTextSize,"TOP");
	}

	/*
	 * Method to validate if any player wins
	 */
	final void winGame() {
		//...Game played ended checking if any player wins or if its a draw
		if (lastRoundWon && winCount == 5) {
					// Check for the perfect game
					if(winCount==5 && loseCount==0){	
						// Fifth win with no loss: the completion clip plays first, and the
						// perfect-game clip plays when it ends.
						AudioManager manager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
						manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
						completeGameSound.start();
						//Waits for the completion event and plays the perfect game sound
						completeGameSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								  AudioManager manager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
								  manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
								  perfectGameSound.start();
								}
							});
					}else if(winCount==5){
						// Fifth win with at least one loss: only the completion clip plays.
						AudioManager manager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
						manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
						completeGameSound.start();
					}
					//...Game complete, now show final stage
					statusMessage = getString(R.string.won_game);
					scoreText.setText(winCount + " - " + loseCount);
					// This branch never sets canPlay back to true, so the choice buttons stay
					// locked once the game is won. After 5000 ms the game views are hidden and the
					// center balloon pops in for the final stage.
					Handler handler = new Handler();
					Runnable r = new Runnable() {
						public void run() {
							    finalStage = true;
								// cancel() acts only on the toast held in currentToast, the most
								// recently created one.
								currentToast.cancel();
								// setActionBar now sees lastRoundWon true and winCount at 5, so it
								// shows the action bar.
								setActionBar();
								onToggleAndMusicSound();
								rootLayout.setBackgroundResource(R.drawable.bg_new_hp3);
								choiceOne.setVisibility(View.INVISIBLE);
								choiceTwo.setVisibility(View.INVISIBLE);
								choiceThree.setVisibility(View.INVISIBLE);
								playerChoiceImage.setVisibility(View.INVISIBLE);
								computerChoiceImage.setVisibility(View.INVISIBLE);
								statusText.setVisibility(View.INVISIBLE);
								scoreText.setVisibility(View.INVISIBLE);
								balloonCenter.startAnimation(popAnim);
								balloonCenter.setVisibility(View.VISIBLE);
						}
					};
					handler.postDelayed(r, 5000);
		}else if (lastRoundWon && winCount == 4) {
			    // Each branch shows how many wins are still needed, which is always 5 - winCount:
			    // 4 gives 1, 3 gives 2, 2 gives 3 and 1 gives 4.
			    int incrementWinCount = winCount - 3;
				tToastCustomide(incrementWinCount + " " + getString(R.string.more) + "\n" +
                                toPersonTemp+"!", toastTextSize-3, "TOP");
				//Handler approach
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						canPlay = true;
					}
				};
				// Re-enables the choices 2000 ms later. Each click sets canPlay to false, so this
				// delay is the shortest gap between rounds.
				handler.postDelayed(r, 2000);
		}else if (lastRoundWon && winCount == 3) {
			    int incrementWinCount = winCount - 1;
			    tToastCustomide(incrementWinCount + " " + getString(R.string.more) + "\n" +
			                     toPersonTemp+"!", toastTextSize-3, "TOP");
			    //Handler approach
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						canPlay = true;
					}
				};
				handler.postDelayed(r, 2000);
		}else if (lastRoundWon && winCount == 2) {
			    int incrementWinCount = winCount + 1;
			    tToastCustomide(incrementWinCount + " " + getString(R.string.more) + "\n" +
			                     toPersonTemp+"!", toastTextSize-3, "TOP");
			  //Handler approach
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						canPlay = true;
					}
				};
				handler.postDelayed(r, 2000);
		}else if (lastRoundWon && winCount == 1) {
			    int incrementWinCount = winCount + 3;
			    tToastCustomide(incrementWinCount + " " + getString(R.string.more) + "\n" +
                                 toPersonTemp+"!",toastTextSize-3,"TOP");
			    //Handler approach
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						canPlay = true;
					}
				};
				handler.postDelayed(r, 2000);
		}else{//Lose game rounds
			    // Every round not won lands here, draws included.
			    tToastCustomide(getString(R.string.pls_try_again) + " " + toPersonTemp+"!",
			    		         toastTextSize-3,"TOP");
			  //Handler approach
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						canPlay = true;
					}
				};
				handler.postDelayed(r, 2000);
		}

		if (loseCount == 5) {
			//...Game complete, the player lost
			canPlay = false;
			AudioManager manager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
			manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
			loseGameSound.start();
			// The fifth loss resets both counters, so the score lines at the end show 0 - 0.
			winCount = 0;
			loseCount = 0;
			statusMessage = getString(R.string.lets_play);
			tToastCustomide(getString(R.string.game_over) + "!",toastTextSize-3,"TOP");
			// Both toasts queue and appear one after the other.
			tToastCustomide(getString(R.string.play_again) + " " + toPersonTemp +"!",toastTextSize-3,"TOP");
			
			Handler handler = new Handler();
			Runnable r = new Runnable() {
				public void run() {
					rootLayout.setBackgroundResource(R.drawable.bg_new_hp2);
					playerChoiceImage.setVisibility(View.INVISIBLE);
					computerChoiceImage.setVisibility(View.INVISIBLE);
				}
			};
			// Two seconds later the background is restored and both choice images are hidden.
			handler.postDelayed(r, 2000);
			
			Handler handler1 = new Handler();
			Runnable r1 = new Runnable() {
				public void run() {
					    canPlay = true;
				}
			};
			handler1.postDelayed(r1, 7000);
			
		}
		// Runs after any reset, so a lost game shows the cleared status and score.
		statusText.setText(statusMessage);
		scoreText.setText(winCount + " - " + loseCount);
	}

	// Convert dp to pixels, truncated to a whole number
	public float convertDpToPx(float dp) {
		// px = dp × density, then truncated: 6 dp at density 2.625 is 15.75 and is returned as
		// 15.0. The return type is still float, so callers cast to int again.
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				metrics);
		return (int) px;
	}

	/**
	 * If the user uses the APK to install the app on the device then the APK
	 * file will be deleted to free up space on the device.
	 */
	public void deleteApkFileAfterInstall(File folder) {
		// The app name with whitespace and '!' removed becomes the file name: "My App!" gives
		// "MyApp", so the file sought is MyApp.apk. The comparison is case-sensitive.
		String trimApkName = getString(R.string.app_name).replaceAll("\\s+", "");
    	String removeExclamationPointApkName = trimApkName.replaceAll("!", "");
	    // listFiles returns null for a path that is not a readable directory, and nothing is done
	    // then.
	    File[] folderEntries = folder.listFiles();
	    if (folderEntries != null) {//Validate
			for (int i = 0; i < folderEntries.length; i++) {
				File entry = folderEntries[i];
				// If there is a sub-folder, recurse
				if (entry.isDirectory()) {
				    // Subfolders are searched depth first. A match inside a subfolder does not
				    // stop the scan of the parent folder.
				    deleteApkFileAfterInstall(entry);
				    continue;
				}
				// The APK file is named after the app
				if (entry.getName().equals(removeExclamationPointApkName + ".apk")) {
				    entry.delete();
				    // Ends the loop for this folder after the first match.
				    i = folderEntries.length;
				    //Save the fact the Apk has been deleted to the phone memory
					apkDeletedPrefKey = "1982198999";
					VerificationCardID.putBoolPref(apkDeletedPrefKey, true, this.getApplicationContext());
					MainActivity.putPref("mykeyAPKisDeleted", apkDeletedPrefKey, this.getApplicationContext());
				}
			}
	    }
	}

	/*
	 * Method to disable the back button while the game is running; once a
	 * balloon has been popped, any other key stops the music.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While balloonsActive is true, BACK is consumed here with a toast and never reaches
		// onKeyDown. The flag becomes false once a balloon is popped in onTouch.
		if(balloonsActive){
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if(finalStage){
					tToastCustomide(getString(R.string.back_btn_disabled_subc2)
                                   + " " + toPersonTemp+"!", toastTextSize-3, "TOP");
				}else{
					tToastCustomide(getString(R.string.lets_play)+"\n"
                                 + toPersonTemp+"!", toastTextSize-3, "TOP");
				}
		        return true;
		    }
		}else{
			// After a balloon is popped, every key except BACK stops the music and is consumed.
			// BACK goes on to onKeyDown.
			if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
		    	MainActivity.fs_sound.stop();
				return true;
		    }
		}
		return super.dispatchKeyEvent(event);
	}

	// ----------------------------------------------------------------------------
	// START OF ADDITIONAL ADD MODULE

	public void displayAds() {
		// Called on every tick of showAdsRecursive, so a new InterstitialAd is built each time.
		// Ads load only when the app code equals is_ads_available_yes, and the interstitial is
		// shown as soon as it finishes loading.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mAdBnr1 = (AdView) findViewById(R.id.ad_view_short);

		displayAds = MainActivity.getVariableAppCode();
		testDeviceEnable = getString(R.string.enable_testing);

		// The enable_testing string selects test-device requests instead of normal ones.
		if (testDeviceEnable.equals("YES")) {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("TEST_DEVICE_ID").build();

			if (displayAds.equals(getString(R.string.is_ads_available_yes))) {
				// Show the banner ad
				mAdBnr1.loadAd(adRequest);

				// Start loading the interstitial ad in the background
				interstitial.loadAd(adRequest);

				// Prepare an Interstitial Ad Listener
				interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						// Call displayInterstitial() function
						displayInterstitial();
					}
				});
			}
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();

			if (displayAds.equals(getString(R.string.is_ads_available_yes))) {

				// Show the banner ad
				mAdBnr1.loadAd(adRequest);

				// Start loading the interstitial ad in the background
				interstitial.loadAd(adRequest);

				// Prepare an Interstitial Ad Listener
				interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						// Call displayInterstitial() function
						displayInterstitial();
					}
				});
			}
		}
	}

	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	// END OF ADDITIONAL ADD MODULE
	// ---------------------------------------------------------------------------------

	// Returns the color of the given image view at the touch point
	public int getHotspotColor(int touchAreaColorId, int x, int y) {
		// Returns 0 when the view is missing, or when x and y lie outside the hotspot bitmap (a
		// finger released off the view). The coordinates come from the touched view, so both
		// views are expected to have the same size.
		ImageView img = (ImageView) findViewById(touchAreaColorId);
		if (img == null) {
			return 0;
		}

		img.setDrawingCacheEnabled(true);
		// Copies the view's drawing cache into a bitmap
		Bitmap hotspots = Bitmap.createBitmap(img.getDrawingCache());
		if (hotspots == null) {// Check for the existence of the bitmap
			return 0;
		}

		img.setDrawingCacheEnabled(false);
		if (x < 0 || y < 0 || x >= hotspots.getWidth() || y >= hotspots.getHeight()) {
			return 0;
		}
		return hotspots.getPixel(x, y);
	}

	// --------------------------------------------------------------------
	public boolean isInternetWorking() {
		// Check if the Internet connection is working
		boolean success = false;
		// This is a blocking call with a 10 s connect timeout. It runs on the main thread, which
		// the StrictMode policy set in onCreate permits. Only a 200 response counts; any other
		// code, or an IOException, gives false.
		try {
			URL url = new URL(System.getProperty("internet.check.url", "https://google.com"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.connect();
			success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	public void offToggleAndMusicSound() {
		if (toggleBsubMain.isChecked()) {
			toggleBsubMain.setChecked(false);
			MainActivity.fs_sound.pause();
		}
	}

	public void onToggleAndMusicSound() {
		if (!toggleBsubMain.isChecked()) {
			toggleBsubMain.setChecked(true);
			MainActivity.fs_sound.start();
		}
	}

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_interaction);

		// Allows network requests on the main thread (used by isInternetWorking())
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		ImageView hotspot = (ImageView) findViewById(R.id.ImageView);
		if (hotspot != null) {
			hotspot.setOnTouchListener(this);
		}

		//Initialize Random object
		random = new Random();

		rootLayout = (RelativeLayout)findViewById(R.id.root);
		bottomBar = (LinearLayout)findViewById(R.id.bottombar);

		// Declare tween animations
		toggleAnim = AnimationUtils.loadAnimation(this, R.anim.toggle_click);
		bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
		choiceAnim = AnimationUtils.loadAnimation(this, R.anim.player_choice_anim);
		spinAnim = AnimationUtils.loadAnimation(this, R.anim.spin_anim);
		nextAnim = AnimationUtils.loadAnimation(this, R.anim.next_btn_anim);
		floatAnim = AnimationUtils.loadAnimation(this, R.anim.float_anim);
		fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
		popAnim = AnimationUtils.loadAnimation(this, R.anim.pop_anim);
		slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_anim);

		// Buttons
		toggleBsubMain = (ToggleButton) findViewById(R.id.toggleBsub);
		nextBtn = (Button) findViewById(R.id.nextBtn);

		// Image views
		balloonCenter = (ImageView) findViewById(R.id.balloonCenter);
		ribbonLeft = (ImageView) findViewById(R.id.ribbonLeft);
		ribbonRight = (ImageView) findViewById(R.id.ribbonRight);
		balloonRed = (ImageView) findViewById(R.id.balloonRed);
		balloonBlue = (ImageView) findViewById(R.id.balloonBlue);
		balloonPurple = (ImageView) findViewById(R.id.balloonPurple);
		balloonYellow = (ImageView) findViewById(R.id.balloonYellow);
		choiceOne = (ImageView) findViewById(R.id.iconOne);
		choiceTwo = (ImageView) findViewById(R.id.iconTwo);
		choiceThree = (ImageView) findViewById(R.id.iconThree);
		playerChoiceImage = (ImageView) findViewById(R.id.png_image);
		computerChoiceImage = (ImageView) findViewById(R.id.png_image2);

		// Text views
		scoreText = (TextView) findViewById(R.id.text);
		statusText = (TextView) findViewById(R.id.status);

		gifView = (GifViewImage2) findViewById(R.id.gifview);

		// Text views
		TxtFrom = (TextView) findViewById(R.id.textFrom);
		messageDisplay = (TextView) findViewById(R.id.text_display_message);

		// Names held by MainActivity
		toPerson = MainActivity.getVariableToPerson();
		fromPerson = MainActivity.getVariableFromPerson();

		// Set the saved string value to a local variable
		greetingPrefix = getString(R.string.greet_txt_part);

		// Saves the layout parameters from each of the views
		RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
		// getLayoutParams() returns the same object on every call, so each "Params" and
		// "SizeParams" pair below is a single instance. Margins set through the first name take
		// effect when the second name is passed to setLayoutParams.
		LinearLayout.LayoutParams choiceOneParams = (LinearLayout.LayoutParams) choiceOne.getLayoutParams();
		LinearLayout.LayoutParams choiceOneSizeParams = (LinearLayout.LayoutParams) choiceOne.getLayoutParams();
		LinearLayout.LayoutParams choiceTwoParams = (LinearLayout.LayoutParams) choiceTwo.getLayoutParams();
		LinearLayout.LayoutParams choiceTwoSizeParams = (LinearLayout.LayoutParams) choiceTwo.getLayoutParams();
		LinearLayout.LayoutParams choiceThreeParams = (LinearLayout.LayoutParams) choiceThree.getLayoutParams();
		LinearLayout.LayoutParams choiceThreeSizeParams = (LinearLayout.LayoutParams) choiceThree.getLayoutParams();
		RelativeLayout.LayoutParams playerChoiceImageParams = (RelativeLayout.LayoutParams) playerChoiceImage.getLayoutParams();
		RelativeLayout.LayoutParams playerChoiceImageSizeParams = (RelativeLayout.LayoutParams) playerChoiceImage.getLayoutParams();
		RelativeLayout.LayoutParams computerChoiceImageParams = (RelativeLayout.LayoutParams) computerChoiceImage.getLayoutParams();
		RelativeLayout.LayoutParams computerChoiceImageSizeParams = (RelativeLayout.LayoutParams) computerChoiceImage.getLayoutParams();
		RelativeLayout.LayoutParams balloonCenterParams = (RelativeLayout.LayoutParams) balloonCenter.getLayoutParams();
		RelativeLayout.LayoutParams balloonCenterSizeParams = (RelativeLayout.LayoutParams) balloonCenter.getLayoutParams();
		RelativeLayout.LayoutParams ribbonLeftParams = (RelativeLayout.LayoutParams) ribbonLeft.getLayoutParams();
		RelativeLayout.LayoutParams ribbonLeftSizeParams = (RelativeLayout.LayoutParams) ribbonLeft.getLayoutParams();
		RelativeLayout.LayoutParams ribbonRightParams = (RelativeLayout.LayoutParams) ribbonRight.getLayoutParams();
		RelativeLayout.LayoutParams ribbonRightSizeParams = (RelativeLayout.LayoutParams) ribbonRight.getLayoutParams();
		RelativeLayout.LayoutParams balloonRedParams = (RelativeLayout.LayoutParams) balloonRed.getLayoutParams();
		RelativeLayout.LayoutParams balloonRedSizeParams = (RelativeLayout.LayoutParams) balloonRed.getLayoutParams();
		RelativeLayout.LayoutParams balloonBlueParams = (RelativeLayout.LayoutParams) balloonBlue.getLayoutParams();
		RelativeLayout.LayoutParams balloonBlueSizeParams = (RelativeLayout.LayoutParams) balloonBlue.getLayoutParams();
		RelativeLayout.LayoutParams balloonPurpleParams = (RelativeLayout.LayoutParams) balloonPurple.getLayoutParams();
		RelativeLayout.LayoutParams balloonPurpleSizeParams = (RelativeLayout.LayoutParams) balloonPurple.getLayoutParams();
		RelativeLayout.LayoutParams balloonYellowParams = (RelativeLayout.LayoutParams) balloonYellow.getLayoutParams();
		RelativeLayout.LayoutParams balloonYellowSizeParams = (RelativeLayout.LayoutParams) balloonYellow.getLayoutParams();
		// Based on the device density values the images will change std layout
		String deviceDensity = MainActivity.getDeviceDensity(this);
		switch (deviceDensity) {
		case "XXXHDPI":
			bottomBarParams.setMargins(0,0,0,(int)convertDpToPx(6f));
			bottomBar.setLayoutParams(bottomBarParams);
			choiceOneParams.setMargins(0, 0, 0, 0);
			// Assigning width and height to themselves keeps the XML size; at this density only
			// the margins change.
			choiceOneSizeParams.width = choiceOneSizeParams.width;
			choiceOneSizeParams.height = choiceOneSizeParams.height;
			choiceOne.setLayoutParams(choiceOneSizeParams);
			choiceTwoParams.setMargins(0, 0, 0, 0);
			choiceTwoSizeParams.width = choiceTwoSizeParams.width;
			choiceTwoSizeParams.height = choiceTwoSizeParams.height;
			choiceTwo.setLayoutParams(choiceTwoSizeParams);
			choiceThreeParams.setMargins(0, 0, 0, 0);
			choiceThreeSizeParams.width = choiceThreeSizeParams.width;
			choiceThreeSizeParams.height = choiceThreeSizeParams.height;
			choiceThree.setLayoutParams(choiceThreeSizeParams);
			playerChoiceImageParams.setMargins(0, 0, 0, 0);
			playerChoiceImageSizeParams.width = playerChoiceImageSizeParams.width;
			playerChoiceImageSizeParams.height = playerChoiceImageSizeParams.height;
			playerChoiceImage.setLayoutParams(playerChoiceImageSizeParams);
			computerChoiceImageParams.setMargins(0, 0, 0, 0);
			computerChoiceImageSizeParams.width = computerChoiceImageSizeParams.width;
			computerChoiceImageSizeParams.height = computerChoiceImageSizeParams.height;
			computerChoiceImage.setLayoutParams(computerChoiceImageSizeParams);
			balloonCenterParams.setMargins((int)convertDpToPx(40f),0, 0, (int)convertDpToPx(4f));
			balloonCenterSizeParams.width = balloonCenterSizeParams.width;
			balloonCenterSizeParams.height = balloonCenterSizeParams.height;
			balloonCenter.setLayoutParams(balloonCenterSizeParams);
			ribbonLeftParams.setMargins(0, 0, 0, (int)convertDpToPx(4f));
			ribbonLeftSizeParams.width  = ribbonLeftSizeParams.width;
			ribbonLeftSizeParams.height = ribbonLeftSizeParams.height;
			ribbonLeft.setLayoutParams(ribbonLeftSizeParams);
			ribbonRightParams.setMargins(0, 0, 0, (int)convertDpToPx(4f));
			ribbonRightSizeParams.width  = ribbonRightSizeParams.width;
			ribbonRightSizeParams.height = ribbonRightSizeParams.height;
			ribbonRight.setLayoutParams(ribbonRightSizeParams);
			balloonRedParams.setMargins((int)convertDpToPx(0f), 0, 0, (int)convertDpToPx(60f));
			balloonRedSizeParams.width  = balloonRedSizeParams.width;
			balloonRedSizeParams.height = balloonRedSizeParams.height;
			balloonRed.setLayoutParams(balloonRedSizeParams);
			balloonBlueParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonBlueSizeParams.width  = balloonBlueSizeParams.width;
			balloonBlueSizeParams.height = balloonBlueSizeParams.height;
			balloonBlue.setLayoutParams(balloonBlueSizeParams);
			balloonPurpleParams.setMargins((int)convertDpToPx(0f), 0, 0, (int)convertDpToPx(60f));
			balloonPurpleSizeParams.width  = balloonPurpleSizeParams.width;
			balloonPurpleSizeParams.height = balloonPurpleSizeParams.height;
			balloonPurple.setLayoutParams(balloonPurpleSizeParams);
			balloonYellowParams.setMargins((int)convertDpToPx(0f), 0, 0, (int)convertDpToPx(60f));
			balloonYellowSizeParams.width  = balloonYellowSizeParams.width;
			balloonYellowSizeParams.height = balloonYellowSizeParams.height;
			balloonYellow.setLayoutParams(balloonYellowSizeParams);
			
			// Toast text is in sp and is passed here minus 3, so 23 gives 20 sp. The toast margins
			// are dp values, converted in tToastCustomide. Title and message sizes are in dp.
			toastTextSize = 23;
			toastBottomMargin = 50;
			toastTopMargin = 50;
			titleTextSize = 25;
			wideTextSize = 48;
			messageTextSize = 22;
			break;
		case "XXHDPI":
			bottomBarParams.setMargins(0,0,0,(int)convertDpToPx(6f));
			bottomBar.setLayoutParams(bottomBarParams);
			choiceOneParams.setMargins(0, 0, 0, 0);
			choiceOneSizeParams.width = choiceOneSizeParams.width;
			choiceOneSizeParams.height = choiceOneSizeParams.height;
			choiceOne.setLayoutParams(choiceOneSizeParams);
			choiceTwoParams.setMargins(0, 0, 0, 0);
			choiceTwoSizeParams.width = choiceTwoSizeParams.width;
			choiceTwoSizeParams.height = choiceTwoSizeParams.height;
			choiceTwo.setLayoutParams(choiceTwoSizeParams);
			choiceThreeParams.setMargins(0, 0, 0, 0);
			choiceThreeSizeParams.width = choiceThreeSizeParams.width;
			choiceThreeSizeParams.height = choiceThreeSizeParams.height;
			choiceThree.setLayoutParams(choiceThreeSizeParams);
			playerChoiceImageParams.setMargins(0, 0, 0, 0);
			playerChoiceImageSizeParams.width = playerChoiceImageSizeParams.width;
			playerChoiceImageSizeParams.height = playerChoiceImageSizeParams.height;
			playerChoiceImage.setLayoutParams(playerChoiceImageSizeParams);
			computerChoiceImageParams.setMargins(0, 0, 0, 0);
			computerChoiceImageSizeParams.width = computerChoiceImageSizeParams.width;
			computerChoiceImageSizeParams.height = computerChoiceImageSizeParams.height;
			computerChoiceImage.setLayoutParams(computerChoiceImageSizeParams);
			balloonCenterParams.setMargins((int)convertDpToPx(40f),0, 0, (int)convertDpToPx(4f));
			balloonCenterSizeParams.width = balloonCenterSizeParams.width;
			balloonCenterSizeParams.height = balloonCenterSizeParams.height;
			balloonCenter.setLayoutParams(balloonCenterSizeParams);
			ribbonLeftParams.setMargins(0, 0, 0, (int)convertDpToPx(4f));
			ribbonLeftSizeParams.width  = ribbonLeftSizeParams.width;
			ribbonLeftSizeParams.height = ribbonLeftSizeParams.height;
			ribbonLeft.setLayoutParams(ribbonLeftSizeParams);
			ribbonRightParams.setMargins(0, 0, 0, (int)convertDpToPx(4f));
			ribbonRightSizeParams.width  = ribbonRightSizeParams.width;
			ribbonRightSizeParams.height = ribbonRightSizeParams.height;
			ribbonRight.setLayoutParams(ribbonRightSizeParams);
			balloonRedParams.setMargins((int)convertDpToPx(0f), 0, 0, (int)convertDpToPx(60f));
			balloonRedSizeParams.width  = balloonRedSizeParams.width;
			balloonRedSizeParams.height = balloonRedSizeParams.height;
			balloonRed.setLayoutParams(balloonRedSizeParams);
			balloonBlueParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonBlueSizeParams.width  = balloonBlueSizeParams.width;
			balloonBlueSizeParams.height = balloonBlueSizeParams.height;
			balloonBlue.setLayoutParams(balloonBlueSizeParams);
			balloonPurpleParams.setMargins((int)convertDpToPx(0f), 0, 0, (int)convertDpToPx(60f));
			balloonPurpleSizeParams.width  = balloonPurpleSizeParams.width;
			balloonPurpleSizeParams.height = balloonPurpleSizeParams.height;
			balloonPurple.setLayoutParams(balloonPurpleSizeParams);
			balloonYellowParams.setMargins((int)convertDpToPx(0f), 0, 0, (int)convertDpToPx(60f));
			balloonYellowSizeParams.width  = balloonYellowSizeParams.width;
			balloonYellowSizeParams.height = balloonYellowSizeParams.height;
			balloonYellow.setLayoutParams(balloonYellowSizeParams);
			
			toastTextSize = 21;
			toastBottomMargin = 40;
			toastTopMargin = 50;
			titleTextSize = 18;
			wideTextSize = 36;
			messageTextSize = 20;
			break;
		case "XHDPI":
			bottomBarParams.setMargins(0,0,0,(int)convertDpToPx(6f));
			bottomBar.setLayoutParams(bottomBarParams);
			choiceOneParams.setMargins(0, 0, 0, 0);
			choiceOneSizeParams.width = choiceOneSizeParams.width;
			choiceOneSizeParams.height = choiceOneSizeParams.height;
			choiceOne.setLayoutParams(choiceOneSizeParams);
			choiceTwoParams.setMargins(0, 0, 0, 0);
			choiceTwoSizeParams.width = choiceTwoSizeParams.width;
			choiceTwoSizeParams.height = choiceTwoSizeParams.height;
			choiceTwo.setLayoutParams(choiceTwoSizeParams);
			choiceThreeParams.setMargins(0, 0, 0, 0);
			choiceThreeSizeParams.width = choiceThreeSizeParams.width;
			choiceThreeSizeParams.height = choiceThreeSizeParams.height;
			choiceThree.setLayoutParams(choiceThreeSizeParams);
			playerChoiceImageParams.setMargins(0, 0, 0, 0);
			playerChoiceImageSizeParams.width = playerChoiceImageSizeParams.width;
			playerChoiceImageSizeParams.height = playerChoiceImageSizeParams.height;
			playerChoiceImage.setLayoutParams(playerChoiceImageSizeParams);
			computerChoiceImageParams.setMargins(0, 0, 0, 0);
			computerChoiceImageSizeParams.width = computerChoiceImageSizeParams.width;
			computerChoiceImageSizeParams.height = computerChoiceImageSizeParams.height;
			computerChoiceImage.setLayoutParams(computerChoiceImageSizeParams);
			balloonCenterParams.setMargins((int)convertDpToPx(40f),0, 0, (int)convertDpToPx(4f));
			balloonCenterSizeParams.width = balloonCenterSizeParams.width;
			balloonCenterSizeParams.height = balloonCenterSizeParams.height;
			balloonCenter.setLayoutParams(balloonCenterSizeParams);
			ribbonLeftParams.setMargins(0, 0, 0, (int)convertDpToPx(4f));
			ribbonLeftSizeParams.width  = ribbonLeftSizeParams.width;
			ribbonLeftSizeParams.height = ribbonLeftSizeParams.height;
			ribbonLeft.setLayoutParams(ribbonLeftSizeParams);
			ribbonRightParams.setMargins(0, 0, 0, (int)convertDpToPx(4f));
			ribbonRightSizeParams.width  = ribbonRightSizeParams.width;
			ribbonRightSizeParams.height = ribbonRightSizeParams.height;
			ribbonRight.setLayoutParams(ribbonRightSizeParams);
			balloonRedParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonRedSizeParams.width  = balloonRedSizeParams.width;
			balloonRedSizeParams.height = balloonRedSizeParams.height;
			balloonRed.setLayoutParams(balloonRedSizeParams);
			balloonBlueParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonBlueSizeParams.width  = balloonBlueSizeParams.width;
			balloonBlueSizeParams.height = balloonBlueSizeParams.height;
			balloonBlue.setLayoutParams(balloonBlueSizeParams);
			balloonPurpleParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonPurpleSizeParams.width  = balloonPurpleSizeParams.width;
			balloonPurpleSizeParams.height = balloonPurpleSizeParams.height;
			balloonPurple.setLayoutParams(balloonPurpleSizeParams);
			balloonYellowParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonYellowSizeParams.width  = balloonYellowSizeParams.width;
			balloonYellowSizeParams.height = balloonYellowSizeParams.height;
			balloonYellow.setLayoutParams(balloonYellowSizeParams);
			
			toastTextSize = 21;
			toastBottomMargin = 40;
			toastTopMargin = 50;
			titleTextSize = 23;
			wideTextSize = 50;
			messageTextSize = 22;
			break;
		case "HDPI":
			bottomBarParams.setMargins(0,0,0,(int)convertDpToPx(6f));
			bottomBar.setLayoutParams(bottomBarParams);
			choiceOneParams.setMargins(0, 0, 0, 0);
			choiceOneSizeParams.width = choiceOneSizeParams.width;
			choiceOneSizeParams.height = choiceOneSizeParams.height;
			choiceOne.setLayoutParams(choiceOneSizeParams);
			choiceTwoParams.setMargins(0, 0, 0, 0);
			choiceTwoSizeParams.width = choiceTwoSizeParams.width;
			choiceTwoSizeParams.height = choiceTwoSizeParams.height;
			choiceTwo.setLayoutParams(choiceTwoSizeParams);
			choiceThreeParams.setMargins(0, 0, 0, 0);
			choiceThreeSizeParams.width = choiceThreeSizeParams.width;
			choiceThreeSizeParams.height = choiceThreeSizeParams.height;
			choiceThree.setLayoutParams(choiceThreeSizeParams);
			playerChoiceImageParams.setMargins(0, 0, 0, 0);
			// This assumes the XML gives a fixed pixel width, which drops by 60 px here, e.g. 300
			// becomes 240. WRAP_CONTENT and MATCH_PARENT are the negative constants -2 and -1, not
			// sizes.
			playerChoiceImageSizeParams.width = playerChoiceImageSizeParams.width-60;
			playerChoiceImageSizeParams.height = playerChoiceImageSizeParams.height;
			playerChoiceImage.setLayoutParams(playerChoiceImageSizeParams);
			computerChoiceImageParams.setMargins(0, 0, 0, 0);
			computerChoiceImageSizeParams.width = computerChoiceImageSizeParams.width-60;
			computerChoiceImageSizeParams.height = computerChoiceImageSizeParams.height;
			computerChoiceImage.setLayoutParams(computerChoiceImageSizeParams);
			balloonCenterParams.setMargins((int)convertDpToPx(40f),0,0, (int)convertDpToPx(4f));
			balloonCenterSizeParams.width  = balloonCenterSizeParams.width;
			balloonCenterSizeParams.height = balloonCenterSizeParams.height;
			balloonCenter.setLayoutParams(balloonCenterSizeParams);
			ribbonLeftParams.setMargins(0, 0, 0, (int)convertDpToPx(4f));
			// Like the choice images, the ribbons shrink by 50 px on both axes at this density and
			// at MDPI.
			ribbonLeftSizeParams.width  = ribbonLeftSizeParams.width-50;
			ribbonLeftSizeParams.height = ribbonLeftSizeParams.height-50;
			ribbonLeft.setLayoutParams(ribbonLeftSizeParams);
			ribbonRightParams.setMargins(0, 0, 0, (int)convertDpToPx(4f));
			ribbonRightSizeParams.width  = ribbonRightSizeParams.width-50;
			ribbonRightSizeParams.height = ribbonRightSizeParams.height-50;
			ribbonRight.setLayoutParams(ribbonRightSizeParams);
			balloonRedParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonRedSizeParams.width  = balloonRedSizeParams.width;
			balloonRedSizeParams.height = balloonRedSizeParams.height;
			balloonRed.setLayoutParams(balloonRedSizeParams);
			balloonBlueParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonBlueSizeParams.width  = balloonBlueSizeParams.width;
			balloonBlueSizeParams.height = balloonBlueSizeParams.height;
			balloonBlue.setLayoutParams(balloonBlueSizeParams);
			balloonPurpleParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonPurpleSizeParams.width  = balloonPurpleSizeParams.width;
			balloonPurpleSizeParams.height = balloonPurpleSizeParams.height;
			balloonPurple.setLayoutParams(balloonPurpleSizeParams);
			balloonYellowParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonYellowSizeParams.width  = balloonYellowSizeParams.width;
			balloonYellowSizeParams.height = balloonYellowSizeParams.height;
			balloonYellow.setLayoutParams(balloonYellowSizeParams);
			
			toastTextSize = 20;
			toastBottomMargin = 20;
			toastTopMargin = 50;
			titleTextSize = 23;
			wideTextSize = 40;
			messageTextSize = 19;
			break;
		case "MDPI":
			bottomBarParams.setMargins(0,0,0,(int)convertDpToPx(6f));
			bottomBar.setLayoutParams(bottomBarParams);
			choiceOneParams.setMargins(0, 0, 0, 0);
			choiceOneSizeParams.width = choiceOneSizeParams.width;
			choiceOneSizeParams.height = choiceOneSizeParams.height;
			choiceOne.setLayoutParams(choiceOneSizeParams);
			choiceTwoParams.setMargins(0, 0, 0, 0);
			choiceTwoSizeParams.width = choiceTwoSizeParams.width;
			choiceTwoSizeParams.height = choiceTwoSizeParams.height;
			choiceTwo.setLayoutParams(choiceTwoSizeParams);
			choiceThreeParams.setMargins(0, 0, 0, 0);
			choiceThreeSizeParams.width = choiceThreeSizeParams.width;
			choiceThreeSizeParams.height = choiceThreeSizeParams.height;
			choiceThree.setLayoutParams(choiceThreeSizeParams);
			playerChoiceImageParams.setMargins(0, 0, 0, 0);
			playerChoiceImageSizeParams.width = playerChoiceImageSizeParams.width-60;
			playerChoiceImageSizeParams.height = playerChoiceImageSizeParams.height;
			playerChoiceImage.setLayoutParams(playerChoiceImageSizeParams);
			computerChoiceImageParams.setMargins(0, 0, 0, 0);
			computerChoiceImageSizeParams.width = computerChoiceImageSizeParams.width-60;
			computerChoiceImageSizeParams.height = computerChoiceImageSizeParams.height;
			computerChoiceImage.setLayoutParams(computerChoiceImageSizeParams);
			balloonCenterParams.setMargins((int)convertDpToPx(10f),0,0, (int)convertDpToPx(4f));
			balloonCenterSizeParams.width  = balloonCenterSizeParams.width;
			balloonCenterSizeParams.height = balloonCenterSizeParams.height;
			balloonCenter.setLayoutParams(balloonCenterSizeParams);
			ribbonLeftParams.setMargins(0, 0, 0, (int)convertDpToPx(4f));
			ribbonLeftSizeParams.width  = ribbonLeftSizeParams.width-50;
			ribbonLeftSizeParams.height = ribbonLeftSizeParams.height-50;
			ribbonLeft.setLayoutParams(ribbonLeftSizeParams);
			ribbonRightParams.setMargins(0, 0, 0, (int)convertDpToPx(4f));
			ribbonRightSizeParams.width  = ribbonRightSizeParams.width-50;
			ribbonRightSizeParams.height = ribbonRightSizeParams.height-50;
			ribbonRight.setLayoutParams(ribbonRightSizeParams);
			balloonRedParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonRedSizeParams.width  = balloonRedSizeParams.width;
			balloonRedSizeParams.height = balloonRedSizeParams.height;
			balloonRed.setLayoutParams(balloonRedSizeParams);
			balloonBlueParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonBlueSizeParams.width  = balloonBlueSizeParams.width;
			balloonBlueSizeParams.height = balloonBlueSizeParams.height;
			balloonBlue.setLayoutParams(balloonBlueSizeParams);
			balloonPurpleParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonPurpleSizeParams.width  = balloonPurpleSizeParams.width;
			balloonPurpleSizeParams.height = balloonPurpleSizeParams.height;
			balloonPurple.setLayoutParams(balloonPurpleSizeParams);
			balloonYellowParams.setMargins((int)convertDpToPx(0f),0 , 0, (int)convertDpToPx(60f));
			balloonYellowSizeParams.width  = balloonYellowSizeParams.width;
			balloonYellowSizeParams.height = balloonYellowSizeParams.height;
			balloonYellow.setLayoutParams(balloonYellowSizeParams);
			
			toastTextSize = 20;
			toastBottomMargin = 20;
			toastTopMargin = 50;
			titleTextSize = 22;
			wideTextSize = 35;
			messageTextSize = 17;
			break;
		// LDPI and any other density keep the XML layout, and the text sizes and toast margins
		// keep their MDPI values from the field declarations.
		case "LDPI":
			
			
			break;
		default:// Default mode
			
			break;
		}// End Switch Statement

		// Display Title in Action Bar
		setActionBar();

		// Initialize Variables in sound files
		if (MainActivity.fs_sound != null) { MainActivity.fs_sound.release(); }
		MainActivity.fs_sound = MediaPlayer.create(this, R.raw.fs_sound_new);
		// fs_sound is static on MainActivity and replaced here, after the card's player is
		// released, so later pause and stop calls from either class act on this player.
		MainActivity.fs_sound.start();
		MainActivity.fs_sound.setLooping(true);
		MainActivity.button_push = MediaPlayer.create(this, R.raw.button_push2);
		
		playSound = MediaPlayer.create(this, R.raw.dont_say_a_word);
		winSound = MediaPlayer.create(this, R.raw.great_job);
		loseSound = MediaPlayer.create(this, R.raw.im_sorry);
		drawSound = MediaPlayer.create(this, R.raw.keep_it_up);
		completeGameSound = MediaPlayer.create(this, R.raw.unbelievable);
		loseGameSound = MediaPlayer.create(this, R.raw.no_way_are_you_serious);
		perfectGameSound = MediaPlayer.create(this, R.raw.unexpectable_victory);
		ballooSound = MediaPlayer.create(this, R.raw.pong_ball_sound);
		drawGameSound = MediaPlayer.create(this, R.raw.keep_trying_play_the_game);
		// -------------------------------------------------------------------------------------
		// Get the Game started		
		tToastCustomide(getString(R.string.raise_the_greeting_balloons)
                       + "\n" + toPersonTemp+"!", toastTextSize-3, "TOP");
		// The two start-up toasts queue. The first one uses the toPersonTemp that setActionBar
		// filled.
		tToastCustomide(getString(R.string.lets_play) + "!", toastTextSize-3, "TOP");

		// Sound Toggle Button (Main Method)
		toggleBsubMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The toggle only starts or pauses fs_sound. A pause keeps the playback position.
				if (toggleBsubMain.isChecked()) {// Turn on
					v.startAnimation(toggleAnim);
					MainActivity.fs_sound.start();
					MainActivity.fs_sound.setLooping(true);
				} else if (!toggleBsubMain.isChecked()) {// Turn off
					v.startAnimation(toggleAnim);
					MainActivity.fs_sound.pause();
				}
				// ---------------------------------------------------------------
			}
		});

		// Next button event handler
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validates the stored network state
				if (networkAvailable) {
					//Select a view by their unique ID
					if (v.getId() == R.id.nextBtn) {

						// Stop the button animation
						nextBtn.clearAnimation();
						nextAnim.cancel();
						nextAnim.reset();

						// Stop the Music
						MainActivity.fs_sound.stop();
						// Play the click sound
						MainActivity.button_push.start();

						// Declare a new intent to be executed
						Intent flipperIntent = new Intent(
								InteractionActivity.this,
								FliperActivityMain.class);
						// The next screen is still launched after finish(). leavingScreen is set
						// last, after one more ad run has been posted.
						finish();// Destroy Activity
						startActivity(flipperIntent);// Execute the Activity

						// Show Ads method
						showAdsRecursive();
						leavingScreen = true;
					}
				} else if (!networkAvailable) {
					tToast(getString(R.string.network_is_unavailable_error_message));
				}
			}// end onClick(View v)

		});// end listener

		// button one event handler
		choiceOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (networkAvailable) {
					// canPlay stays false from the click until winGame's delayed runnable runs,
					// and taps in between are ignored.
					if (canPlay) {
						statusMessage = "";
						canPlay = false;
						choiceOne.setAnimation(choiceAnim);
						// Each round pauses the background music and unchecks the toggle before
						// the round clip plays.
						offToggleAndMusicSound();
						playSound.start();
						rootLayout.setBackgroundResource(R.drawable.rsz_bg_new_hp2);
						playerChoiceImage.setVisibility(View.VISIBLE);
						computerChoiceImage.setVisibility(View.VISIBLE);
						// Must be set before calculatePlay, which compares it against the
						// computer's choice.
						playerChoice = getString(R.string.player_one);
						playerChoiceImage.setImageResource(R.drawable.scissors_png);
						calculatePlay();
						winGame();
					}
				} else if (!networkAvailable) {
					tToast(getString(R.string.network_is_unavailable_error_message));
				}
			}// end onClick(View v)

		});// end listener

		// button two event handler
		choiceTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (networkAvailable) {
					if (canPlay) {
						statusMessage = "";
						canPlay = false;
						choiceTwo.setAnimation(choiceAnim);
						offToggleAndMusicSound();
						playSound.start();
						rootLayout.setBackgroundResource(R.drawable.rsz_bg_new_hp2);
						playerChoiceImage.setVisibility(View.VISIBLE);
						computerChoiceImage.setVisibility(View.VISIBLE);
						playerChoice = getString(R.string.player_two);
						playerChoiceImage.setImageResource(R.drawable.rock_png);
						calculatePlay();
						winGame();
					}
				} else if (!networkAvailable) {
					tToast(getString(R.string.network_is_unavailable_error_message));
				}
			}// end onClick(View v)

		});// end listener

		// button three event handler
		choiceThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (networkAvailable) {
					if (canPlay) {
						statusMessage = "";
						canPlay = false;
						choiceThree.setAnimation(choiceAnim);
						offToggleAndMusicSound();
						playSound.start();
						rootLayout.setBackgroundResource(R.drawable.rsz_bg_new_hp2);
						playerChoiceImage.setVisibility(View.VISIBLE);
						computerChoiceImage.setVisibility(View.VISIBLE);
						playerChoice = getString(R.string.player_three);
						playerChoiceImage.setImageResource(R.drawable.paper_png);
						calculatePlay();
						winGame();
					}
				} else if (!networkAvailable) {
					tToast(getString(R.string.network_is_unavailable_error_message));
				}
			}// end onClick(View v)

		});// end listener

		// ----------------------------------------------------------------------------
		// START OF ADDITIONAL ADMOB MODULE
		makeActionOverflowMenuShown();
		
		// Schedule the recurring ads
		showAdsRecursive();
		// ---------------------------------------------

		/**
		 * The following section will make sure to erase the APK file from the
		 * user's phone in order to restore storage space on their device except
		 * for storage used for the app.
		 */
		boolean deletedApkFile = VerificationCardID.getBoolPref(MainActivity.getPref("mykeyAPKisDeleted", this.getApplicationContext()),this.getApplicationContext());
		if(!deletedApkFile){
				// Delete APK file associated with your application.	
			    File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			    deleteApkFileAfterInstall(sdCard);
		}

	}// end onCreate Method

	/*
	 * Method to create a menu button for the sub-menus It will only display the
	 * number of options specified in the Menu XML
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	/**
	 * Destroys the banner ad with the activity
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdBnr1 != null) {
			mAdBnr1.destroy();
		}
	}

	/*
	 * Method that handles the back button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reached for BACK only after balloonsActive is false. The repeat count of 0 means holding
		// the key acts only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// The task goes to the background first, then this activity finishes and MainActivity
			// is started.
			moveTaskToBack(true); // Move the task to the background
			MainActivity.fs_sound.pause();

			if (toggleBsubMain.isChecked()) {
				// Unchecks the toggle so it matches the paused music.
				toggleBsubMain.setChecked(!toggleBsubMain.isChecked());
			}
			MainActivity.button_push.start();

			// Declare a new intent to be executed
			Intent cardIntent = new Intent(this, MainActivity.class);
			leavingScreen = true; // The ad chain stops at its next run
			finish(); // Destroy Activity
			startActivity(cardIntent); // Execute the Activity

		}
		else {
			return super.onKeyDown(keyCode, event);
		}

		return true;// returns a Boolean to not perform the standard onKeyDown()
		// event
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mItem) {
		// Extended information about the chosen menu item
		switch (mItem.getItemId()) {
		case R.id.action_about:
			// Setting leavingScreen lets the ad chain stop at its next run.
			leavingScreen = true;
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			
			finish(); // Destroy Activity
			startActivity(aboutIntent); // Execute the Activity
			break;
		case R.id.action_share:
			try{
			   // The shared text is the marketing header, a blank line, then the store link.
			   Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
				String headLine = "\n"+getString(R.string.marketing_header)+"\n\n";
				share.putExtra(Intent.EXTRA_TEXT,headLine + getString(R.string.link_for_market)+"\n\n");
				startActivity(Intent.createChooser(share,getString(R.string.share_app_title)));
			}catch(Exception e){
				// Sharing is optional; ignore failures
			}			
			break;
		case R.id.action_exit:
			// Ends the whole process at once, without the usual lifecycle callbacks.
			System.exit(0);
			break;
		default:
			break;
		}
		return true; // Event is handled
	}

	@Override
	protected void onPause() { // Called when the activity becomes invisible
		// Below API 21 the top task comes from getRunningTasks, and from 21 on from getAppTasks.
		// In both outcomes of each check the music is paused and the toggle unchecked. If no task
		// is reported, the music keeps playing.
		if(android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
			 Context con = getApplicationContext();
			 // Get a handler at the system level for the activities
			 ActivityManager actManag = (ActivityManager)con.getSystemService(ACTIVITY_SERVICE);
			 String packName;
			 List<ActivityManager.RunningTaskInfo> alist = actManag.getRunningTasks(1);
			 if(!alist.isEmpty()){
				 ActivityManager.RunningTaskInfo foundActivity = alist.get(0);//Get the top task
				 packName = foundActivity.topActivity.getPackageName();//Package of the top activity
				 if(!packName.equals(con.getPackageName())){
					 MainActivity.fs_sound.pause();//Stop the music
					 if (toggleBsubMain.isChecked()) {
							toggleBsubMain.setChecked(!toggleBsubMain.isChecked());
						}
				    }else{
					   MainActivity.fs_sound.pause();//Stop the music
					   if (toggleBsubMain.isChecked()) {
							toggleBsubMain.setChecked(!toggleBsubMain.isChecked());
						}
				      }
			 }//Empty main task
			 super.onPause();
			 if (mAdBnr1 != null) {
					mAdBnr1.pause();
				}
		}else{//Android Lollipop Version
			   	Context con = getApplicationContext();
				ActivityManager manager = (ActivityManager) con.getSystemService(ACTIVITY_SERVICE);
				List <ActivityManager.AppTask> tasks = manager.getAppTasks();
				if(!tasks.isEmpty()) {
					ActivityManager.AppTask current = tasks.get(0);
					if(!current.getTaskInfo().equals(con.getPackageName())) {
						MainActivity.fs_sound.pause();//Stop the music
						if (toggleBsubMain.isChecked()) {
							toggleBsubMain.setChecked(!toggleBsubMain.isChecked());
							}
					   }else{
						MainActivity.fs_sound.pause();//Stop the music
						   if (toggleBsubMain.isChecked()) {
								toggleBsubMain.setChecked(!toggleBsubMain.isChecked());
							}
					     }	
				}//Main task
				 super.onPause();
				 if (mAdBnr1 != null) {
						mAdBnr1.pause();
					}
		}	
	}//end onPause Method

		@Override
		public void onResume(){
			super.onResume();		
			if (mAdBnr1 != null) {
				mAdBnr1.resume();
			}
			
		    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(InteractionActivity.this);
		    SharedPreferences save = PreferenceManager.getDefaultSharedPreferences(InteractionActivity.this);
		    		
		    // A failed check disables play only when ads are enabled: the toggle is hidden, the
		    // music stopped, and networkAvailable set to false and saved under
		    // "networkConnectionIsAvailable". The else-if below covers every other combination.
		    // Each isInternetWorking() call probes the network again and blocks for up to 10 s.
		    if(!isInternetWorking() && MainActivity.getVariableAppCode().equals(getString(R.string.is_ads_available_yes))){			
				tToast(getString(R.string.network_is_unavailable_error_message));  
				toggleBsubMain.setVisibility(View.INVISIBLE);//Hide sound toggle button
				MainActivity.fs_sound.stop();
				//Save a boolean value to store the user network connection
				networkAvailable = false;
				SharedPreferences.Editor editorSave = save.edit();
				editorSave.putBoolean("networkConnectionIsAvailable", networkAvailable);
				editorSave.apply();
		    }else if((isInternetWorking() && MainActivity.getVariableAppCode().equals(getString(R.string.is_ads_available_yes)))||
		    		  isInternetWorking() && !MainActivity.getVariableAppCode().equals(getString(R.string.is_ads_available_yes))||
		    		  !isInternetWorking() && !MainActivity.getVariableAppCode().equals(getString(R.string.is_ads_available_yes))){
			    	//Read back the saved value from the memory phone for network connection
			    	networkAvailable = preferences.getBoolean("networkConnectionIsAvailable", true);
			    	// A saved false means an earlier resume stopped the music. A stopped
			    	// MediaPlayer cannot start again without being prepared, so the player is
			    	// released, recreated and the flag saved as true again.
			    	if(networkAvailable == false){
				    	toggleBsubMain.setVisibility(View.VISIBLE);//Show music toggle button
						MainActivity.fs_sound.release();
						MainActivity.fs_sound = MediaPlayer.create(this, R.raw.fs_sound_new);//Retrieve audio file
						MainActivity.fs_sound.start();	
						MainActivity.fs_sound.setLooping(true);//Keep looping the background music
						networkAvailable = true;
						SharedPreferences.Editor editorSave = save.edit();
						editorSave.putBoolean("networkConnectionIsAvailable", networkAvailable);
						editorSave.apply();
			    	}
			    	// Both paths end with the music playing and the toggle checked, whatever state
			    	// the toggle was in before.
			    	MainActivity.fs_sound.start();
					toggleBsubMain.setChecked(true);//Widget button sound on
		    }
		}//end onResume
		
		/**
		 * Method to display in the Action Bar the Application title
        */
     public void setActionBar(){
    	//ACTION BAR-------------------------------------------------
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		//Use only the first word of the recipient's name, cut to 16 chars
		String[] trimmedWords = toPerson.split("\\s+");
		// Display Title in Action Bar
		if(trimmedWords[0].length() > 16){
			actionBar.setTitle(greetingPrefix+" "+trimmedWords[0].substring(0,16)+"!");
			toPersonTemp = trimmedWords[0].substring(0,16);
		}else{
			  actionBar.setTitle(greetingPrefix+" "+trimmedWords[0]+"!");
			  toPersonTemp = trimmedWords[0];
		}	
		//Set the Action bar background color
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getString(R.string.action_bar_color))));
		//Set the Action Bar title color and font
		TextView textView_style = new TextView(getApplicationContext());
		Typeface fontTextViewName = Typeface.createFromAsset(getAssets(),MainActivity.Font2Other);
		textView_style.setTypeface(fontTextViewName);
		textView_style.setTextSize(TypedValue.COMPLEX_UNIT_DIP,titleTextSize);
		textView_style.setSingleLine(true);
		textView_style.startAnimation(choiceAnim);
		RelativeLayout.LayoutParams layoutParams = new  RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textView_style.setLayoutParams(layoutParams);
		textView_style.setText(actionBar.getTitle());
		textView_style.setTextColor(Color.parseColor(getString(R.string.action_bar_text_color)));
		textView_style.setGravity(Gravity.CENTER);
		// setDisplayOptions(int) replaces every display flag. The home and title flags set above
		// are cleared and only the custom TextView is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(textView_style);
		// The action bar is shown only after the game has been won
		if(lastRoundWon && winCount==5){
			 getActionBar().show();
		}else{
			 getActionBar().hide();
		}
		
		//-------------------------------------------
     }
     
     // Currently does nothing
     public void setFromPersonName(){
     }
     
     /**
      * Shows a random winner message in a random color
      */
     public void setWonMessage(){
 		//Initialized String Array to hold different messages
 		String[] arrStrg = {getString(R.string.message_1),getString(R.string.message_2),
 				getString(R.string.message_3),getString(R.string.message_4),
 				getString(R.string.message_5),getString(R.string.message_6),
 				getString(R.string.message_7),getString(R.string.message_8),
 				getString(R.string.message_9),getString(R.string.message_10),
 				getString(R.string.message_11),getString(R.string.message_12),
 				getString(R.string.message_13),getString(R.string.message_14),
 				getString(R.string.message_15),getString(R.string.message_16),
 				getString(R.string.message_17),getString(R.string.message_18),
 				getString(R.string.message_19),getString(R.string.message_20)};
 		  //Generate random number
           // nextInt(messageIndexLimit + 1) is nextInt(20), giving 0 to 19. The same index picks
           // both the message and the color, so message_k always appears in colorPalette[k-1]. For
           // example, index 2 shows message_3 in "#FF0000".
           Random nextRandom = new Random();
           int randomNum = nextRandom.nextInt(messageIndexLimit + 1);
 		   //Change the color
 		   messageDisplay.setTextColor(Color.parseColor(colorPalette[randomNum]));
 		   //Text view
 		   messageDisplay.setText(arrStrg[randomNum]);//Randomize the access to the array indexes
 		   Typeface fontNames = Typeface.createFromAsset(getAssets(),MainActivity.FontNames);
 			//Change font type
 	        messageDisplay.setTypeface(fontNames);
 	        //Change font size
 	        messageDisplay.setTextSize(TypedValue.COMPLEX_UNIT_DIP,messageTextSize-2);
     }

		/**
		 * This recursive method displays a full screen ad in 40,000
		 * miliseconds, after that time has elapsed then the ad is shown
		 * again. It will keep showing until leaving the activity.
		 */
		public void showAdsRecursive() {
			// Each run posts the next one 40000 ms later, until leavingScreen is true when a run
			// fires. The next button posts one more run just before setting leavingScreen. Every
			// run already pending still calls displayAds once before the check stops the chain.
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				public void run() {
					displayAds();
					// If we stay in the same event
					if (!leavingScreen) {
						showAdsRecursive();// Loop again
					}
				}
			};
			handler.postDelayed(runnable, 40000);
		}

		/*
		 * Method displays a Toast text message with methods applied
		 */
		public void tToast(String txt) {
			// A plain long toast centered on screen, without the custom font or background.
			Toast tToast = Toast.makeText(getApplicationContext(), txt,
					Toast.LENGTH_LONG);
			tToast.setGravity(Gravity.CENTER, 0, 0);
			tToast.show();
		}

		/**
		 * Method displays a short Toast with a custom font, text size and
		 * background, at the top or the bottom of the screen
		 */
		public void tToastCustomide(String txt,int textSize,String position) {
			//Pass context of this activity
			Context context = getApplicationContext();
			//Retrieve font from assets
			Typeface fontNames = Typeface.createFromAsset(getAssets(),MainActivity.FontNames);
			//Toast holder
			currentToast = Toast.makeText(context,txt,Toast.LENGTH_SHORT);
			//Retrieve Toast in order to manipulate the component
			View viewToast = currentToast.getView();
			//retrieve TextView inside the Toast
			TextView textToast = (TextView)viewToast.findViewById(android.R.id.message);
			//Modify textView properties
			textToast.setTypeface(fontNames);
			// setTextSize(float) takes sp. Every call replaces currentToast with the new toast.
			textToast.setTextSize(textSize);
			textToast.setSingleLine(false);
			textToast.setTextColor(Color.parseColor("#242B47"));
			//Display on the top or bottom...
			if(position.equals("BOTTOM")){
				// Only "BOTTOM" places the toast at the bottom. Any other string, "TOP" included,
				// places it at the top. The margins are dp values converted here.
				currentToast.setGravity(Gravity.BOTTOM,0,(int)convertDpToPx(toastBottomMargin));//Display on the bottom of the screen
			}else{
				currentToast.setGravity(Gravity.TOP,0,(int)convertDpToPx(toastTopMargin));//Display on top of the screen
			}
			
			viewToast.setBackgroundResource(R.drawable.round_corner_background);
			//Finally, display the changes
			currentToast.show();
		}

		//-------------------------------------------------------------------------------------
		// Method for difference in pixels (OnTouch Block method)
		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			// v is the touched R.id.ImageView. View.findViewById returns the view itself when the
			// id matches, so bg_img is v. Its tag holds the id of the current background drawable
			// and defaults to rsz_bg_new_hp2 when unset.
			boolean consumeTouch = false;
			// Determines the actions from the image view
			int actionCallBack = ev.getAction();
			// Value in the x coordinate
			int xImg = (int) ev.getX();
			// Value in the y coordinate
			int yImg = (int) ev.getY();
			ImageView bg_img = (ImageView) v.findViewById(R.id.ImageView);

			if (bg_img != null) {
				int id = (bg_img.getTag() == null) ? R.drawable.rsz_bg_new_hp2: (Integer) bg_img.getTag();
				switch (actionCallBack) {
				case MotionEvent.ACTION_DOWN:
					// ACTION_DOWN must return true or the following ACTION_UP is never delivered.
					// Both arms of this test are true.
					consumeTouch = (id == R.drawable.rsz_bg_new_hp2) ? (true) : (true);
					break;
				// The color is read on ACTION_UP from the separate imageview_hotspots image, and
				// each color it contains selects one balloon branch below.
				case MotionEvent.ACTION_UP:
					// Find and get the touch position and store the color in a
					// constant
					touchedColor = getHotspotColor(R.id.imageview_hotspots,
							xImg, yImg);
					// Create an object of colorTouchArea
					ColorTouchAreas colorTouchArea = new ColorTouchAreas();

					// Verify the stored network state
					if (networkAvailable) {
						//...Continue processing	 
							if(finalStage){
									// These tests run only in finalStage. Each matching branch
									// clears finalStage, so the first balloon popped ends the
									// stage. Each also sets balloonsActive to false, which
									// switches key handling in dispatchKeyEvent.
									if (colorTouchArea.closeMatch(Color.RED, touchedColor, 25)) {
											//End final screen of program
							 		   		finalStage=false;
							 		   		//----------------------------------------
							 		   		//Turnoff sound button event (this disables the ability to turn back on the 
							 		   		//background music while the animation is going on
											offToggleAndMusicSound();
											//----------------------------------------	
											//Increase Volume
											AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
											manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
											ballooSound.start();//Play the sound
											//Turn the music back on when the sound ends
											ballooSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
												public void onCompletion(MediaPlayer mp) {
													onToggleAndMusicSound();
												}
											});
											
										   // popAnim is shared. Cancelling and resetting it
										   // rewinds it before the balloon is hidden.
										   balloonCenter.clearAnimation();
								           popAnim.cancel();
								           popAnim.reset();
								           balloonCenter.setVisibility(View.INVISIBLE);
											
											//Change the image to star image after player one wins
											bg_img.setImageResource(R.drawable.rsz_bg_new_hp4);
											//Remember to reassign the value in the Image View control  
											bg_img.setTag(R.drawable.rsz_bg_new_hp4);
											//Display next button
											nextBtn.setVisibility(View.VISIBLE);
											nextBtn.startAnimation(nextAnim);
											//---------------
											//Animate the message displaying the winner message
											setWonMessage();
											//Set the From Person name and message
											setFromPersonName();
											//-------------------------------------------------
											//Display the RibbonLeft Image View
											ribbonLeft.setVisibility(View.VISIBLE);
											//Display the RibbonRight Image View
											ribbonRight.setVisibility(View.VISIBLE);
											//Display the BalloonRed Image View
											balloonRed.setVisibility(View.VISIBLE);
											balloonRed.setAnimation(nextAnim);
											//-----------------
											//Disable upcoming KeyPress events
											balloonsActive = false;
									   }//end inner if statement
									
									   if (colorTouchArea.closeMatch(Color.BLUE, touchedColor, 25)) {
										    //End final screen of program
							 		   		finalStage = false;
							 		   		//----------------------------------------
							 		   		//Turnoff sound button event (this disables the ability to turn back on the 
							 		   		//background music while the animation is going on
											offToggleAndMusicSound();
											//----------------------------------------	
											//Increase Volume
											AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
											manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
											ballooSound.start();//Play the sound
											//Turn the music back on when the sound ends
											ballooSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
												public void onCompletion(MediaPlayer mp) {
													onToggleAndMusicSound();
												}
											});
											
										   balloonCenter.clearAnimation();
								           popAnim.cancel();
								           popAnim.reset();
								           balloonCenter.setVisibility(View.INVISIBLE);
											
											//Change the image to star image after player one wins
											bg_img.setImageResource(R.drawable.rsz_bg_new_hp4);
											//Remember to reassign the value in the Image View control  
											bg_img.setTag(R.drawable.rsz_bg_new_hp4);
											//Display next button
											nextBtn.setVisibility(View.VISIBLE);
											nextBtn.startAnimation(nextAnim);
											setWonMessage();
											//Set the From Person name and message
											setFromPersonName();
											//-------------------------------------------------
											//Display the RibbonLeft Image View
											ribbonLeft.setVisibility(View.VISIBLE);
											//Display the RibbonRight Image View
											ribbonRight.setVisibility(View.VISIBLE);
											//Display the BalloonBlue Image View
											balloonBlue.setVisibility(View.VISIBLE);
											balloonBlue.setAnimation(nextAnim);
											//-----------------
											//Disable upcoming KeyPress events
											balloonsActive = false;
									   }//end inner if statement
													
									   if (colorTouchArea.closeMatch(Color.YELLOW, touchedColor, 25)) {
										    //End final screen of program
							 		   		finalStage = false;
							 		   		//----------------------------------------
							 		   		//Turnoff sound button event (this disables the ability to turn back on the 
							 		   		//background music while the animation is going on
											offToggleAndMusicSound();
											//----------------------------------------	
											//Increase Volume
											AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
											manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
											ballooSound.start();//Play the sound
											//Turn the music back on when the sound ends
											ballooSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
												public void onCompletion(MediaPlayer mp) {
													onToggleAndMusicSound();
												}
											});
											
										   balloonCenter.clearAnimation();
								           popAnim.cancel();
								           popAnim.reset();
								           balloonCenter.setVisibility(View.INVISIBLE);
											
											//Change the image to star image after player one wins
											bg_img.setImageResource(R.drawable.rsz_bg_new_hp4);
											//Remember to reassign the value in the Image View control  
											bg_img.setTag(R.drawable.rsz_bg_new_hp4);
											//Display next button
											nextBtn.setVisibility(View.VISIBLE);
											nextBtn.startAnimation(nextAnim);
											//---------------
											//Animate the message displaying the winner message
											setWonMessage();
											//Set the From Person name and message
											setFromPersonName();
											//-------------------------------------------------
											//Display the RibbonLeft Image View
											ribbonLeft.setVisibility(View.VISIBLE);
											//Display the RibbonRight Image View
											ribbonRight.setVisibility(View.VISIBLE);
											//Display the BalloonYellow Image View
											balloonYellow.setVisibility(View.VISIBLE);
											balloonYellow.setAnimation(nextAnim);
											//-----------------
											//Disable upcoming KeyPress events
											balloonsActive = false;
									   }//end inner if statement
									   
									   //////////////////////////////////////////////////////////
									   if (colorTouchArea.closeMatch(0xFF22B14C, touchedColor, 25)) {
										    //End final screen of program
					 		   				finalStage = false;
											//----------------------------------------
							 		   		//Turnoff sound button event (this disables the ability to turn back on the 
							 		   		//background music while the animation is going on
											offToggleAndMusicSound();
											//----------------------------------------	
											//Increase Volume
											AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
											manager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
											ballooSound.start();//Play the sound
											//Turn the music back on when the sound ends
											ballooSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
												public void onCompletion(MediaPlayer mp) {
													onToggleAndMusicSound();
												}
											});
											
										   balloonCenter.clearAnimation();
								           popAnim.cancel();
								           popAnim.reset();
								           balloonCenter.setVisibility(View.INVISIBLE);
											
											//Change the image to star image after player one wins
											bg_img.setImageResource(R.drawable.rsz_bg_new_hp4);
											//Remember to reassign the value in the Image View control  
											bg_img.setTag(R.drawable.rsz_bg_new_hp4);
											//Display next button
											nextBtn.setVisibility(View.VISIBLE);
											nextBtn.startAnimation(nextAnim);
											//---------------
											//Animate the message displaying the winner message
											setWonMessage();
											//Set the From Person name and message
											setFromPersonName();
											//-------------------------------------------------
											//Display the RibbonLeft Image View
											ribbonLeft.setVisibility(View.VISIBLE);
											//Display the RibbonRight Image View
											ribbonRight.setVisibility(View.VISIBLE);
											//Display the BalloonPurple Image View
											balloonPurple.setVisibility(View.VISIBLE);
											balloonPurple.setAnimation(nextAnim);
											//-----------------
											//Disable upcoming KeyPress events
											balloonsActive = false;
									   }//end inner if statement		   
									   
								}//end game method if statement
						}else{
							// The network error toast appears once per tap, on ACTION_UP only.
							tToast(getString(R.string.network_is_unavailable_error_message));
						}
				}// end switch case
			}// end null pointer
			return consumeTouch;
		}// end onTouch method

	}
