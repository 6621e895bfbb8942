/*
 * Runs the in-game screen. The GameView passed to init_gameView plays the game, and this activity
 * overlays a pause menu, confirmation dialogs and an end-of-game purchase prompt. Pausing, from
 * the pause button or onStop, saves gv.gameStates into gv.lastStates, switches to GAME_MENU and
 * shows the menu; resuming restores the saved state. Each menu button sets clik_index and plays a
 * shared scale animation, and Start runs the chosen action when the animation ends. game_over
 * reads an encrypted flag file from external storage and either returns to MainActivity or offers
 * an SMS purchase, which writes that flag on success.
 */
package com.TorraZo.game.jltx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ffcs.android.mc.MCSMSOrder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class GameActivity extends Activity {

	public ImageView back_main, Game_Start, back_game, help, menu_bg1,
			menu_bg2, menu_bg3, menu_bg4, exit, Pause;

	/**
	 * Every listener and lifecycle method here dereferences gv, so it must be set through
	 * init_gameView before any of them run.
	 */
	public GameView gv;

	public int anim_index, clik_index;

	/**
	 * Starts true and is cleared on the first game_over call, so the end-of-game handling runs
	 * once per activity instance.
	 */
	public boolean game_over = true;

	public static Activity context;

	Animation menu_clink_animat;
	public static int score;

	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamescreen);
		sp = super.getSharedPreferences("JLTX_Record", MODE_PRIVATE);
		context = this;
		load_ImageView();

		// Created in onCreate, so messages run on the UI thread. Message 1 rebuilds the menu,
		// which lets onStop request it without touching views directly.
		h = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					load_menu();
				}
			}

		};

	}

	// 判断Dilog
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = null;
		// id 0 confirms going back to MainActivity; any other id confirms quitting.
		if (id == 0) {
			builder = new AlertDialog.Builder(this);
			builder.setTitle("确认返回主菜单吗？").setCancelable(false)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									gv.stop_sound();
									Intent intent = new Intent(
											GameActivity.this,
											MainActivity.class);
									startActivity(intent);
									finish();
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
		} else {
			builder = new AlertDialog.Builder(this);
			builder.setTitle("确认退出游戏吗？").setCancelable(false)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									gv.stop_sound();
									finish();
									// After finish, System.exit(0) ends the whole process, not
									// only this activity.
									System.exit(0);
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
		}

		return builder.create();
	}

	public void init_gameView(GameView view) {

		gv = view;

	}

	public void load_ImageView() {

		Pause = (ImageView) findViewById(R.id.pause);

		Pause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Skipped when already in the menu; otherwise lastStates would be overwritten with
				// GAME_MENU and resume would land back in the menu.
				if (gv.gameStates != GameView.GAME_MENU) {
					gv.lastStates = gv.gameStates;
					gv.gameStates = GameView.GAME_MENU;
					load_menu();
				}
			}
		});
	}

	// 菜单
	public void load_menu() {

		// Every call looks the menu views up again and makes a new Start listener and animation.
		// menu_visible and menu_onClik read these fields, so they must come after.
		load_menu_bg();

		gv.stop_sound();

		back_game = (ImageView) findViewById(R.id.back_game);
		help = (ImageView) findViewById(R.id.menu_help);
		back_main = (ImageView) findViewById(R.id.back_main);
		exit = (ImageView) findViewById(R.id.exit);

		back_game.setBackgroundResource(R.drawable.uicha20);
		help.setBackgroundResource(R.drawable.uicha21);
		back_main.setBackgroundResource(R.drawable.uicha22);
		exit.setBackgroundResource(R.drawable.uicha28);

		start_menu = new Start();
		menu_clink_animat = AnimationUtils.loadAnimation(this,
				R.anim.my_scale_action);

		menu_visible();
		menu_onClik();
	}

	public void load_menu_bg() {

		menu_bg1 = (ImageView) findViewById(R.id.menu_bg1);
		menu_bg2 = (ImageView) findViewById(R.id.menu_bg2);
		menu_bg3 = (ImageView) findViewById(R.id.menu_bg3);
		menu_bg4 = (ImageView) findViewById(R.id.menu_bg4);
		menu_bg1.setBackgroundResource(R.drawable.uibox01);
		menu_bg2.setBackgroundResource(R.drawable.uibox01);
		menu_bg3.setBackgroundResource(R.drawable.uibox01);
		menu_bg4.setBackgroundResource(R.drawable.uibox01);

	}

	public void menu_visible() {
		menu_bg_visible();
		back_game.setVisibility(View.VISIBLE);
		help.setVisibility(View.VISIBLE);
		back_main.setVisibility(View.VISIBLE);
		exit.setVisibility(View.VISIBLE);
	}

	public void menu_bg_visible() {
		menu_bg1.setVisibility(View.VISIBLE);
		menu_bg2.setVisibility(View.VISIBLE);
		menu_bg3.setVisibility(View.VISIBLE);
		menu_bg4.setVisibility(View.VISIBLE);
	}

	public void menu_unvisible() {
		menu_bg_unvisible();
		// GONE, unlike INVISIBLE, also takes the views out of layout.
		back_game.setVisibility(View.GONE);
		help.setVisibility(View.GONE);
		back_main.setVisibility(View.GONE);
		exit.setVisibility(View.GONE);
	}

	public void menu_bg_unvisible() {
		menu_bg1.setVisibility(View.GONE);
		menu_bg2.setVisibility(View.GONE);
		menu_bg3.setVisibility(View.GONE);
		menu_bg4.setVisibility(View.GONE);
	}

	Start start_menu;

	public void menu_onClik() {

		back_game.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The choice is only recorded here; Start.onAnimationEnd reads clik_index when the
				// press animation finishes. All four buttons share one Animation, so it is reset
				// before each run.
				clik_index = 0;
				menu_clink_animat.reset();// 动画重置
				Menu_runAnimations(v, start_menu);
			}
		});

		help.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				clik_index = 1;
				menu_clink_animat.reset();// 动画重置
				Menu_runAnimations(v, start_menu);
			}
		});
		back_main.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				clik_index = 2;
				menu_clink_animat.reset();// 动画重置
				Menu_runAnimations(v, start_menu);

			}
		});
		exit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				clik_index = 3;
				menu_clink_animat.reset();// 动画重置
				Menu_runAnimations(v, start_menu);

			}
		});
	}

	// 播放动画
	public void Menu_runAnimations(View v,
			Animation.AnimationListener AnimationListener) {

		// This replaces any earlier listener on the shared animation, and clearAnimation stops a
		// running press before the restart.
		menu_clink_animat.setAnimationListener(AnimationListener);
		v.clearAnimation();
		v.startAnimation(menu_clink_animat);
	}

	// 动画监听
	class Start implements Animation.AnimationListener {

		/**
		 * Case 0 resumes: it restores the saved state, hides the menu and restarts sound. Case 1
		 * opens HelpActivity, and cases 2 and 3 show the return and quit dialogs.
		 */
		public void onAnimationEnd(Animation arg0) {
			switch (clik_index) {
			case 0:
				gv.gameStates = gv.lastStates;
				menu_unvisible();
				gv.play_sound();

				break;
			case 1:
				Intent intent = new Intent(GameActivity.this, HelpActivity.class);
				startActivity(intent);
				break;
			case 2:
				showDialog(0);
				break;
			case 3:
				showDialog(1);
				break;
			}
		}

		public void onAnimationRepeat(Animation arg0) {
		}

		public void onAnimationStart(Animation arg0) {
		}

	}

	public void game_over() {
		// The flag is cleared before anything else, so later calls do nothing.
		if (game_over) {
			game_over = false;
			gv.stop_sound();

			// 接口判断
			String num = null;
			// If reading or decrypting throws, the flag file is deleted and num becomes "1".
			try {
				num = readFileSdcard("/mnt/sdcard/SAVE/JLTX.txt");
				num = MainActivity.ds.decrypt(num);
			} catch (Exception e) {
				File file = new File("/mnt/sdcard/SAVE/JLTX.txt");
				file.delete();
				num = "1";
			}

			// Only a decrypted "0" returns straight to MainActivity; any other value shows the
			// purchase dialog.
			if (num.equals("0")) {
				Intent game = new Intent(this, MainActivity.class);
				startActivity(game);
				finish();
			} else {
				// Posted through h so the dialog is built on the UI thread. The Thread here serves
				// only as a Runnable and is never started.
				h.post(new Thread() {
					public void run() {
						new AlertDialog.Builder(GameActivity.this)
								.setTitle("购买完整版")
								.setMessage("请购买完整版，可以免费体验完整的游戏服务！")
								.setPositiveButton("购买",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Both buttons end by returning to MainActivity;
												// "购买" first calls sendSms, whatever it returns.
												sendSms();

												Intent game = new Intent(
														GameActivity.this,
														MainActivity.class);
												startActivity(game);
												finish();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent game = new Intent(
														GameActivity.this,
														MainActivity.class);
												startActivity(game);
												finish();
											}
										}).show();
					}
				});
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gv.running = false;
	}

	Handler h = null;

	@Override
	protected void onStop() {

		super.onStop();
		// This is the same pause transition as the pause button, but the menu is built through the
		// handler message.
		if (gv.gameStates != GameView.GAME_MENU) {
			gv.lastStates = gv.gameStates;
			gv.gameStates = GameView.GAME_MENU;
			h.sendEmptyMessage(1);
			gv.stop_sound();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back opens the return-to-menu dialog. Menu and Home are consumed by returning true and
		// do nothing, and every other key falls through to the default handling.
		case KeyEvent.KEYCODE_BACK:
			showDialog(0);
			break;
		case KeyEvent.KEYCODE_MENU:

			break;
		case KeyEvent.KEYCODE_HOME:

			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public void createFile(String fileName, String content) {
		File file = new File(fileName);

		// An existing file is opened in append mode. Otherwise the /mnt/sdcard/SAVE/ directory is
		// created first and the file is written fresh.
		if (file.exists()) {
			create(fileName, content, true);

		} else {
			File f = new File("/mnt/sdcard/SAVE/");

			f.mkdirs();
			create(fileName, content, false);
		}
	}

	public void create(String fileName, String content, Boolean mode) {
		try {
			// mode is FileOutputStream's append flag, and getBytes uses the platform default
			// charset. Any exception is only printed.
			FileOutputStream out = new FileOutputStream(fileName, mode);
			byte[] buffer = content.getBytes();
			out.write(buffer);
			out.close();
		} catch (Exception e) {
			System.out.print(e.getMessage());
		}
	}

	public String readFileSdcard(String fileName) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(fileName);
			// available() is taken as the whole file length, the file is read in one call and
			// decoded as UTF-8. If anything throws, the exception is logged and the empty string
			// is returned.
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

	/**
	 * Sends the order through MCSMSOrder and treats a "result" of "0" as success. On success it
	 * writes the encrypted "0" that game_over checks, and returns true. If encryption throws, test
	 * stays the plain "0" and that is written.
	 */
	private boolean sendSms() {
		String tcOrder = "YOUR_ORDER_NUMBER";
		String content = "YOUR_PRODUCT_CODE";
		boolean sendFlag = false;
		MCSMSOrder mcSmsOrder = new MCSMSOrder();
		Map<String, String> tmpRet = mcSmsOrder.sendOrderMessage(this, tcOrder,
				content);
		// 得到返回结果码
		String result = tmpRet.get("result");

		// 发送短信成功
		if (result.equals("0")) {

			Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT)
					.show();
			Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();

			String test = "0";
			try {
				test = MainActivity.ds.encrypt(test);
			} catch (Exception e) {
				System.out.println("e");
			}

			String standPath = "/mnt/sdcard/SAVE/JLTX.txt";
			createFile(standPath, test);
			sendFlag = true;
		} else {// 发送失败
			Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT)
					.show();
		}
		return sendFlag;

	}
}
