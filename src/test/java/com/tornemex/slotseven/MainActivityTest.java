/*
 * Drives the main activity under Robolectric: each test launches it fresh, then clicks buttons,
 * stops reels on chosen items or presses back, and checks the bet, credits and winnings texts,
 * stored session values, sounds, dialogs and logs. Restore tasks go to a paused executor, so the
 * test decides when they run, and the main looper is advanced by hand to play out animations and
 * posted count-up steps. Some tests overwrite the shared item list, which is copied back after
 * each test. Two tests check the scoring rules and the pay table directly, without the activity.
 */
package com.tornemex.slotseven;

import static android.os.Looper.getMainLooper;
import static com.megaslot.doublediamondfree.R.drawable.*;
import static com.tornemex.slotseven.gold.GoldType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.megaslot.doublediamondfree.R;
import com.tornemex.slotseven.gold.*;
import com.tornemex.slotseven.utils.*;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Holds queued AsyncTasks instead of running them; runAll returns how many ran, which shows
	 * whether a restore was requested.
	 */
	private final PausedExecutorService restores = new PausedExecutorService();
	/**
	 * Snapshot of the list order, taken when the test instance is built, before this test changes
	 * anything.
	 */
	private final List<Integer> items = new ArrayList<>(Constants.ITEMS);
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// Gives every media source a 1000 ms length and no preparation delay, so the activity's
		// players can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowPausedAsyncTask.overrideExecutor(restores);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void restoreItems() {
		// Copying in place keeps the same fixed-size list that the rest of the code holds; its
		// size never changes, so the copy always fits.
		Collections.copy(Constants.ITEMS, items);
	}

	/**
	 * Joins the bet, credits and winnings texts with spaces, for example "1 5000 0".
	 */
	private String shown() {
		String shown = "";
		for (int id : new int[] { R.id.txt_bet, R.id.txt_credits, R.id.txt_winnings })
			shown += ((TextView) activity.findViewById(id)).getText() + " ";
		return shown.trim();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private boolean playing(String sound) {
		// Reads a private MediaPlayer field of the activity by name, so renaming that field breaks
		// these tests.
		return ((MediaPlayer) ReflectionHelpers.getField(activity, sound)).isPlaying();
	}

	private void idle(long millis) {
		// Runs main-looper tasks and animations due within the given time; idle(0) runs only what
		// is already due.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void winJackpot() {
		// Every reel slot becomes the diamond, so any stop scores JACKPOT, and bet max pays 2500.
		Collections.fill(Constants.ITEMS, symbol_diamond);
		click(R.id.btn_betmax);
		idle(3000);
	}

	private void finishCount() throws InterruptedException {
		// A real sleep is needed because the count-up runs on plain threads: 2500 at a step of
		// 2500 / 25 = 100 takes 25 sleeps of 40 ms, about 1 s; idle(0) then runs the posted text
		// updates.
		Thread.sleep(2500);
		idle(0);
	}

	private void stopOn(int... line) {
		// Each of the wheels with ids 1 to 3 is set to the first index of its wanted item, then
		// the last wheel's scroll end is reported as if the spin had stopped, with no spin charge.
		for (int id = 1; id <= 3; id++)
			((WheelView) activity.findViewById(id)).setCurrentItem(Constants.ITEMS.indexOf(line[id - 1]));
		activity.onScrollingFinished((WheelView) activity.findViewById(3));
	}

	private void touch() {
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void firstLaunchGivesCreditsAndAsksForRestoreOnce() {
		// A fresh install shows bet 1, 5000 credits and no winnings.
		assertEquals("1 5000 0", shown());
		ViewGroup slots = (ViewGroup) activity.findViewById(R.id.layout_slot);
		assertEquals(3, slots.getChildCount());
		// Three reels, the last holding three item views: one above, the current one and one
		// below.
		assertEquals(3, ((ViewGroup) slots.getChildAt(2)).getChildCount());
		// The stored default of 1 plus this launch gives 2.
		assertEquals(2, Session.getAppCount());
		// Exactly one restore task was queued; running it and idling lets its onPostExecute log
		// once.
		assertEquals(1, restores.runAll());
		idle(0);
		assertEquals(1, ShadowLog.getLogsForTag("RestoreAsync").size());

		// A second launch in the same test queues no restore and raises the count to 3.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, restores.runAll());
		assertEquals(3, Session.getAppCount());
	}

	@Test
	public void resumeShowsSession() {
		Session.setBet(2);
		Session.setCredits(42);
		Session.setWinnings(7);
		// Pausing and resuming must redraw the three texts from the stored session.
		controller.pause().resume();
		assertEquals("2 42 7", shown());
	}

	@Test
	public void betOneStepsAndWraps() {
		String bets = "";
		for (int i = 0; i < 3; i++) {
			click(R.id.btn_betone);
			// The first character is the bet digit; starting at 1, three clicks show 2, 3, then 1.
			bets += shown().charAt(0);
		}
		assertEquals("231", bets);
		assertEquals(1, Session.getBet());
	}

	@Test
	public void spinChargesAndTurnsReels() {
		Session.setWinnings(9);
		WheelView wheel = (WheelView) activity.findViewById(3);
		boolean[] turned = { false };
		wheel.addChangingListener((w, from, to) -> turned[0] = true);
		click(R.id.btn_spin);
		// The spin takes the bet of 1 from 5000 and clears the earlier winnings of 9 on screen.
		assertEquals("1 4999 0", shown());
		assertFalse(activity.findViewById(R.id.btn_spin).isEnabled());
		assertTrue(playing("mSpinSound"));
		// After 1 s a wheel has changed; after 3 s in all the spin has ended and the buttons are
		// enabled again.
		idle(1000);
		assertTrue(turned[0]);
		idle(2000);
		assertTrue(activity.findViewById(R.id.btn_betone).isEnabled());
	}

	@Test
	public void betMaxSpinsAtThree() {
		click(R.id.btn_betmax);
		// Bet max sets the bet to 3 and spins at once, charging it: 5000 - 3 = 4997.
		assertEquals("3 4997 0", shown());
		assertFalse(activity.findViewById(R.id.btn_betmax).isEnabled());
	}

	@Test
	public void jackpotPaysCountsUpAndSplashes() throws InterruptedException {
		winJackpot();
		// 4997 after the charge plus the jackpot of 2500 at bet 3 gives 7497, and the high score
		// takes the 2500.
		assertEquals(7497, Session.getCredits());
		assertEquals(2500, Session.getHighScore());
		ImageView splash = (ImageView) activity.findViewById(R.id.img_splash);
		assertEquals(splash_jackpot, shadowOf(splash.getDrawable()).getCreatedFromResId());
		assertTrue(playing("mJackpotSound"));
		finishCount();
		// Once both count-ups end, the texts show the final values and the jackpot sound has
		// stopped.
		assertEquals("3 7497 2500", shown());
		assertFalse(playing("mJackpotSound"));
	}

	@Test
	public void resultBranches() {
		// ----- Big win
		stopOn(symbol_seven, symbol_seven, symbol_seven);
		// Three sevens pay 80 at bet 1: 5000 + 80 = 5080, with the big-win sound.
		assertEquals(5080, Session.getCredits());
		assertTrue(playing("mBigWinSound"));

		// ----- Plain win
		touch();
		stopOn(symbol_cherry, symbol_cherry, symbol_diamond);
		// Two cherries pay 5: 5080 + 5 = 5085; this win plays the normal sound and stops the
		// big-win one.
		assertEquals(5085, Session.getCredits());
		assertTrue(playing("mWinSound"));
		assertFalse(playing("mBigWinSound"));

		// ----- No win
		touch();
		stopOn(symbol_diamond, symbol_seven, symbol_bar);
		assertEquals(5085, Session.getCredits());
		// A losing stop adds nothing; 85 is the sum of the two earlier wins, 80 + 5.
		assertEquals(85, Session.getHighScore());
		assertFalse(playing("mWinSound"));
	}

	@Test
	public void buttonDuringWinSoundSkipsCount() throws InterruptedException {
		winJackpot();
		// A button press while the win sound plays jumps both texts to their final values, and the
		// later count-up steps change nothing.
		click(R.id.btn_betone);
		assertEquals("3 7497 2500", shown());
		finishCount();
		assertEquals("3 7497 2500", shown());
	}

	@Test
	public void spinRefillsOnlyFromZeroOrBelow() {
		// With 1 credit, a bet-1 spin leaves 0 and shows no toast; a spin from 0 refills to 5000,
		// says so in a toast, then charges 1, giving 4999.
		Session.setCredits(1);
		click(R.id.btn_spin);
		assertEquals("1 0 0", shown());
		assertNull(ShadowToast.getLatestToast());
		click(R.id.btn_spin);
		assertEquals("1 4999 0", shown());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("5000"));
	}

	private void answerRatePrompt(int button) {
		// Back opens the rate dialog; the chosen button is clicked and the looper idled so its
		// handler runs.
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(0);
	}

	@Test
	public void backRateYesOpensStoreThenFinishes() {
		answerRatePrompt(DialogInterface.BUTTON_POSITIVE);
		// Yes opens the app's store page without finishing; a second back then finishes.
		assertEquals("market://details?id=com.megaslot.doublediamondfree", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backRateNoFinishes() {
		answerRatePrompt(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// No finishes without marking the app as rated.
		assertFalse(activity.getSharedPreferences("HasRated", 0).getBoolean("rated", false));
	}

	@Test
	public void pauseStopsSounds() {
		shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "mSpinSound")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		click(R.id.btn_spin);
		// Pausing mid-spin must stop the spin sound; after resume the spin ends, and the next spin
		// must play the sound again.
		controller.pause();
		assertFalse(playing("mSpinSound"));
		controller.resume();
		idle(3000);
		touch();
		click(R.id.btn_spin);
		assertTrue(playing("mSpinSound"));
	}

	private GoldType gold(int one, int two, int three) {
		// getGold takes reel indexes, so each item is looked up at its first position; a null
		// context works because the constructor ignores it.
		return new Winnings(null).getGold(Constants.ITEMS.indexOf(one), Constants.ITEMS.indexOf(two), Constants.ITEMS.indexOf(three));
	}

	@Test
	public void goldRulesInOrder() {
		assertEquals(JACKPOT, gold(symbol_diamond, symbol_diamond, symbol_diamond));
		assertEquals(SEVEN_FUEGO, gold(symbol_seven, symbol_seven, symbol_seven));
		assertEquals(SEVEN, gold(symbol_triple_bar, symbol_triple_bar, symbol_triple_bar));
		assertEquals(DOLLAR, gold(symbol_double_bar, symbol_double_bar, symbol_double_bar));
		assertEquals(BELL, gold(symbol_bar, symbol_bar, symbol_bar));
		assertEquals(CHERRY, gold(symbol_cherry, symbol_cherry, symbol_cherry));
		// Mixed bars score BAR only because the all-same check comes first.
		assertEquals(BAR, gold(symbol_bar, symbol_triple_bar, symbol_double_bar));
		assertEquals(DOUBLE_CHERRY, gold(symbol_diamond, symbol_cherry, symbol_cherry));
		assertEquals(SINGLE_CHERRY, gold(symbol_bar, symbol_bar, symbol_cherry));
		// Two sevens and a diamond, or two bars and a seven, match no rule.
		assertNull(gold(symbol_seven, symbol_seven, symbol_diamond));
		assertNull(gold(symbol_bar, symbol_bar, symbol_seven));
	}

	private void assertPays(Runnable set, int... pays) {
		for (int bet = 1; bet <= 3; bet++) {
			Session.setBet(bet);
			set.run();
			// Each setter runs at bets 1, 2 and 3 and must store the matching pay as the winnings.
			assertEquals(pays[bet - 1], Session.getWinnings());
		}
	}

	@Test
	public void itemPaysByBet() {
		Item item = new Item(null);
		assertPays(item::setDiamond, 800, 1600, 2500);
		assertPays(item::setSeven, 80, 160, 240);
		assertPays(item::setTripleBar, 40, 80, 120);
		assertPays(item::setDoubleBar, 25, 50, 75);
		assertPays(item::setBarCherry, 10, 20, 30);
		assertPays(item::setBarCherry2, 5, 10, 15);
		assertPays(item::setSingleCherry, 2, 4, 6);
	}
}
