package com.TorraZo.game.jltx;

import static com.TorraZo.game.jltx.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private GameView gv;

	@Before
	public void playing() throws Exception {
		freshProcess();
		controller = openGameController();
		game = controller.get();
		// The threads are ended, so the game moves only under the test's steps.
		gv = runningLevel(game);
	}

	@After
	public void endGame() throws Exception {
		// runningLevel has already ended the threads, so these joins return at once.
		stopThreads(gv);
	}

	private void assertMenuShows() throws Exception {
		assertEquals(GameView.GAME_MENU, gv.gameStates);
		// lastStates keeps GAME_RUN, which back_game resumes.
		assertEquals(GameView.GAME_RUN, gv.lastStates);
		assertFalse(music(gv).isPlaying());
		int[] boxes = { R.id.menu_bg1, R.id.menu_bg2, R.id.menu_bg3, R.id.menu_bg4 };
		int[] entries = { R.id.back_game, R.id.menu_help, R.id.back_main, R.id.exit };
		int[] images = { R.drawable.uicha20, R.drawable.uicha21, R.drawable.uicha22, R.drawable.uicha28 };
		for (int i = 0; i < 4; i++) {
			View box = game.findViewById(boxes[i]), entry = game.findViewById(entries[i]);
			assertTrue(box.getVisibility() == View.VISIBLE && entry.getVisibility() == View.VISIBLE);
			assertEquals(R.drawable.uibox01, imageOf(box));
			assertEquals(images[i], imageOf(entry));
		}
	}

	private void backToGame() {
		tap(game.findViewById(R.id.back_game));
		assertEquals(GameView.GAME_RUN, gv.gameStates);
		assertEquals(View.GONE, game.findViewById(R.id.back_game).getVisibility());
	}

	@Test
	public void pauseHoldsTheGameUntilBackToGame() throws Exception {
		tap(game.findViewById(R.id.pause));
		assertMenuShows();
		backToGame();
		assertTrue(music(gv).isPlaying());

		// With sound off, going back to the game leaves the music stopped.
		SoundState.IS_SOUND = false;
		tap(game.findViewById(R.id.pause));
		backToGame();
		assertFalse(music(gv).isPlaying());
	}

	@Test
	public void menuEntriesOpenHelpMainMenuAndExit() throws Exception {
		tap(game.findViewById(R.id.pause));
		tap(game.findViewById(R.id.menu_help));
		assertEquals(HelpActivity.class.getName(), startedActivity(game));

		tap(game.findViewById(R.id.back_main));
		assertEquals("确认返回主菜单吗？", title(latestDialog()));
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(latestDialog().isShowing());
		// Declining keeps the game open.
		assertFalse(game.isFinishing());
		tap(game.findViewById(R.id.back_main));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(), startedActivity(game));
		assertTrue(game.isFinishing());

		tap(game.findViewById(R.id.exit));
		assertEquals("确认退出游戏吗？", title(latestDialog()));
	}

	@Test
	public void stopCallAndLockPauseIntoTheMenu() throws Exception {
		controller.pause().stop();
		// Stopping the activity only posts the pause; idle runs it.
		idle();
		assertMenuShows();
		backToGame();

		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call sends the game into the menu too.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertMenuShows();
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		backToGame();

		KeyguardManager km = (KeyguardManager) game.getSystemService(Context.KEYGUARD_SERVICE);
		// A locked screen is caught by update itself, so one step brings up the menu.
		shadowOf(km).setinRestrictedInputMode(true);
		step(gv, 1);
		assertMenuShows();
	}

	@Test
	public void backKeyAsksToReturnToMainMenu() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确认返回主菜单吗？", title(latestDialog()));
		assertTrue(latestDialog().isShowing());
	}
}
