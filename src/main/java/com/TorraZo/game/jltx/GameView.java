/*
 * Runs a level-based tap game on a SurfaceView, driven by three background threads. One thread
 * repaints the surface, one advances game state about every 100 ms, and one updates the
 * Sinsect.Fly entries every 50 ms during play. State moves through the GAME_* constants: GAME_INIT
 * shows a level card and then switches to GAME_RUN, which counts down a timer and on zero picks
 * GAME_OVER, GAME_PASS or GAME_WIN from the score. GAME_MENU freezes updates and keeps the prior
 * state in lastStates so paint can still draw the frozen scene. Level and score are restored from
 * shared preferences and saved again when a level is passed.
 */
package com.TorraZo.game.jltx;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import org.apache.http.util.EncodingUtils;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	public static final int TIME_IN_FRAME = 50;
	/**
	 * Holds DeathFly entries that gameDraw paints, using each entry's type and action as the two
	 * indexes into deathfly; init_level empties it when a level starts, and being static it is
	 * shared by every GameView.
	 */
	public static Vector df;
	public int CANVAS_W;
	public int CANVAS_H;
	/**
	 * One row per level, chosen by init_fly with level - 1; the three values of a row are passed
	 * in order to Sinsect.p[0].init_fly, so level 3 passes 31, 2, 1.
	 */
	private final byte[][] level_fly_data = {
			{ 25, 1, 0 },
			{ 28, 2, 0 },
			{ 31, 2, 1 },
			{ 34, 3, 1 },
			{ 37, 3, 1 },
			{ 40, 4, 2 } };
	/**
	 * Backgrounds repeat every three levels through (level - 1) % 3, so level 4 uses the first
	 * entry again.
	 */
	private final int[] level_bg_id = { R.drawable.bgroud01, R.drawable.bgroud02,
			R.drawable.bgroud03 };
	/**
	 * Rows come in pairs per three-level cycle: init_ob uses rows 0 and 1, 2 and 3, or 4 and 5;
	 * column 0 is the image shown at level start and column 1 is the image update_ob swaps in.
	 */
	private final int[][] level_ob_id = { { R.drawable.ob_00_01, R.drawable.ob_00_02 },
			{ R.drawable.ob_01_01, R.drawable.ob_01_02 },
			{ R.drawable.ob_02_01, R.drawable.ob_02_02 },
			{ R.drawable.ob_03_01, R.drawable.ob_03_02 },
			{ R.drawable.ob_04_01, R.drawable.ob_04_02 },
			{ R.drawable.ob_05_01, R.drawable.ob_05_02 } };
	/**
	 * Music follows the same three-level cycle as the backgrounds, indexed by (level - 1) % 3 in
	 * init_snd.
	 */
	private final int[] sound_id = { R.raw.papernes1, R.raw.papernes2, R.raw.papernes3 };
	/**
	 * Score needed when the timer reaches zero, read as level_score[level - 1]; score is never
	 * reset between levels, so it is a running total, and ending level 2 with 30 or more passes
	 * it.
	 */
	private final int[] level_score = { 10, 30, 80, 180, 350, 750 };
	/**
	 * Starting timer value per level; each unit lasts ten update ticks of about 100 ms, so 60 is
	 * close to one minute.
	 */
	private final int[] level_time_data = { 60, 90, 120, 120, 150, 180 };

	/**
	 * Milliseconds DrawThread sleeps after each frame; at 1 the draw loop repaints almost without
	 * pause.
	 */
	public long SleepTime = 1;
	public int bamboo_x1 = 0;
	public int bamboo_x2 = 0;
	public int game_start_x = -150;
	public int start_stop_x = 21;
	public int number_show_time = 0;
	public int show_time = 0;
	public boolean move = false;
	public boolean show_start = true;
	public boolean show_level = false;
	public boolean fire = false;
	public boolean left = false;
	public boolean right = false;
	/**
	 * Running total loaded from preferences in the constructor and written back each time a level
	 * is passed.
	 */
	public static int score = 0;
	/**
	 * Counted from 1; every per-level array is read with level - 1.
	 */
	public int level = 1;
	public static final int MAX_LEVEL = 9;
	/**
	 * Number of levels with data; passing the score check on this level gives GAME_WIN instead of
	 * GAME_PASS.
	 */
	private final int LEVEL_NUM = 6;
	public MyImage[] level_info_level = new MyImage[LEVEL_NUM];
	public static MyImage level_info_bg;
	public static MyImage level_info_score;
	public MyImage level_info_level_m;
	public static MyImage Score_img;
	public static MyImage Time_img;
	public static MyImage Time_m_img;
	public MyImage img_pass;
	public MyImage img_fail;
	public MyImage img_win;
	public static MyImage fly1;
	public static MyImage fly2;
	public static MyImage fly3;
	public MyImage[] combo_number_img = new MyImage[10];
	public MyImage combo_img;
	/**
	 * COMBO_INDEX drops by one each update tick, and while it is above zero draw_Time overlays
	 * COMBO through draw_combo.
	 */
	public static int COMBO = 0;
	public static int COMBO_INDEX = 0;
	/**
	 * Top-left corner that centres the level card, set in init from the canvas and card sizes.
	 */
	int level_info_x;
	int level_info_y;
	/**
	 * Ticks spent in GAME_INIT: tick 0 runs init_level, paint shows the card only once this passes
	 * 2, and play starts when it passes 20.
	 */
	int level_info_time2 = 0;
	int init_index = 0;
	int time_x = 0;
	/**
	 * Remaining timer units; update splits it each tick into min, sec_1 and sec_2 for draw_Time.
	 */
	int time = 0;
	int min = 0;
	int sec_1 = 0;
	int sec_2 = 0;
	/**
	 * Counts update ticks within one timer unit, wrapping after ten.
	 */
	int time_speed = 0;
	/**
	 * Ticks spent in an end state before update acts on it.
	 */
	int pass_index = 0;
	/**
	 * First index into Sinsect.swatter_x when init loads the sight images; swatter_type3 is also
	 * passed when Sinsect.p[0] is created.
	 */
	public byte swatter_type1 = 0;
	public byte swatter_type2 = 1;
	public byte swatter_type3 = 2;
	public byte swatter_type4 = 3;

	/**
	 * Timer units since the last Daoju spawn; reset by init_level and by each spawn.
	 */
	public int add_dj_index = 0;
	public int[] dj_id = { R.drawable.daoju_01, R.drawable.daoju_02, R.drawable.daoju_03 };
	/**
	 * True while Sinsect.Daoju exists and should be updated and drawn.
	 */
	public static boolean Has_dj = false;
	Bitmap resizeBitmap;
	/**
	 * Preferences file that stores the keys "level" and "score".
	 */
	private final String name = "JLTX_Record";

	SharedPreferences sp;
	public SurfaceHolder sHolder;
	DrawThread gt;
	UpdateThread ut;
	FlyUpdateThread fut;
	// The threads run until the game's activity is destroyed.
	volatile boolean running = true;
	GameActivity ga;
	KeyguardManager km;
	TelephonyManager tm;
	PhoneStateListener pl;
	public Drawable background;
	public static final int GAME_INIT = 1;
	public static final int GAME_RUN = 2;
	public static final int GAME_OVER = 3;
	public static final int GAME_PASS = 4;
	public static final int GAME_MENU = 5;
	public static final int GAME_WIN = 6;
	/**
	 * State saved on entering GAME_MENU, so paint can draw the scene that was showing when play
	 * froze.
	 */
	public int lastStates;
	public int gameStates;
	public Paint bPaint;
	public MyImage[][] deathfly;
	/**
	 * Reused by draw_game_start to set the skew for each call.
	 */
	Matrix matrix = new Matrix();

	/**
	 * Order matters here: ga must be set before preferences and the phone listener are set up,
	 * level must be read before init calls change_bg(level), and CANVAS_W and CANVAS_H must be
	 * copied before init computes positions from them. The threads start last, after init has
	 * loaded the images that paint and update read and has set gameStates to GAME_INIT.
	 */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sHolder = getHolder();
		sHolder.addCallback(this);
		setFocusable(true);
		ga = (GameActivity) context;
		sp = ga.getSharedPreferences(name, Context.MODE_PRIVATE);
		level = sp.getInt("level", 1);
		score = sp.getInt("score", 0);
		load_phone_call(context);
		ga.init_gameView(this);
		CANVAS_W = MainActivity.CANVAS_W;
		CANVAS_H = MainActivity.CANVAS_H;
		bPaint = new Paint();
		df = new Vector();
		deathfly = new MyImage[3][4];
		init();
		if (gt == null) {
			gt = new DrawThread();
			gt.start();
		}
		if (ut == null) {
			ut = new UpdateThread();
			ut.start();
		}
		if (fut == null) {
			fut = new FlyUpdateThread();
			fut.start();
		}
	}

	/**
	 * Builds the call-state listener; it only takes effect once update registers it through
	 * tm.listen. A ringing call freezes play in the same way as the keyguard check in update:
	 * state saved, GAME_MENU set, message 1 sent to ga.h, music paused.
	 */
	public void load_phone_call(Context context) {
		km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		pl = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					// Skipping when already in GAME_MENU keeps lastStates from being overwritten
					// with GAME_MENU, which would leave paint nothing to draw.
					if (gameStates == GAME_MENU)
						break;
					lastStates = gameStates;
					gameStates = GAME_MENU;
					ga.h.sendEmptyMessage(1);
					stop_sound();
					break;
				}
			}
		};
	}

	public void load_number_picture() {}

	/**
	 * Drawing does not wait on these callbacks; DrawThread asks for a canvas on every pass and
	 * skips painting while lockCanvas returns null.
	 */
	public void surfaceCreated(SurfaceHolder holder) {}

	public void surfaceDestroyed(SurfaceHolder holder) {}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	/**
	 * Layers are drawn back to front: background, obstacles and flies, score and timer,
	 * Sinsect.p[0], and the end-state banner last so it sits on top. GAME_MENU repeats the branch
	 * for lastStates, so the game stays visible behind the menu. The score is drawn only when it
	 * is above zero.
	 */
	public void paint(Canvas canvas) {
		switch (gameStates) {
		case GAME_INIT:
			background.draw(canvas);
			// With update switching to GAME_RUN once the counter passes 20, the card is visible
			// for ticks 3 through 20.
			if (level_info_time2 > 2) {
				draw_level_info(canvas);
			}
			break;
		case GAME_RUN:
			background.draw(canvas);
			gameDraw(canvas);
			if (score > 0)
				draw_Score(canvas, score, 0, CANVAS_H - Score_img.sizeH);
			draw_Time(canvas);
			Sinsect.p[0].drawP(canvas);
			break;
		case GAME_OVER:
			background.draw(canvas);
			gameDraw(canvas);
			if (score > 0)
				draw_Score(canvas, score, 0, CANVAS_H - Score_img.sizeH);
			draw_Time(canvas);
			Sinsect.p[0].drawP(canvas);
			draw_over(canvas);
			break;
		case GAME_PASS:
			background.draw(canvas);
			gameDraw(canvas);
			if (score > 0)
				draw_Score(canvas, score, 0, CANVAS_H - Score_img.sizeH);
			draw_Time(canvas);
			Sinsect.p[0].drawP(canvas);
			draw_pass(canvas);
			break;
		case GAME_MENU:
			switch (lastStates) {
			case GAME_INIT:
				background.draw(canvas);
				if (level_info_time2 > 2) {
					draw_level_info(canvas);
				}
				break;
			case GAME_RUN:
				background.draw(canvas);
				gameDraw(canvas);
				if (score > 0)
					draw_Score(canvas, score, 0, CANVAS_H - Score_img.sizeH);
				draw_Time(canvas);
				Sinsect.p[0].drawP(canvas);
				break;
			case GAME_OVER:
				background.draw(canvas);
				gameDraw(canvas);
				if (score > 0)
					draw_Score(canvas, score, 0, CANVAS_H - Score_img.sizeH);
				draw_Time(canvas);
				Sinsect.p[0].drawP(canvas);
				draw_over(canvas);
				break;
			case GAME_PASS:
				background.draw(canvas);
				gameDraw(canvas);
				if (score > 0)
					draw_Score(canvas, score, 0, CANVAS_H - Score_img.sizeH);
				draw_Time(canvas);
				Sinsect.p[0].drawP(canvas);
				draw_pass(canvas);
				break;
			case GAME_WIN:
				background.draw(canvas);
				gameDraw(canvas);
				if (score > 0)
					draw_Score(canvas, score, 0, CANVAS_H - Score_img.sizeH);
				draw_Time(canvas);
				Sinsect.p[0].drawP(canvas);
				draw_win(canvas);
				break;
			}
			break;
		case GAME_WIN:
			background.draw(canvas);
			gameDraw(canvas);
			if (score > 0)
				draw_Score(canvas, score, 0, CANVAS_H - Score_img.sizeH);
			draw_Time(canvas);
			Sinsect.p[0].drawP(canvas);
			draw_win(canvas);
			break;
		}
	}

	/**
	 * Called about every 100 ms by UpdateThread. Returning early in GAME_MENU also skips the
	 * keyguard check and the listener registration at the end.
	 */
	public void update() {
		if (gameStates == GAME_MENU)
			return;
		switch (gameStates) {
		case GAME_INIT:
			// Runs only on the first GAME_INIT tick, so the level is set up once before the card
			// is shown.
			if (level_info_time2 == 0)
				init_level(level);
			level_info_time2++;
			// After 21 ticks, about two seconds, play starts and the level music begins.
			if (level_info_time2 > 20) {
				level_info_time2 = 0;
				gameStates = GAME_RUN;
				play_sound();
			}
			break;
		case GAME_RUN:
			time_speed++;
			// Ten ticks of about 100 ms make one timer unit, so the clock moves roughly once per
			// second.
			if (time_speed > 9) {
				time_speed = 0;
				if (time > 0) {
					time--;
					// When the counter reaches 30 while a Daoju is still present, it stays at 30,
					// and the next spawn happens on the first unit after Has_dj turns false.
					if (add_dj_index >= 30) {
						if (!Has_dj) {
							add_dj_index = 0;
							init_dj_ob();
						}
					} else {
						add_dj_index++;
					}
				} else {
					// The result is decided only when the timer is already zero at a unit
					// boundary. For example, at level 2 a score of 29 gives GAME_OVER, a score of
					// 30 gives GAME_PASS, and at level 6 a score of 750 gives GAME_WIN. Music is
					// paused in every case.
					if (score < level_score[level - 1])
						gameStates = GAME_OVER;
					else if (score >= level_score[level - 1])
						if (level < LEVEL_NUM)
							gameStates = GAME_PASS;
						else
							gameStates = GAME_WIN;
					stop_sound();
				}
			}
			// For time 95, min is 1, sec_1 is 3 and sec_2 is 5, shown as 1:35; for 42 the min == 0
			// branch gives 0:42.
			if (time % 60 == 0)
				min = time / 60;
			else
				min = time / 60;
			if (min == 0) {
				sec_1 = time / 10;
				sec_2 = time % 10;
			} else {
				sec_1 = (time % 60) / 10;
				sec_2 = (time % 60) % 10;
			}
			if (COMBO_INDEX > 0)
				COMBO_INDEX--;
			// Sinsect.ct cycles through 0 to 119, one step per tick.
			Sinsect.ct++;
			if (Sinsect.ct == 120)
				Sinsect.ct = 0;
			if (Sinsect.p[0].hit && Sinsect.p[0].ht == 3) {
				Sinsect.p[0].HitFly();
			}
			Sinsect.p[0].updata();
			if (Has_dj)
				Sinsect.Daoju.updata();
			// update_ob swaps the hit obstacle's image and clears hit_ob, so each hit causes only
			// one swap.
			if (Sinsect.p[0].hit_ob) {
				update_ob(Sinsect.p[0].hit_ob_type);
			}
			break;
		case GAME_OVER:
			// The post-increment compares the old value, so the action runs on the 32nd tick, when
			// 31 > 30, which is about 3.2 seconds.
			if (pass_index++ > 30) {
				pass_index = 0;
				ga.game_over();
			}
			break;
		case GAME_PASS:
			// Reads JLTX.txt from /mnt/sdcard/SAVE/ and passes its text through
			// MainActivity.ds.decrypt; only the exact result "0" moves on to the next level. Any
			// exception here deletes the file and sets "1", which ends the game like any other
			// value.
			if (pass_index++ > 30) {
				String path = "/mnt/sdcard/SAVE/";
				String info;
				try{
					info = readFileSdcard(path+"JLTX.txt");
					info = MainActivity.ds.decrypt(info);
				}catch(Exception e){
					new File(path+"JLTX.txt").delete();
					info = "1";
				}
				if(info.equals("0")){
					// Level and running score are saved before returning to GAME_INIT, whose first
					// tick runs init_level for the new level; change_bg runs now so the card
					// appears over the new background.
					level++;
					SharedPreferences.Editor mSPEdit = sp.edit();
					mSPEdit.putInt("level", level);
					mSPEdit.putInt("score", score);
					mSPEdit.commit();
					pass_index = 0;
					change_bg(level);
					gameStates = GAME_INIT;
				}else{
					pass_index = 0;
					ga.game_over();
				}
			}
			break;
		case GAME_WIN:
			if (pass_index++ > 30) {
				pass_index = 0;
				ga.game_over();
			}
			break;
		}
		// Checked on every tick outside the menu: while the lock screen restricts input, play
		// freezes in the same way as on a ringing call.
		if (km.inKeyguardRestrictedInputMode()) {
			if (gameStates != GAME_MENU) {
				lastStates = gameStates;
				gameStates = GAME_MENU;
				ga.h.sendEmptyMessage(1);
				stop_sound();
			}
		}
		// Registers pl for call-state changes; this runs on every update tick that does not return
		// early.
		tm.listen(pl, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Integer division steps the skew every 23 pixels: s_x 0 to 22 gives -0.5, and s_x 50 gives 50
	 * / 23 = 2, so -0.3. A new skewed bitmap is created on each call and kept in the resizeBitmap
	 * field.
	 */
	public void draw_game_start(Canvas canvas, Bitmap resizeBitmap, int s_x, int s_y) {
		float skew = -0.5f + (s_x / 23) * 0.1f;
		matrix.setSkew(skew, 0);
		this.resizeBitmap = Bitmap.createBitmap(resizeBitmap, 0, 0, resizeBitmap.getWidth(),
				resizeBitmap.getHeight(), matrix, true);
		canvas.drawBitmap(this.resizeBitmap, s_x, s_y, null);
	}

	/**
	 * The player is created by init_snd, which init_level runs on the first GAME_INIT tick, before
	 * this is called at the end of GAME_INIT.
	 */
	public void play_sound() {
		if (SoundState.IS_SOUND) {
			player.start();
		}
	}

	/**
	 * Pausing ignores the sound setting, and because it pauses rather than stops, a later start
	 * resumes the track.
	 */
	public void stop_sound() {
		player.pause();
	}

	/**
	 * Centres the card, then draws the title image and the level-number image at the same height,
	 * one twentieth of the card down, each centred on its own width. Below the middle, the target
	 * score for this level follows the score label, drawn in Time_img digits.
	 */
	void draw_level_info(Canvas g) {
		level_info_bg.drawMyImage(g, level_info_x, level_info_y);
		level_info_level_m.drawMyImage(g, level_info_x + (level_info_bg.sizeW / 2 - level_info_level_m.sizeW / 2),
				level_info_y + level_info_bg.sizeH / 20);
		level_info_level[level - 1].drawMyImage(g, level_info_x
				+ (level_info_bg.sizeW / 2 - level_info_level[level - 1].sizeW / 2),
				level_info_y + level_info_bg.sizeH / 20);
		level_info_score.drawMyImage(g, level_info_x + level_info_bg.sizeW / 20, level_info_y
				+ level_info_bg.sizeH / 2 + level_info_bg.sizeH / 20);
		draw_info_Score(g, level_score[level - 1], level_info_x + level_info_score.sizeW
				+ level_info_bg.sizeW / 20, level_info_y + level_info_bg.sizeH / 2
				+ level_info_bg.sizeH / 20);
	}

	/**
	 * Centres the banner: on a 480-wide canvas a 200-wide image lands at x = 240 - 100 = 140, and
	 * y follows the same rule.
	 */
	void draw_pass(Canvas g) {
		img_pass.drawMyImage(g, CANVAS_W / 2 - img_pass.sizeW / 2, CANVAS_H / 2 - img_pass.sizeH
				/ 2);
	}

	void draw_over(Canvas g) {
		img_fail.drawMyImage(g, CANVAS_W / 2 - img_fail.sizeW / 2, CANVAS_H / 2 - img_fail.sizeH
				/ 2);
	}

	void draw_win(Canvas g) {
		img_win.drawMyImage(g, CANVAS_W / 2 - img_win.sizeW / 2, CANVAS_H / 2 - img_win.sizeH / 2);
	}

	/**
	 * Starting half a digit left of centre places the label plus one digit roughly in the middle.
	 * Values 0 to 9 draw one digit and 10 to 99 draw two; for 27, digit 2 goes just after the
	 * label and 7 one digit width further right. Larger values draw only the label.
	 */
	void draw_combo(Canvas g, int combo) {
		int combo_x = CANVAS_W / 2 - combo_img.sizeW / 2 - combo_number_img[0].sizeW / 2;
		combo_img.drawMyImage(g, combo_x, CANVAS_H / 2 - combo_img.sizeH / 2);
		if (combo < 10)
			combo_number_img[combo].drawMyImage(g, combo_img.sizeW + combo_x, CANVAS_H / 2
					- combo_img.sizeH / 2);
		else if (combo >= 10 && combo <= 99) {
			combo_number_img[combo / 10].drawMyImage(g, combo_img.sizeW + combo_x, CANVAS_H / 2
					- combo_img.sizeH / 2);
			combo_number_img[combo % 10].drawMyImage(g, combo_img.sizeW + combo_x
					+ combo_number_img[0].sizeW, CANVAS_H / 2 - combo_img.sizeH / 2);
		}
	}

	/**
	 * Back-to-front order: obstacles, death frames from df, live flies, then the Daoju on top
	 * while Has_dj is set.
	 */
	void gameDraw(Canvas g) {
		for (int i = 0; i < Sinsect.obn; i++)
			Sinsect.b[i].drawOb(g);
		for (int i = 0; i < df.size(); i++) {
			DeathFly tmpDf = (DeathFly) df.elementAt(i);
			deathfly[tmpDf.type][tmpDf.action].drawMyImage(g, tmpDf.x, tmpDf.y);
		}
		for (byte i = 0; i < Sinsect.Fly.length; i++) {
			Sinsect.Fly[i].drawFly(g);
		}
		if (Has_dj)
			Sinsect.Daoju.drawOb(g);

	}

	/**
	 * x is first moved right by (digits + 2) digit widths, then two zero frames and the digits are
	 * drawn right to left, so the number starts at the given x followed by two zeros. For example,
	 * 47 at x 0 shows frames 4, 7, 0, 0. Only values up to 99999 are laid out.
	 */
	public void draw_Score(Canvas canvas, int score, int x, int y) {
		if (score <= 9)
			x = x + Score_img.sizeW * 3;
		else if (score <= 99)
			x = x + Score_img.sizeW * 4;
		else if (score <= 999)
			x = x + Score_img.sizeW * 5;
		else if (score <= 9999)
			x = x + Score_img.sizeW * 6;
		else if (score <= 99999)
			x = x + Score_img.sizeW * 7;
		Score_img.drawImageFrameAt(0, canvas, x - Score_img.sizeW, y);
		Score_img.drawImageFrameAt(0, canvas, x - Score_img.sizeW * 2, y);
		if (score <= 9)
			Score_img.drawImageFrameAt(score, canvas, x - Score_img.sizeW * 3, y);
		else if (score <= 99) {
			Score_img.drawImageFrameAt(score % 10, canvas, x - Score_img.sizeW * 3, y);
			Score_img.drawImageFrameAt(score / 10, canvas, x - Score_img.sizeW * 4, y);
		} else if (score <= 999) {
			Score_img.drawImageFrameAt(score % 10, canvas, x - Score_img.sizeW * 3, y);
			Score_img.drawImageFrameAt((score / 10) % 10, canvas, x - Score_img.sizeW * 4, y);
			Score_img.drawImageFrameAt(score / 100, canvas, x - Score_img.sizeW * 5, y);
		} else if (score <= 9999) {
			Score_img.drawImageFrameAt(score % 10, canvas, x - Score_img.sizeW * 3, y);
			Score_img.drawImageFrameAt((score / 10) % 10, canvas, x - Score_img.sizeW * 4, y);
			Score_img.drawImageFrameAt((score / 100) % 10, canvas, x - Score_img.sizeW * 5, y);
			Score_img.drawImageFrameAt(score / 1000, canvas, x - Score_img.sizeW * 6, y);
		} else if (score <= 99999) {
			Score_img.drawImageFrameAt(score % 10, canvas, x - Score_img.sizeW * 3, y);
			Score_img.drawImageFrameAt((score / 10) % 10, canvas, x - Score_img.sizeW * 4, y);
			Score_img.drawImageFrameAt((score / 100) % 10, canvas, x - Score_img.sizeW * 5, y);
			Score_img.drawImageFrameAt((score / 1000) % 10, canvas, x - Score_img.sizeW * 6, y);
			Score_img.drawImageFrameAt(score / 10000, canvas, x - Score_img.sizeW * 7, y);
		}
	}

	/**
	 * Uses the same layout as draw_Score but with Time_img digits; the level card uses it for the
	 * target, so level 3's target of 80 shows as 8000.
	 */
	public void draw_info_Score(Canvas canvas, int score, int x, int y) {
		if (score <= 9)
			x = x + Time_img.sizeW * 3;
		else if (score <= 99)
			x = x + Time_img.sizeW * 4;
		else if (score <= 999)
			x = x + Time_img.sizeW * 5;
		else if (score <= 9999)
			x = x + Time_img.sizeW * 6;
		else if (score <= 99999)
			x = x + Time_img.sizeW * 7;
		Time_img.drawImageFrameAt(0, canvas, x - Time_img.sizeW, y);
		Time_img.drawImageFrameAt(0, canvas, x - Time_img.sizeW * 2, y);
		if (score <= 9)
			Time_img.drawImageFrameAt(score, canvas, x - Time_img.sizeW * 3, y);
		else if (score <= 99) {
			Time_img.drawImageFrameAt(score % 10, canvas, x - Time_img.sizeW * 3, y);
			Time_img.drawImageFrameAt(score / 10, canvas, x - Time_img.sizeW * 4, y);
		} else if (score <= 999) {
			Time_img.drawImageFrameAt(score % 10, canvas, x - Time_img.sizeW * 3, y);
			Time_img.drawImageFrameAt((score / 10) % 10, canvas, x - Time_img.sizeW * 4, y);
			Time_img.drawImageFrameAt(score / 100, canvas, x - Time_img.sizeW * 5, y);
		} else if (score <= 9999) {
			Time_img.drawImageFrameAt(score % 10, canvas, x - Time_img.sizeW * 3, y);
			Time_img.drawImageFrameAt((score / 10) % 10, canvas, x - Time_img.sizeW * 4, y);
			Time_img.drawImageFrameAt((score / 100) % 10, canvas, x - Time_img.sizeW * 5, y);
			Time_img.drawImageFrameAt(score / 1000, canvas, x - Time_img.sizeW * 6, y);
		} else if (score <= 99999) {
			Time_img.drawImageFrameAt(score % 10, canvas, x - Time_img.sizeW * 3, y);
			Time_img.drawImageFrameAt((score / 10) % 10, canvas, x - Time_img.sizeW * 4, y);
			Time_img.drawImageFrameAt((score / 100) % 10, canvas, x - Time_img.sizeW * 5, y);
			Time_img.drawImageFrameAt((score / 1000) % 10, canvas, x - Time_img.sizeW * 6, y);
			Time_img.drawImageFrameAt(score / 10000, canvas, x - Time_img.sizeW * 7, y);
		}
	}

	/**
	 * The separator image sits at time_x, the single minute digit one width to its left, and the
	 * two second digits to its right. The combo overlay is drawn here, so it appears in every
	 * state that shows the timer.
	 */
	public void draw_Time(Canvas canvas) {
		Time_m_img.drawImageFrameAt(0, canvas, time_x, Time_img.sizeH / 10);
		Time_img.drawImageFrameAt(min, canvas, time_x - Time_img.sizeW, Time_img.sizeH / 10);
		Time_img.drawImageFrameAt(sec_1, canvas, time_x + Time_img.sizeW, Time_img.sizeH / 10);
		Time_img.drawImageFrameAt(sec_2, canvas, time_x + Time_img.sizeW * 2, Time_img.sizeH / 10);
		if (COMBO_INDEX > 0)
			draw_combo(canvas, COMBO);
	}

	/**
	 * Draws one cell of a sprite sheet by clipping to the target rectangle and shifting the sheet
	 * so that cell falls inside it: with width 32 and index_w 2, the sheet is drawn at x - 64.
	 * save and restore remove the clip afterwards.
	 */
	public void draw_item(Canvas canvas, Bitmap itemImg, int index_w, int index_h, int x, int y,
			int width, int height) {
		canvas.save();
		canvas.clipRect(new Rect(x, y, x + width, y + height));
		canvas.drawBitmap(itemImg, x - index_w * width, y - index_h * height, bPaint);
		canvas.restore();
	}

	/**
	 * Loads every image once and needs CANVAS_W and CANVAS_H to be set already, because the card
	 * and timer positions are worked out from them here. It ends by setting the background for the
	 * saved level and entering GAME_INIT.
	 */
	public void init() {
		combo_img = new MyImage(getResources(), R.drawable.combo, 1, 0, 0);
		init_combo_number();
		level_info_bg = new MyImage(getResources(), R.drawable.level_info_bg, 1, 0, 0);
		level_info_score = new MyImage(getResources(), R.drawable.level_info_score, 1, 0, 0);
		level_info_level_m = new MyImage(getResources(), R.drawable.guanka_00, 1, 0, 0);
		level_info_level[0] = new MyImage(getResources(), R.drawable.guanka_01, 1, 0, 0);
		level_info_level[1] = new MyImage(getResources(), R.drawable.guanka_02, 1, 0, 0);
		level_info_level[2] = new MyImage(getResources(), R.drawable.guanka_03, 1, 0, 0);
		level_info_level[3] = new MyImage(getResources(), R.drawable.guanka_04, 1, 0, 0);
		level_info_level[4] = new MyImage(getResources(), R.drawable.guanka_05, 1, 0, 0);
		level_info_level[5] = new MyImage(getResources(), R.drawable.guanka_06, 1, 0, 0);
		img_pass = new MyImage(getResources(), R.drawable.pass, 1, 0, 0);
		img_fail = new MyImage(getResources(), R.drawable.fail, 1, 0, 0);
		img_win = new MyImage(getResources(), R.drawable.win, 1, 0, 0);
		level_info_x = CANVAS_W / 2 - level_info_bg.sizeW / 2;
		level_info_y = CANVAS_H / 2 - level_info_bg.sizeH / 2;
		fly1 = new MyImage(getResources(), R.drawable.insect1, 8, 2, 0, 0);
		fly2 = new MyImage(getResources(), R.drawable.insect2, 8, 2, 0, 0);
		fly3 = new MyImage(getResources(), R.drawable.insect3, 8, 2, 0, 0);
		Score_img = new MyImage(getResources(), R.drawable.score, 1, 10, 0, 0);
		Time_img = new MyImage(getResources(), R.drawable.time_number, 1, 10, 0, 0);
		Time_m_img = new MyImage(getResources(), R.drawable.time_m, 1, 0, 0);

		// Half the canvas width minus half a digit width puts the timer separator near the centre.
		time_x = (CANVAS_W >> 1) - Time_img.sizeW / 2;

		Sinsect.swatter[0] = new MyImage(getResources(), R.drawable.p00, 1, 0, 0);
		Sinsect.swatter_sa[0] = new MyImage(getResources(), R.drawable.sa00, 1, 0, 0);
		Sinsect.swatter_ga[0] = new MyImage(getResources(), R.drawable.sa01, 1, 0, 0);
		Sinsect.swatter[1] = new MyImage(getResources(), R.drawable.p01, 1, 0, 0);
		Sinsect.swatter_sa[1] = new MyImage(getResources(), R.drawable.sa10, 1, 0, 0);
		Sinsect.swatter_ga[1] = new MyImage(getResources(), R.drawable.sa11, 1, 0, 0);
		Sinsect.swatter[2] = new MyImage(getResources(), R.drawable.p02, 1, 0, 0);
		// Swatter slot 2 reuses slot 1's sa and ga images, and slots 0 to 2 share one pa image.
		Sinsect.swatter_sa[2] = Sinsect.swatter_sa[1];
		Sinsect.swatter_ga[2] = Sinsect.swatter_ga[1];
		Sinsect.swatter[3] = new MyImage(getResources(), R.drawable.p03, 1, 0, 0);
		Sinsect.swatter_sa[3] = new MyImage(getResources(), R.drawable.sa02, 1, 0, 0);

		Sinsect.swatter_pa[0] = new MyImage(getResources(), R.drawable.pa00, 1, 0, 0);
		Sinsect.swatter_pa[1] = Sinsect.swatter_pa[0];
		Sinsect.swatter_pa[2] = Sinsect.swatter_pa[0];

		Sinsect.swatter_x[swatter_type1][0] = new MyImage(getResources(), R.drawable.sight_s1, 1, 0, 0);
		Sinsect.swatter_x[swatter_type1][1] = new MyImage(getResources(), R.drawable.sight_s2, 1, 0, 0);
		Sinsect.swatter_x[swatter_type1][2] = new MyImage(getResources(), R.drawable.sight_s3, 1, 0, 0);
		Sinsect.swatter_x[swatter_type2][0] = new MyImage(getResources(), R.drawable.sight_s4, 1, 0, 0);
		Sinsect.swatter_x[swatter_type2][1] = new MyImage(getResources(), R.drawable.sight_s5, 1, 0, 0);
		Sinsect.swatter_x[swatter_type2][2] = new MyImage(getResources(), R.drawable.sight_s6, 1, 0, 0);
		Sinsect.swatter_x[swatter_type3][0] = new MyImage(getResources(), R.drawable.sight_s7, 1, 0, 0);
		Sinsect.swatter_x[swatter_type3][1] = new MyImage(getResources(), R.drawable.sight_s8, 1, 0, 0);
		Sinsect.swatter_x[swatter_type3][2] = new MyImage(getResources(), R.drawable.sight_s9, 1, 0, 0);

		deathfly[0][0] = new MyImage(getResources(), R.drawable.death001_001, 1, 0, 0);
		deathfly[0][1] = new MyImage(getResources(), R.drawable.death001_002, 1, 0, 0);
		deathfly[0][2] = new MyImage(getResources(), R.drawable.death001_003, 1, 0, 0);
		deathfly[0][3] = new MyImage(getResources(), R.drawable.death001_004, 1, 0, 0);
		deathfly[1][0] = new MyImage(getResources(), R.drawable.death002_001, 1, 0, 0);
		deathfly[1][1] = new MyImage(getResources(), R.drawable.death002_002, 1, 0, 0);
		deathfly[1][2] = new MyImage(getResources(), R.drawable.death002_003, 1, 0, 0);
		deathfly[1][3] = new MyImage(getResources(), R.drawable.death002_004, 1, 0, 0);
		deathfly[2][0] = new MyImage(getResources(), R.drawable.death003_001, 1, 0, 0);
		deathfly[2][1] = new MyImage(getResources(), R.drawable.death003_002, 1, 0, 0);
		deathfly[2][2] = new MyImage(getResources(), R.drawable.death003_003, 1, 0, 0);
		deathfly[2][3] = new MyImage(getResources(), R.drawable.death003_004, 1, 0, 0);

		change_bg(level);
		gameStates = GAME_INIT;
	}

	void init_combo_number() {
		combo_number_img[0] = new MyImage(getResources(), R.drawable.combo_00, 1, 0, 0);
		combo_number_img[1] = new MyImage(getResources(), R.drawable.combo_01, 1, 0, 0);
		combo_number_img[2] = new MyImage(getResources(), R.drawable.combo_02, 1, 0, 0);
		combo_number_img[3] = new MyImage(getResources(), R.drawable.combo_03, 1, 0, 0);
		combo_number_img[4] = new MyImage(getResources(), R.drawable.combo_04, 1, 0, 0);
		combo_number_img[5] = new MyImage(getResources(), R.drawable.combo_05, 1, 0, 0);
		combo_number_img[6] = new MyImage(getResources(), R.drawable.combo_06, 1, 0, 0);
		combo_number_img[7] = new MyImage(getResources(), R.drawable.combo_07, 1, 0, 0);
		combo_number_img[8] = new MyImage(getResources(), R.drawable.combo_08, 1, 0, 0);
		combo_number_img[9] = new MyImage(getResources(), R.drawable.combo_09, 1, 0, 0);
	}

	/**
	 * Resets per-level state such as df, the Daoju and the combo counters, but not score. It then
	 * rebuilds the music, the obstacles and Sinsect.p[0]. init_fly must follow the creation of
	 * Sinsect.p[0] because it calls into that new object.
	 */
	void init_level(int level) {
		df.removeAllElements();
		add_dj_index = 0;
		Has_dj = false;
		COMBO = 0;
		COMBO_INDEX = 0;
		init_snd(level);
		init_ob(level);
		Sinsect.p[0] = new P((Sinsect.SCREEN_W >> 1) - 30, 50, swatter_type3);
		init_fly(level - 1);
		time = level_time_data[level - 1];

	}

	/**
	 * Receives level - 1 from init_level, so the argument is already a row index into
	 * level_fly_data.
	 */
	void init_fly(int level) {
		Sinsect.p[0].init_fly(level_fly_data[level][0], level_fly_data[level][1],
				level_fly_data[level][2]);
	}

	public void change_bg(int level) {
		// setBounds to the full canvas makes each draw fill the surface.
		background = getResources().getDrawable(level_bg_id[(level - 1) % 3]);
		background.setBounds(0, 0, CANVAS_W, CANVAS_H);
	}

	/**
	 * Always creates exactly two Ob entries and sets obn to match; their size is copied from the
	 * loaded image, and their position depends on the three-level cycle. For example, in cycle 0
	 * b[1] starts at nine tenths of its own width and one seventh of the canvas height.
	 */
	public void init_ob(int level) {
		Sinsect.b = new Ob[2];
		Sinsect.obn = 2;
		Sinsect.b[0] = new Ob(0);
		Sinsect.b[1] = new Ob(1);
		switch ((level - 1) % 3) {
		case 0:
			Sinsect.b[0].myImage = new MyImage(getResources(), level_ob_id[0][0], 1, 0, 0);
			Sinsect.b[0].W = Sinsect.b[0].myImage.sizeW;
			Sinsect.b[0].H = Sinsect.b[0].myImage.sizeH;
			Sinsect.b[0].X = -Sinsect.b[0].myImage.sizeW / 10;
			Sinsect.b[0].Y = CANVAS_H / 7;

			Sinsect.b[1].myImage = new MyImage(getResources(), level_ob_id[1][0], 1, 0, 0);
			Sinsect.b[1].W = Sinsect.b[1].myImage.sizeW;
			Sinsect.b[1].H = Sinsect.b[1].myImage.sizeH;
			Sinsect.b[1].X = Sinsect.b[1].myImage.sizeW * 9 / 10;
			Sinsect.b[1].Y = CANVAS_H / 7;
			break;
		case 1:
			Sinsect.b[0].myImage = new MyImage(getResources(), level_ob_id[2][0], 1, 0, 0);
			Sinsect.b[0].W = Sinsect.b[0].myImage.sizeW;
			Sinsect.b[0].H = Sinsect.b[0].myImage.sizeH;
			Sinsect.b[0].X = Sinsect.b[0].myImage.sizeW / 4;
			Sinsect.b[0].Y = (CANVAS_H >> 1) + Sinsect.b[0].myImage.sizeH / 4;

			Sinsect.b[1].myImage = new MyImage(getResources(), level_ob_id[3][0], 1, 0, 0);
			Sinsect.b[1].W = Sinsect.b[1].myImage.sizeW;
			Sinsect.b[1].H = Sinsect.b[1].myImage.sizeH;
			Sinsect.b[1].X = Sinsect.b[1].myImage.sizeW * 2;
			Sinsect.b[1].Y = (CANVAS_H >> 3) + Sinsect.b[1].myImage.sizeH / 8;
			break;
		case 2:
			Sinsect.b[0].myImage = new MyImage(getResources(), level_ob_id[4][0], 1, 0, 0);
			Sinsect.b[0].W = Sinsect.b[0].myImage.sizeW;
			Sinsect.b[0].H = Sinsect.b[0].myImage.sizeH;
			Sinsect.b[0].X = (CANVAS_W >> 1) - Sinsect.b[0].myImage.sizeW * 3 / 2;
			Sinsect.b[0].Y = CANVAS_H / 16;

			Sinsect.b[1].myImage = new MyImage(getResources(), level_ob_id[5][0], 1, 0, 0);
			Sinsect.b[1].W = Sinsect.b[1].myImage.sizeW;
			Sinsect.b[1].H = Sinsect.b[1].myImage.sizeH;
			Sinsect.b[1].X = CANVAS_W >> 1;
			Sinsect.b[1].Y = (CANVAS_H >> 1) - Sinsect.b[1].myImage.sizeH;
			break;
		}
	}

	private MediaPlayer player;

	/**
	 * The previous player is released before the new one is created, so tracks do not pile up
	 * across levels; the new track loops until paused.
	 */
	public void init_snd(int level) {
		if (player != null) {
			player.release();
		}
		player = null;
		player = MediaPlayer.create(ga, sound_id[(level - 1) % 3]);
		player.setLooping(true);
		player.setVolume(6f, 6f);

	}

	/**
	 * Level 1 always uses index 1; level 2 picks through Sinsect.getRandomIn(0, 1), and later
	 * levels through getRandomIn(0, 2). The position bounds start one item size in from the left
	 * and top edges and stop two sizes short of the right and bottom edges.
	 */
	public void init_dj_ob() {
		int dj_index = 0;
		if (level == 1) {
			dj_index = 1;
		} else if (level == 2) {
			dj_index = Sinsect.getRandomIn(0, 1);
		} else if (level >= 3) {
			dj_index = Sinsect.getRandomIn(0, 2);
		}
		Sinsect.Daoju = new Ob(dj_index);
		Sinsect.Daoju.myImage = new MyImage(getResources(), dj_id[dj_index], 1, 0, 0);
		Sinsect.Daoju.W = Sinsect.Daoju.myImage.sizeW;
		Sinsect.Daoju.H = Sinsect.Daoju.myImage.sizeH;
		Sinsect.Daoju.X = Sinsect.getRandomIn(Sinsect.Daoju.W, CANVAS_W - Sinsect.Daoju.W * 2);
		Sinsect.Daoju.Y = Sinsect.getRandomIn(Sinsect.Daoju.H, CANVAS_H - Sinsect.Daoju.H * 2);

		Has_dj = true;
	}

	/**
	 * Takes the replacement from column 1 of the same row pair that init_ob used for this level;
	 * type 0 changes b[0] and any other type changes b[1]. Clearing hit_ob stops the next update
	 * from swapping again.
	 */
	public void update_ob(int type) {
		switch ((level - 1) % 3) {
		case 0:
			if (type == 0)
				Sinsect.b[0].myImage = new MyImage(getResources(), level_ob_id[0][1], 1, 0, 0);
			else
				Sinsect.b[1].myImage = new MyImage(getResources(), level_ob_id[1][1], 1, 0, 0);
			break;
		case 1:
			if (type == 0)
				Sinsect.b[0].myImage = new MyImage(getResources(), level_ob_id[2][1], 1, 0, 0);
			else
				Sinsect.b[1].myImage = new MyImage(getResources(), level_ob_id[3][1], 1, 0, 0);
			break;
		case 2:
			if (type == 0)
				Sinsect.b[0].myImage = new MyImage(getResources(), level_ob_id[4][1], 1, 0, 0);
			else
				Sinsect.b[1].myImage = new MyImage(getResources(), level_ob_id[5][1], 1, 0, 0);
			break;
		}
		Sinsect.p[0].hit_ob = false;
	}

	/**
	 * Returns null if decoding throws.
	 */
	public static Bitmap loadImage(Resources r, int imageID) {
		Bitmap image = null;
		try {
			image = BitmapFactory.decodeResource(r, imageID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Only a finger-down during GAME_RUN counts, and only when hit is not already set, so taps
	 * during an ongoing hit are ignored; the hit itself is handled in update.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (gameStates == GAME_RUN && !Sinsect.p[0].hit) {
				Sinsect.p[0].hit = true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Reads the whole file into a buffer sized by available() and decodes it as UTF-8; if anything
	 * fails, it logs and returns its initial value.
	 */
	public String readFileSdcard(String fileName) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
			Log.v("String=", res);
		} catch (Exception e) {
			Log.v("error:", e.getMessage());
		}
		return res;
	}

	// 渲染线程
	class DrawThread extends Thread {
		long startTime;

		/**
		 * Skips painting while lockCanvas returns null; unlocking in finally means the canvas is
		 * still posted if paint throws.
		 */
		public void run() {
			while (running) {
				Canvas canvas = null;
				try {
					canvas = sHolder.lockCanvas(null);
					synchronized (sHolder) {
						if (canvas != null) {
							paint(canvas);
						}
					}
					try {
						Thread.sleep(SleepTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {
					if (canvas != null)
						sHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	// 系统线程
	class UpdateThread extends Thread {
		private final int sleeptime = 100;

		/**
		 * Catching inside the loop keeps one failing update from ending the thread; the 100 ms
		 * sleep sets the tick length that all of update's counters assume.
		 */
		public void run() {
			while (running) {
				try {
					update();
					Thread.sleep(sleeptime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 动画线程
	class FlyUpdateThread extends Thread {
		private final int sleeptime = 50;

		/**
		 * Runs twice as often as UpdateThread but only in GAME_RUN, so the flies stop moving in
		 * the menu and in the end states.
		 */
		public void run() {
			while (running) {
				try {
					switch (gameStates) {
					case GAME_RUN:
						for (byte i = 0; i < Sinsect.Fly.length; i++)
							Sinsect.Fly[i].update();
						break;
					}
					Thread.sleep(sleeptime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
