/*
 * Runs a three-reel slot machine screen with ads and a rating prompt on exit. Button clicks call
 * spinSlots, which charges the bet and scrolls the three wheels for different times. When the
 * third wheel stops, onScrollingFinished re-enables the buttons and getResult scores the wheel
 * positions, updates credits and starts a count-up with a sound. Any button press or screen touch
 * during that count-up calls handleWinnings, which interrupts the count-up threads, resets the
 * playing sounds and shows the final totals. Credits, bet, winnings and high score live in
 * Session, and the labels are refreshed from it in onResume.
 */
package com.tornemex.slotseven;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.megaslot.doublediamondfree.R;
import com.tornemex.slotseven.adapters.SlotAdapter;
import com.tornemex.slotseven.gold.Credits;
import com.tornemex.slotseven.gold.GoldType;
import com.tornemex.slotseven.gold.Item;
import com.tornemex.slotseven.gold.Winnings;
import com.tornemex.slotseven.sync.RestoreAsync;
import com.tornemex.slotseven.utils.Constants;
import com.tornemex.slotseven.utils.Dialog;
import com.tornemex.slotseven.utils.Session;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class MainActivity extends Activity implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

	/**
	 * Given once when the stored app count is 1, and again as a refill whenever a spin starts with
	 * zero or fewer credits.
	 */
	public final int INITIAL_CREDIT = 5000;
	private LinearLayout layout;
	private ImageButton ibtnBetOne, ibtnBetMax, ibtnSpin;
	private TextView txtBet, txtCredit, txtWinning;
	private MediaPlayer mSpinSound, mWinSound, mBigWinSound, mJackpotSound;
	private ImageView imgWin;
	private Animation mAnimation;
	private InterstitialAd interstitial;
	private Credits mCredits;
	private Winnings mWinnings;
	/**
	 * True from the moment the third wheel starts scrolling until its result is handled, so
	 * touches during a spin do not call handleWinnings.
	 */
	private boolean isScrolling;
	private boolean has_rated;
	private Item mItem;
	private Dialog mDialog;
	private AdView adView;
	public enum BANNER {
		ADMOB
	};
	
	public enum INTERSTITIAL {
		ADMOB, APPLOVIN
	};
	
	/**
	 * Chooses which provider displayInterstitial uses; with APPLOVIN, onCreate also initialises
	 * that SDK.
	 */
	private INTERSTITIAL interType = INTERSTITIAL.APPLOVIN;
	private BANNER bannerType = BANNER.ADMOB;
	/**
	 * When true, both ad requests register test devices instead of plain requests.
	 */
	private boolean ADMOB_TEST_DEVICE_ENABLE = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// ----- Initializing
		Session.init(this);
		// Session is initialised first because these helpers and the steps below read and write
		// it.
		mCredits = new Credits(this);
		mWinnings = new Winnings(this);
		mItem = new Item(this);
		mDialog = new Dialog(this);

		mAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);

		// ----- Shuffle items for randomly change in wheel
		Constants.shuffelItems();

		// ----- Initializing Views
		initUI();

		// ----- First time credits
		int appCount = Session.getAppCount();

		// ----- Give credit once the application launched first time.
		if (appCount == 1) {
			Session.setCredits(INITIAL_CREDIT);
			// The app count is raised below, so this branch runs only while the stored count is
			// still 1.
			new RestoreAsync(this).execute();
			
		}

		// ----- Increase application count for first time launch
		appCount += 1;
		Session.setAppCount(appCount);

		if(interType == INTERSTITIAL.APPLOVIN)
			// ----- Initializing Ads SDK -------------------
			AppLovinSdk.initializeSdk(this);
		
		// Shows an interstitial at every creation; later ones come at random from the spin button.
		displayInterstitial();
	}
	
	private void displayInterstitial() {
		if(interType == INTERSTITIAL.APPLOVIN)
			AppLovinInterstitialAd.show(this);
		else if(interType == INTERSTITIAL.ADMOB) {
			// A new ad object is made on every call, and the listener shows it as soon as it
			// finishes loading.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getResources().getString(R.string.admob_id_inter));
			
			AdRequest adRequest;
			
			if(ADMOB_TEST_DEVICE_ENABLE)
				adRequest = new AdRequest.Builder()
							.addTestDevice("49CEC67E244938D324364B5D222432E7")
							.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
							.build();
			else
				adRequest = new AdRequest.Builder().build();
			
			interstitial.loadAd(adRequest);
			
			interstitial.setAdListener(new AdListener() {
			    @Override
			    public void onAdLoaded() {
			        super.onAdLoaded();
			        interstitial.show();
			    }
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ----- Set selected credits, bet amount, winning amount
		populateUI();
	}

	/**
	 * Players are paused, not released, so they survive until onDestroy; onResume only refreshes
	 * the labels.
	 */
	@Override
	protected void onPause() {
		// Sounds are paused so none keep playing while the activity is paused.
		if (mSpinSound.isPlaying())
			mSpinSound.pause();

		if (mWinSound.isPlaying())
			mWinSound.pause();

		if (mBigWinSound.isPlaying())
			mBigWinSound.pause();

		if (mJackpotSound.isPlaying())
			mJackpotSound.pause();

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// ----- Ends any count-up, so none touches a released sound
		handleWinnings();
		// All four players are released here, after handleWinnings has stopped the count-up
		// threads that drive them.
		mSpinSound.release();
		mWinSound.release();
		mBigWinSound.release();
		mJackpotSound.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The "rated" flag is stored only when the user picks the positive button, so the prompt
		// returns on every back press until then.
		SharedPreferences settings = getSharedPreferences("HasRated", MODE_PRIVATE);
		has_rated = settings.getBoolean("rated", false);
		if (has_rated == false) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						try {
							// If no app handles the store scheme, the catch below opens the same
							// listing in a browser; the activity stays open either way.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
						}
						SharedPreferences settings = getSharedPreferences("HasRated", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("rated", true).commit();

						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// Only the negative button closes the screen; on the positive one the user
						// leaves through the opened listing.
						finish();
						break;
					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Would you like to rate our app?").setPositiveButton("Yes, I'll give you", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
		} else {
			finish();
		}
	}

	private void initUI() {
		txtBet = (TextView) findViewById(R.id.txt_bet);
		txtCredit = (TextView) findViewById(R.id.txt_credits);
		txtWinning = (TextView) findViewById(R.id.txt_winnings);

		ibtnBetOne = (ImageButton) findViewById(R.id.btn_betone);
		ibtnBetMax = (ImageButton) findViewById(R.id.btn_betmax);
		ibtnSpin = (ImageButton) findViewById(R.id.btn_spin);
		imgWin = (ImageView) findViewById(R.id.img_splash);

		// ----- Wheels View ---------------
		adView = (AdView) this.findViewById(R.id.adView);
		// The wheels are added to this layout in order, so wheel 1 is leftmost or topmost.
		layout = (LinearLayout) findViewById(R.id.layout_slot);
		addSlot(1, false);
		addSlot(2, false);
		// Wheel 3 has the longest spin time (2600 ms), so it stops last and its scroll events mark
		// the end of a spin.
		addSlot(3, true);// Only the last wheel reports scrolling and triggers the result

		// initListeners also creates the sound players, so this must run before any click, pause
		// or destroy touches them.
		initListeners();

		if(bannerType == BANNER.ADMOB)
			getAdmobBannerAds();
	}

	private void populateUI() {
		txtBet.setText("" + Session.getBet());
		txtCredit.setText("" + Session.getCredits());
		txtWinning.setText("" + Session.getWinnings());
	}

	private void initListeners() {
		ibtnBetOne.setOnClickListener(this);
		ibtnBetMax.setOnClickListener(this);
		ibtnSpin.setOnClickListener(this);
		initSounds();
	}

	private void initSounds() {
		mSpinSound = MediaPlayer.create(this, R.raw.spinning);
		mWinSound = MediaPlayer.create(this, R.raw.winning);
		mBigWinSound = MediaPlayer.create(this, R.raw.bigwin);
		mJackpotSound = MediaPlayer.create(this, R.raw.jackpot);

		// The three win sounds loop until handleWinnings or spinSlots stops them; the spin sound
		// plays once.
		mWinSound.setLooping(true);
		mBigWinSound.setLooping(true);
		mJackpotSound.setLooping(true);
	}

	private void getAdmobBannerAds() {
		adView = (AdView) this.findViewById(R.id.adView);

		// ----- Show Ads
		AdRequest adRequest;
		
		if(ADMOB_TEST_DEVICE_ENABLE)
			adRequest = new AdRequest.Builder()
						.addTestDevice("49CEC67E244938D324364B5D222432E7")
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.build();
		else
			adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
	}

	/**
	 * The id is set on the new wheel so getWheel can find it again with findViewById; ids 1 to 3
	 * are assumed unused by other views.
	 */
	private void addSlot(int id, boolean setListener) {
		WheelView wheel = addWheel(id);
		wheel.setViewAdapter(new SlotAdapter(this));
		// Starts on a random item from 0 to 9; for example Math.random() of 0.73 gives item 7.
		wheel.setCurrentItem((int) (Math.random() * 10));

		if (setListener) {
			wheel.addChangingListener(this);
			wheel.addScrollingListener(this);
		}
		wheel.setCyclic(true);
		// Wheels are disabled and cyclic, so they move only through scroll() in spinSlot and wrap
		// past the last item.
		wheel.setEnabled(false);
		// Every wheel gets weight 1, so the three share the layout's space equally.
		layout.addView(wheel, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
	}

	private void spinSlot(int id, int time) {
		WheelView wheel = getWheel(id);
		// Scroll distance is a random whole number from -350 to -301 items; a random 0.5 gives 25
		// - 350 = -325.
		wheel.scroll((int) (Math.random() * 50) - 350, time);
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	private WheelView addWheel(int id) {
		WheelView wheelView = new WheelView(this);
		wheelView.setId(id);
		return wheelView;
	}

	private void spinSlots() {

		// Refills credits before the bet is taken, so a spin at zero credits is charged against
		// the fresh 5000.
		if (Session.getCredits() <= 0) {
			Session.setCredits(INITIAL_CREDIT);
			txtCredit.setText("" + Session.getCredits());
			Toast.makeText(this, "Congratulations!!! You have received Special " + INITIAL_CREDIT + " Bonus Credits.", Toast.LENGTH_LONG).show();
		}

		// ----- Removing winning splash effect
		imgWin.setImageResource(0);

		// Big-win and jackpot sounds are stopped here; a playing normal win sound never reaches
		// this point, since onClick sends such presses to handleWinnings.
		if (mBigWinSound.isPlaying())
			mBigWinSound.stop();

		if (mJackpotSound.isPlaying())
			mJackpotSound.stop();

		// ----- Reduce credits and show updated credit to user.
		txtCredit.setText(mCredits.reduceCredits());

		// ----- Resetting winning
		Session.setWinnings(0);
		txtWinning.setText("" + Session.getWinnings());

		// Different durations make the reels stop one after another: 1.5 s, 2 s, then 2.6 s.
		spinSlot(1, 1500);
		spinSlot(2, 2000);
		spinSlot(3, 2600);

		mSpinSound.start();
	}

	private void changeState(boolean state) {
		ibtnBetOne.setEnabled(state);
		ibtnBetMax.setEnabled(state);
		ibtnSpin.setEnabled(state);
	}

	/**
	 * Reads the three stopped wheel positions, asks Winnings for a GoldType and, when one is
	 * found, applies the matching Item setter before updating credits and sounds.
	 */
	private void getResult() {

		// ----- Getting slot values
		int slotOne = getWheel(1).getCurrentItem();
		int slotTwo = getWheel(2).getCurrentItem();
		int slotThree = getWheel(3).getCurrentItem();

		// ----- Checking which type of gold
		GoldType gold = mWinnings.getGold(slotOne, slotTwo, slotThree);

		if (gold != null) {
			// Saved before updateCredits runs, so Winnings keeps the credits from before this
			// payout.
			mWinnings.oldCredits = Session.getCredits();
			switch (gold) {
			case JACKPOT:
				mItem.setDiamond();
				break;

			case SEVEN_FUEGO:
				mItem.setSeven();
				break;

			case SEVEN:
				mItem.setTripleBar();
				break;

			case DOLLAR:
				mItem.setDoubleBar();
				break;

			case BELL:
				mItem.setBarCherry();
				break;

			case CHERRY:
				mItem.setBarCherry();
				break;

			case DOUBLE_CHERRY:
				mItem.setBarCherry2();
				break;

			case SINGLE_CHERRY:
				mItem.setSingleCherry();
				break;

			case BAR:
				mItem.setBarCherry2();
				break;
			}

			int score = Session.getHighScore();
			// Winnings are read after the Item call, so they include any amount that call stored
			// in Session.
			Session.setHighScore(score + Session.getWinnings());

			mWinnings.updateCredits(txtCredit);

			// Ranges pick the effect: 80 to 240 inclusive is a big win, exactly 800, 1600 or 2500
			// is a jackpot, anything else the plain win sound; for example 120 gives the big-win
			// splash.
			if (Session.getWinnings() >= 80 && Session.getWinnings() <= 240) {
				imgWin.setImageResource(R.drawable.splash_bigwin);
				imgWin.startAnimation(mAnimation);
				mWinnings.playSound(mBigWinSound, txtWinning);
			} else if (Session.getWinnings() == 800 || Session.getWinnings() == 1600 || Session.getWinnings() == 2500) {
				imgWin.setImageResource(R.drawable.splash_jackpot);
				imgWin.startAnimation(mAnimation);
				mWinnings.playSound(mJackpotSound, txtWinning);
			} else {
				mWinnings.playSound(mWinSound, txtWinning);
			}
		}
	}

	/**
	 * Skips a running count-up: interrupts both Winnings threads and writes the Session totals
	 * straight into the labels.
	 */
	private synchronized void handleWinnings() {

		if (mWinnings.getWinThread() != null) {
			mWinnings.getWinThread().interrupt();
		}

		if (mWinnings.getCreditThread() != null) {
			mWinnings.getCreditThread().interrupt();
		}

		// ----- Directly transfer amount of credits
		txtWinning.setText("" + Session.getWinnings());
		txtCredit.setText("" + Session.getCredits());

		// ----- Resetting all sounds
		if (mSpinSound.isPlaying()) {
			// A playing player is released and replaced with a fresh one rather than stopped, so
			// the next start() can play it from the beginning.
			mSpinSound.release();
			mSpinSound = MediaPlayer.create(this, R.raw.spinning);
		}

		if (mWinSound.isPlaying()) {
			mWinSound.release();
			mWinSound = MediaPlayer.create(getApplicationContext(), R.raw.winning);
			mWinSound.setLooping(true);
		}

		if (mBigWinSound.isPlaying()) {
			mBigWinSound.release();
			mBigWinSound = MediaPlayer.create(this, R.raw.bigwin);
			mBigWinSound.setLooping(true);
		}

		if (mJackpotSound.isPlaying()) {
			mJackpotSound.release();
			mJackpotSound = MediaPlayer.create(this, R.raw.jackpot);
			mJackpotSound.setLooping(true);
		}

		// ----- Show final winning
		txtWinning.setText("" + Session.getWinnings());

		// ----- Show final credits
		txtCredit.setText("" + Session.getCredits());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_betone:

			// Each button does one job per press: while a win sound plays it only finishes the
			// count-up, and the next press performs the button's own action.
			if (mWinSound.isPlaying() || mBigWinSound.isPlaying() || mJackpotSound.isPlaying()) {
				handleWinnings();
			} else {
				Session.setBet(txtBet);
			}

			break;

		case R.id.btn_betmax:

			if (mWinSound.isPlaying() || mBigWinSound.isPlaying() || mJackpotSound.isPlaying()) {
				handleWinnings();
			} else {
				// Bet max fixes the bet at 3 and spins right away, unlike bet one, which only
				// changes the bet.
				Session.setBet(3);
				Session.setMax(true);

				txtBet.setText("" + Session.getBet());
				spinSlots();
			}

			break;

		case R.id.btn_spin:

			if (mWinSound.isPlaying() || mBigWinSound.isPlaying() || mJackpotSound.isPlaying()) {
				handleWinnings();
			} else {
				spinSlots();
				
				// Gives a value from 0 to 99; 34 of those 100 values are multiples of 3, so about
				// one spin in three shows an interstitial, e.g. 42 shows one and 43 does not.
				int randomNum = (int) (Math.random()*100);
				if(randomNum%3 == 0)
					displayInterstitial();
			}

			break;
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		isScrolling = true;
		// Buttons are disabled while wheel 3 scrolls, so no new spin or bet change can start
		// mid-spin.
		changeState(false);
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Buttons come back before the result is scored, so a press during the count-up reaches
		// handleWinnings.
		changeState(true);
		getResult();
		isScrolling = false;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isScrolling)
			handleWinnings();

		// Returning false leaves the touch unconsumed; the only effect is skipping a count-up when
		// no spin is running.
		return false;
	}
}
