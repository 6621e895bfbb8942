package com.TorraZo.game.jltx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests do as a player: touches, dialog buttons, and opening screens. */
final class Player {
	/**
	 * The game's record file at a fixed absolute path; tests that buy delete it after.
	 */
	static final File RECORD = new File("/mnt/sdcard/SAVE/JLTX.txt");

	private Player() {
	}

	/** Static state lives on from test to test: start each one as a fresh process would. */
	static void freshProcess() throws Exception {
		// has_record is private and static in MainActivity, so it is reset by reflection.
		Field f = MainActivity.class.getDeclaredField("has_record");
		f.setAccessible(true);
		f.setBoolean(null, false);
		SoundState.IS_SOUND = true;
		// Robolectric's player needs media info for each source; this gives every source 1000 ms
		// and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static void touch(View v, int action) {
		// A touch at (1, 1) inside the view, with no modifier keys.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
		// Dialogs and started screens are posted; idle lets them happen before the next check.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int imageOf(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String startedActivity(Activity a) {
		Intent next = started(a);
		// getNextStartedActivity takes the intent, so a second call gives the next one or null.
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The main menu over a saved level, with 20 points saved for each level passed. */
	static MainActivity openMain(int savedLevel) {
		RuntimeEnvironment.getApplication().getSharedPreferences("JLTX_Record", 0).edit()
				.putInt("level", savedLevel).putInt("score", (savedLevel - 1) * 20).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A new game from the main menu's start, no record saved. */
	static GameActivity openGame() {
		return openGameController().get();
	}

	static ActivityController<GameActivity> openGameController() {
		MainActivity main = openMain(1);
		tap(main.findViewById(R.id.start));
		return Robolectric.buildActivity(GameActivity.class, started(main)).setup();
	}

	/** Ends the game view's threads, as leaving the game does. */
	static void stopThreads(GameView gv) throws InterruptedException {
		// The threads end once they see running false; join has no timeout and waits as long as
		// one runs.
		gv.running = false;
		for (Thread t : new Thread[] { gv.gt, gv.ut, gv.fut }) {
			t.join();
		}
	}

	/** Runs the game's update the given number of times, as its update thread would. */
	static void step(GameView gv, int times) {
		for (int i = 0; i < times; i++) {
			gv.update();
		}
		idle();
	}

	/** Ends the threads and runs the level card out, so the level runs under the test's steps. */
	static GameView runningLevel(GameActivity game) throws InterruptedException {
		GameView gv = game.gv;
		stopThreads(gv);
		while (gv.gameStates == GameView.GAME_INIT) {
			gv.update();
		}
		return gv;
	}

	/** Steps whole seconds until the level's clock has run out; returns how many. */
	static int runOutTheClock(GameView gv) {
		int seconds = 0;
		while (gv.gameStates == GameView.GAME_RUN) {
			// Ten updates make one clock second.
			step(gv, 10);
			seconds++;
		}
		return seconds;
	}

	/** The level's music player. */
	static MediaPlayer music(GameView gv) throws Exception {
		Field player = GameView.class.getDeclaredField("player");
		player.setAccessible(true);
		return (MediaPlayer) player.get(gv);
	}

	/** A touch on the game view, then the steps until the swing has struck (ht 3) and ended. */
	static void swing(GameView gv) {
		touch(gv, MotionEvent.ACTION_DOWN);
		// Ten steps take the swing through its strike and back to rest.
		step(gv, 10);
	}
}
