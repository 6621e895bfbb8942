package com.TorraZo.game.jltx;

import static com.TorraZo.game.jltx.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ffcs.android.mc.MCSMSOrder;

import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private GameView gv;

	@Before
	public void startFresh() throws Exception {
		freshProcess();
	}

	@After
	public void endGame() throws Exception {
		// The paid flag, record file and threads all outlive the test.
		MCSMSOrder.setPaid(false);
		RECORD.delete();
		if (gv != null) {
			stopThreads(gv);
		}
	}

	/** Plays level 1 with enough score up to its pass card and past it. */
	private GameActivity passLevelOne() throws Exception {
		GameActivity game = openGame();
		gv = runningLevel(game);
		GameView.score = 10;
		runOutTheClock(gv);
		assertEquals(GameView.GAME_PASS, gv.gameStates);
		// 32 steps run the pass card out to what follows it.
		step(gv, 32);
		return game;
	}

	private void assertBackToMain(GameActivity game) {
		assertEquals(MainActivity.class.getName(), startedActivity(game));
		assertTrue(game.isFinishing());
	}

	@Test
	public void trialEndsAfterLevelOneWithOfferToBuy() throws Exception {
		GameActivity game = passLevelOne();
		assertEquals("购买完整版", title(latestDialog()));
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertBackToMain(game);

		game = passLevelOne();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertFalse(RECORD.exists());
		assertBackToMain(game);
	}

	@Test
	public void boughtGameGoesOnToNextLevelAndEndsBackAtMain() throws Exception {
		GameActivity game = passLevelOne();
		MCSMSOrder.setPaid(true);
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowToast.showedToast("发送成功"));
		assertTrue(ShadowToast.showedToast("支付成功"));
		// The record holds "0" encrypted under the game's key.
		assertEquals("0", MainActivity.ds.decrypt(new String(Files.readAllBytes(RECORD.toPath()), "UTF-8")));
		assertBackToMain(game);

		game = passLevelOne();
		// Once bought, passing level 1 goes on to level 2 and saves it with score 10.
		assertEquals(2, gv.level);
		SharedPreferences sp = game.getSharedPreferences("JLTX_Record", 0);
		assertEquals(2, sp.getInt("level", 0));
		assertEquals(10, sp.getInt("score", 0));
		assertEquals(GameView.GAME_INIT, gv.gameStates);
		assertEquals(R.drawable.bgroud02, shadowOf(gv.background).getCreatedFromResId());
		Ob[] levelOneObstacles = Sinsect.b;
		while (gv.gameStates == GameView.GAME_INIT) {
			gv.update();
		}
		// Level 2 lays new obstacles in the lower half of the screen.
		assertTrue(Sinsect.b != levelOneObstacles && Sinsect.b[0].Y > gv.CANVAS_H / 2);
		assertEquals(R.raw.papernes2, shadowOf(music(gv)).getSourceResId());
		assertTrue(music(gv).isPlaying());
		// Level 2's clock runs 90 seconds plus the ending one; score 10 does not pass it.
		assertEquals(91, runOutTheClock(gv));
		assertEquals(GameView.GAME_OVER, gv.gameStates);
		step(gv, 32);
		assertBackToMain(game);

		game = openGame();
		gv = runningLevel(game);
		gv.level = 6;
		GameView.score = 750;
		runOutTheClock(gv);
		assertEquals(GameView.GAME_WIN, gv.gameStates);
		step(gv, 32);
		assertBackToMain(game);
	}

	@Test
	public void recordThatDoesNotDecryptIsDeletedAndNotBought() throws Exception {
		RECORD.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(RECORD);
		// Text that is not hex fails to decrypt, so the game deletes the file.
		out.write("not a record".getBytes());
		out.close();
		passLevelOne();
		assertEquals("购买完整版", title(latestDialog()));
		assertFalse(RECORD.exists());
	}

	@Test
	public void recordDecryptsUnderItsKeyAlone() throws Exception {
		String record = new desUtil("YOUR_DES_KEY").encrypt("0");
		// Hex text comes back unchanged through getBytes and UTF-8.
		assertEquals(record, new String(record.getBytes(), "UTF-8"));
		assertEquals("0", new desUtil("YOUR_DES_KEY").decrypt(record));
		try {
			// A wrong key either throws or gives other text; both pass.
			assertNotEquals("0", new desUtil("ANOTHER_KEY").decrypt(record));
		} catch (Exception wrongKey) {
			// a wrong key mostly fails on the padding
		}
	}
}
