package com.TorraZo.game.jltx;

import static com.TorraZo.game.jltx.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ffcs.android.mc.MCSMSOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Before
	public void startFresh() throws Exception {
		freshProcess();
	}

	@After
	public void removeRecord() {
		// The paid flag is static and the record file is on disk, so both would carry into the
		// next test.
		MCSMSOrder.setPaid(false);
		RECORD.delete();
	}

	@Test
	public void startWithoutRecordShowsPressedImageThenOpensGame() {
		// At level 1 no record counts as saved, so start opens the game with no dialog.
		MainActivity main = openMain(1);
		View start = main.findViewById(R.id.start);
		touch(start, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.uicha10_1, imageOf(start));
		touch(start, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.uicha10_0, imageOf(start));
		assertEquals(GameActivity.class.getName(), startedActivity(main));
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedRecordRestartSavesLevelOneAndOpensGame() {
		MainActivity main = openMain(3);
		tap(main.findViewById(R.id.start));
		AlertDialog dialog = latestDialog();
		assertEquals("存在记录！是否重新开始？", title(dialog));
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		SharedPreferences sp = main.getSharedPreferences("JLTX_Record", 0);
		// Restarting overwrites the saved record with level 1 and score 0.
		assertEquals(1, sp.getInt("level", 0));
		assertEquals(0, sp.getInt("score", -1));
		assertEquals(GameActivity.class.getName(), startedActivity(main));
	}

	@Test
	public void savedRecordContinueAsksToBuyUntilBoughtThenOpensGame() throws Exception {
		MainActivity main = openMain(3);
		tap(main.findViewById(R.id.start));
		// Continuing a saved level offers the full version first; an unpaid order writes no
		// record.
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		AlertDialog buy = latestDialog();
		assertEquals("购买完整版", title(buy));
		press(buy, DialogInterface.BUTTON_POSITIVE);
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertFalse(RECORD.exists());

		tap(main.findViewById(R.id.start));
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		// Declining the purchase closes the dialog and opens no game.
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(latestDialog().isShowing());
		assertEquals(null, startedActivity(main));

		tap(main.findViewById(R.id.start));
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		// The order must answer paid before the buy button is pressed.
		MCSMSOrder.setPaid(true);
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertTrue(RECORD.exists());

		tap(main.findViewById(R.id.start));
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		GameView gv = Robolectric.buildActivity(GameActivity.class, started(main)).setup().get().gv;
		stopThreads(gv);
		assertEquals(3, gv.level);
		// Continuing loads level 3 and the (3 - 1) * 20 = 40 points openMain saved.
		assertEquals(40, GameView.score);
	}

	@Test
	public void soundSwitchFlipsSoundAndItsImage() {
		MainActivity main = openMain(1);
		View sound = main.findViewById(R.id.sound_switch);
		touch(sound, MotionEvent.ACTION_DOWN);
		assertFalse(SoundState.IS_SOUND);
		assertEquals(R.drawable.uicha14_1, imageOf(sound));
		// Each down alone flips the sound; no up is needed.
		touch(sound, MotionEvent.ACTION_DOWN);
		assertTrue(SoundState.IS_SOUND);
		assertEquals(R.drawable.uicha14_0, imageOf(sound));
	}

	@Test
	public void aboutShowsTheAboutText() {
		MainActivity main = openMain(1);
		tap(main.findViewById(R.id.about));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("关于", title(about));
		assertEquals(main.getText(R.string.about).toString(), shadowOf(about).getMessage().toString());
		assertEquals("返回", about.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void exitAndBackKeyAskBeforeLeaving() {
		MainActivity main = openMain(1);
		tap(main.findViewById(R.id.exit));
		AlertDialog exit = latestDialog();
		assertEquals("确认退出游戏吗？", title(exit));
		press(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(latestDialog().isShowing());
		assertEquals("确认退出游戏吗？", title(latestDialog()));
	}
}
