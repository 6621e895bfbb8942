package com.TorraZo.game.jltx;

import static com.TorraZo.game.jltx.Player.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make getPixel read what paint really drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	private GameView gv;

	@Before
	public void startFresh() throws Exception {
		freshProcess();
	}

	@After
	public void endGame() throws Exception {
		if (gv != null) {
			// The threads would otherwise go on changing static game state in the next test.
			stopThreads(gv);
		}
	}

	static Fly flyOfType(int type) {
		for (Fly fly : Sinsect.Fly) {
			if (fly.type == type) {
				return fly;
			}
		}
		throw new AssertionError("no fly of type " + type);
	}

	static void everyFlyAway() {
		for (Fly fly : Sinsect.Fly) {
			fly.X = -1000;
		}
	}

	/** Puts the fly where the sight strikes. */
	static void underSight(Fly fly) {
		P p = Sinsect.p[0];
		// With p.W = 60 the fly's centre lands 20 + 30 = 50 px right of p.X.
		fly.X = p.X + p.W / 3 + p.W / 2 - fly.W / 2;
		fly.Y = p.Y + p.H / 3 + p.H / 2 - fly.H / 2;
	}

	/** Moves the sight over an obstacle or item. */
	static void sightOver(Ob ob) {
		P p = Sinsect.p[0];
		// Puts p.X + p.W / 4 + p.W / 2 on the centre: with p.W = 80, 20 + 40 = 60 px left of it.
		p.X = ob.X + ob.W / 2 - p.W / 4 - p.W / 2;
		p.Y = ob.Y + ob.H / 2 - p.H / 4 - p.H / 2;
	}

	@Test
	public void levelCardThenFliesClockAndMusicRun() throws Exception {
		long opened = System.currentTimeMillis();
		gv = openGame().gv;
		assertEquals(GameView.GAME_INIT, gv.gameStates);
		// The threads run the level card in real time here, so the test waits on them.
		while (gv.gameStates == GameView.GAME_INIT) {
			Thread.sleep(5);
		}
		long card = System.currentTimeMillis() - opened;
		// The card takes about two seconds; the upper bound leaves room for a slow machine.
		assertTrue("card shown " + card + " ms", card >= 1900 && card < 6000);
		assertEquals(60, gv.time);
		Fly fly = Sinsect.Fly[0];
		int x = fly.X, y = fly.Y;
		Thread.sleep(1500);
		assertTrue(music(gv).isPlaying());
		assertTrue(fly.X != x || fly.Y != y);
		assertTrue(gv.time < 60);
	}

	@Test
	public void leavingTheGameEndsItsThreads() throws Exception {
		ActivityController<GameActivity> game = openGameController();
		gv = game.get().gv;
		game.pause().stop().destroy();
		for (Thread t : new Thread[] { gv.gt, gv.ut, gv.fut }) {
			t.join(2000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void fewSmallFliesStillFillTheLevel() throws Exception {
		gv = runningLevel(openGame());
		// The three counts are for fly types 0, 1 and 2.
		Sinsect.p[0].init_fly(1, 2, 2);
		int[] ofType = new int[3];
		for (Fly fly : Sinsect.Fly) {
			ofType[fly.type]++;
		}
		assertArrayEquals(new int[] { 1, 2, 2 }, ofType);
	}

	@Test
	public void swingHitsKillsScoresByComboAndChangesObstacle() throws Exception {
		gv = runningLevel(openGame());
		// Flies moved far off leave only the placed fly under the sight.
		everyFlyAway();
		Fly big = flyOfType(1);
		underSight(big);
		swing(gv);
		// A hit takes 50 of the big fly's 100 blood, so it lives and scores nothing.
		assertEquals(100 - 50, big.blood);
		assertTrue(big.ifhit);
		assertEquals(0, GameView.score);

		everyFlyAway();
		int slot = Arrays.asList(Sinsect.Fly).indexOf(flyOfType(0));
		// From 3, two kills raise COMBO to 5, and the second kill then scores 2.
		GameView.COMBO = 3;
		underSight(Sinsect.Fly[slot]);
		Fly killed = Sinsect.Fly[slot];
		swing(gv);
		assertEquals(1, GameView.score);
		assertEquals(1, GameView.df.size());
		// A killed fly is replaced in its own slot by a new fly with 50 blood.
		assertNotSame(killed, Sinsect.Fly[slot]);
		assertEquals(50, Sinsect.Fly[slot].blood);
		underSight(Sinsect.Fly[slot]);
		swing(gv);
		assertEquals(5, GameView.COMBO);
		assertEquals(1 + 2, GameView.score);

		everyFlyAway();
		Ob ob = Sinsect.b[0];
		assertEquals(0xFFC8A064, ob.myImage.img.getPixel(1, 1));
		sightOver(ob);
		swing(gv);
		// A swing that strikes an obstacle resets COMBO and changes its image.
		assertEquals(0, GameView.COMBO);
		assertEquals(0xFF5D3A1A, ob.myImage.img.getPixel(1, 1));
	}

	@Test
	public void itemsComeEveryThirtySecondsAndChangeTheSwatter() throws Exception {
		gv = runningLevel(openGame());
		P p = Sinsect.p[0];
		// At ten updates a second, 30 s is 300 updates: none after 295, one after 315.
		step(gv, 295);
		assertFalse(GameView.Has_dj);
		step(gv, 20);
		assertTrue(GameView.Has_dj);
		assertEquals(1, Sinsect.Daoju.type);
		sightOver(Sinsect.Daoju);
		swing(gv);
		assertEquals(1, p.type);
		assertFalse(GameView.Has_dj);

		// Each loop redraws the item until the wanted type comes, so it ends only if level 3 can
		// give that type.
		gv.level = 3;
		do {
			gv.init_dj_ob();
		} while (Sinsect.Daoju.type != 0);
		sightOver(Sinsect.Daoju);
		swing(gv);
		assertEquals(2, p.type);

		do {
			gv.init_dj_ob();
		} while (Sinsect.Daoju.type != 2);
		// Fly 0 off screen shows that item type 2 kills only the flies on screen.
		Sinsect.Fly[0].X = -1000;
		int onScreen = 0;
		for (Fly fly : Sinsect.Fly) {
			if (fly.X > -fly.W && fly.X < Sinsect.FLY_RIGHT && fly.Y > -fly.H && fly.Y < Sinsect.FLY_BOTTOM) {
				onScreen++;
			}
		}
		Fly away = Sinsect.Fly[0];
		int killedBefore = GameView.df.size();
		sightOver(Sinsect.Daoju);
		touch(gv, MotionEvent.ACTION_DOWN);
		step(gv, 4);
		assertEquals(3, p.type);
		assertEquals(onScreen, GameView.df.size() - killedBefore);
		assertTrue(away == Sinsect.Fly[0] && away.blood == 50);
		step(gv, 6);
		assertEquals(2, p.type);
	}

	@Test
	public void clockAtZeroEndsLevelByScore() throws Exception {
		gv = runningLevel(openGame());
		// 60 clock seconds, plus one more step-second for the level to end.
		assertEquals(61, runOutTheClock(gv));
		assertEquals(GameView.GAME_OVER, gv.gameStates);
		// The 32 steps run the end card out to the buy dialog.
		step(gv, 32);
		assertEquals("购买完整版", title(latestDialog()));

		gv = runningLevel(openGame());
		GameView.score = 10;
		runOutTheClock(gv);
		assertEquals(GameView.GAME_PASS, gv.gameStates);

		gv = runningLevel(openGame());
		gv.level = 6;
		GameView.score = 750;
		runOutTheClock(gv);
		assertEquals(GameView.GAME_WIN, gv.gameStates);
	}

	@Test
	public void everyStateDrawsItsFrame() throws Exception {
		gv = runningLevel(openGame());
		Bitmap frame = Bitmap.createBitmap(gv.CANVAS_W, gv.CANVAS_H, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		gv.gameStates = GameView.GAME_INIT;
		gv.level_info_time2 = 3;
		gv.paint(canvas);
		assertEquals(0xFFFFF3C4, frame.getPixel(gv.level_info_x + 2, gv.level_info_y + 2));

		gv.gameStates = GameView.GAME_RUN;
		GameView.score = 12345;
		GameView.COMBO = 12;
		GameView.COMBO_INDEX = 5;
		gv.init_dj_ob();
		GameView.df.addElement(new DeathFly(2, 10, 10));
		P p = Sinsect.p[0];
		p.hit = true;
		// Every swatter type and swing frame is painted; only a throw would fail here.
		for (byte type = 0; type <= 3; type++) {
			for (byte ht = 0; ht <= 8; ht++) {
				p.type = type;
				p.ht = ht;
				gv.paint(canvas);
			}
		}
		p.hit = false;
		p.type = 2;

		int[][] cards = { { GameView.GAME_OVER, 0xFFE53935 }, { GameView.GAME_PASS, 0xFF43A047 },
				{ GameView.GAME_WIN, 0xFFFFB300 } };
		for (int[] card : cards) {
			gv.gameStates = card[0];
			gv.paint(canvas);
			assertEquals(card[1], frame.getPixel(gv.CANVAS_W / 2 - 75, gv.CANVAS_H / 2 - 25));
		}
		gv.gameStates = GameView.GAME_MENU;
		// The menu is painted over each state it may have paused.
		for (int last = GameView.GAME_INIT; last <= GameView.GAME_WIN; last++) {
			gv.lastStates = last;
			gv.paint(canvas);
		}
	}
}
