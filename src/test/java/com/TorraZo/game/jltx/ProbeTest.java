package com.TorraZo.game.jltx;

import static com.TorraZo.game.jltx.Player.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProbeTest {
	@Test
	public void probe() throws Exception {
		freshProcess();
		GameView gv = runningLevel(openGame());
		Bitmap frame = Bitmap.createBitmap(gv.CANVAS_W * 3, gv.CANVAS_H, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(frame);
		gv.gameStates = GameView.GAME_INIT; gv.level_info_time2 = 3; gv.paint(c);
		c.translate(gv.CANVAS_W, 0);
		gv.gameStates = GameView.GAME_RUN; GameView.score = 37; GameView.COMBO = 7; GameView.COMBO_INDEX = 5; gv.init_dj_ob();
		GameView.df.addElement(new DeathFly(0, 100, 100));
		step(gv, 45);
		gv.paint(c);
		c.translate(gv.CANVAS_W, 0);
		gv.gameStates = GameView.GAME_PASS; gv.paint(c);
		frame.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/frame.png"));
		stopThreads(gv);
	}
}
