/*
 * Runs the game's main menu: it goes fullscreen, stores the screen size in CANVAS_W and CANVAS_H,
 * builds the shared ds cipher and checks the stored "level" to see whether saved progress exists.
 * Each image button has a touch listener that shows a pressed image on ACTION_DOWN and acts on
 * ACTION_UP. Those actions start GameActivity or HelpActivity, show the about text, flip
 * SoundState.IS_SOUND, or open managed dialog 0 (exit) or dialog 1 (saved record). Dialog 1 either
 * resets level and score and starts fresh, or continues only when the decrypted save file reads
 * "0". Otherwise it offers a purchase by SMS, and a successful send writes an encrypted "0" to
 * that file.
 */
package com.TorraZo.game.jltx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ffcs.android.mc.MCSMSOrder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

public class MainActivity extends Activity {
	/**
	 * Screen size in pixels, taken from the default display in onCreate before the layout is set.
	 * These fields are public static, so other classes can read them once onCreate has run.
	 */
	public static int CANVAS_W;
	public static int CANVAS_H;

	/**
	 * Static, so it outlives a single activity instance. It becomes true when the stored level is
	 * above 1, and becomes false again after progress is reset to level 1.
	 */
	private static boolean has_record = false;
	private final String name = "JLTX_Record";
	SharedPreferences sp;
	/**
	 * Static cipher for the save file on external storage. If its constructor throws, the catch
	 * only prints the trace and the field keeps its earlier value, which is null on first launch.
	 */
	public static desUtil ds;

	private ImageView sound_img;
	private ImageView sound_switch;
	private ImageView about_img;
	private ImageView help_img;
	private ImageView start;
	private ImageView exit;
	private ImageView help;
	private ImageView about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Display display = getWindowManager().getDefaultDisplay();
		CANVAS_W = display.getWidth();
		CANVAS_H = display.getHeight();
		setContentView(R.layout.mainscreen);

		try {
			// 此处密钥需要保密
			ds = new desUtil("YOUR_DES_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sp = this.getSharedPreferences(name, MODE_PRIVATE);
		// A missing key gives the default 1, so a first run has no record. For example, a stored
		// level of 3 sets has_record, and the Start button then asks before starting a new game.
		int level = sp.getInt("level", 1);
		if (level > 1) {
			has_record = true;
		}
		// 开始游戏的动画
		start_on = new Start();
		// Together with start_on, this animation is consumed by runAnimations. When it ends, Start
		// calls start_game.
		animation = AnimationUtils.loadAnimation(this, R.anim.my_scale_action);
		animation.reset();

		start = (ImageView) findViewById(R.id.start);
		exit = (ImageView) findViewById(R.id.exit);
		start.setVisibility(View.VISIBLE);
		exit.setVisibility(View.VISIBLE);
		start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		// The listener returns false on every event, so touches are not consumed and still reach
		// the view's normal handling.
		start.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					start.setBackgroundResource(R.drawable.uicha10_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					try {
						start.setBackgroundResource(R.drawable.uicha10_0);
						// Finishing the menu after starting GameActivity takes it off the back
						// stack, so Back in the game does not return here.
						if (has_record) {
							showDialog(1);
						} else {
							Intent i = new Intent(MainActivity.this,GameActivity.class);
							MainActivity.this.startActivity(i);
							MainActivity.this.finish();
						}
					} catch (Exception e) {
						// If anything in the try block throws, progress is reset to level 1 and
						// score 0 and a new game starts anyway. This is the same reset that the
						// "是" button of dialog 1 performs.
						SharedPreferences.Editor sPrefEditor = sp.edit();
						sPrefEditor.putInt("level", 1);
						sPrefEditor.putInt("score", 0);
						sPrefEditor.commit();
						has_record = false;
						Intent intent = new Intent(MainActivity.this,
								GameActivity.class);
						MainActivity.this.startActivity(intent);
						MainActivity.this.finish();
					}
				}
				return false;
			}
		});

		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		exit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					exit.setBackgroundResource(R.drawable.uicha11_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					exit.setBackgroundResource(R.drawable.uicha11_0);
					showDialog(0);
				}
				return false;
			}
		});

		sound_switch = (ImageView) findViewById(R.id.sound_switch);
		// The background follows the current sound flag: uicha14_0 when sound is on, uicha14_1
		// when it is off.
		if (SoundState.IS_SOUND) {
			sound_switch.setBackgroundResource(R.drawable.uicha14_0);
		} else {
			sound_switch.setBackgroundResource(R.drawable.uicha14_1);
		}
		sound_switch.setVisibility(View.VISIBLE);
		sound_switch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		sound_switch.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The flag flips on ACTION_DOWN only, so one press toggles it exactly once
					// whatever MOVE or UP events follow.
					SoundState.IS_SOUND = !SoundState.IS_SOUND;
					if (SoundState.IS_SOUND) {
						sound_switch
								.setBackgroundResource(R.drawable.uicha14_0);
					} else {
						sound_switch
								.setBackgroundResource(R.drawable.uicha14_1);
					}
				}
				return false;
			}
		});

		about = (ImageView) findViewById(R.id.about);
		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		// The builder is created once and reused. Each release sets the about message again before
		// create() builds a new dialog from it.
		aboutBuilder = new AlertDialog.Builder(this).setTitle("关于").setNegativeButton("返回",
				null);
		about.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					about.setBackgroundResource(R.drawable.uicha15_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					about.setBackgroundResource(R.drawable.uicha15_0);
					aboutBuilder.setMessage(MainActivity.this.getResources()
							.getText(R.string.about)).create().show();
				}
				return false;
			}
		});

		help = (ImageView) findViewById(R.id.help);
		help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		help.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					help.setBackgroundResource(R.drawable.uicha16_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					help.setBackgroundResource(R.drawable.uicha16_0);
					// 启动新Activity
					Intent intent = new Intent(MainActivity.this,
							HelpActivity.class);
					MainActivity.this.startActivity(intent);
				}
				return false;
			}
		});

	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation and returns true to consume the key. Every other key
		// goes to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showDialog(0);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Selects what start_game does: 1 starts the game or asks about the record, 2 asks to exit, 3
	 * shows about, 4 opens help. start_game sets it back to 0 afterwards.
	 */
	private int Click_Index;
	private Animation animation;
	private Start start_on;
	AlertDialog.Builder aboutBuilder;

	/**
	 * Animation listener whose only effect is to call start_game when the animation finishes.
	 */
	class Start implements AnimationListener {

		public Start() {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			start_game();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	};

	/**
	 * Attaches the listener to the shared animation and plays it on v. Calling clearAnimation
	 * first stops any animation already running on that view.
	 */
	public void runAnimations(View v, AnimationListener listener) {
		animation.setAnimationListener(listener);
		v.clearAnimation();
		v.startAnimation(animation);
	}

	public void start_game() {
		Intent i;
		switch (Click_Index) {
		case 1:

			// 开始游戏
			if (has_record) {
				showDialog(1);
			} else {
				i = new Intent(MainActivity.this, GameActivity.class);
				MainActivity.this.startActivity(i);
				MainActivity.this.finish();
			}
			break;
		case 2:
			showDialog(0);
			break;
		case 3:
			AlertDialog.Builder aboutBuilder = new AlertDialog.Builder(this).setTitle("关于")
					.setNegativeButton("返回", null);
			aboutBuilder.setMessage(this.getResources()
					.getText(R.string.about)).create().show();
			break;
		case 4:
			i = new Intent(MainActivity.this, HelpActivity.class);
			MainActivity.this.startActivity(i);
			break;
		}
		Click_Index = 0;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		if (id == 0) {
			builder.setTitle("确认退出游戏吗？").setCancelable(false)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									MainActivity.this.finish();
									// After finish, System.exit(0) ends the whole process and not
									// just this activity.
									System.exit(0);
								}
							})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
		} else {
			builder.setTitle("存在记录！是否重新开始？").setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// "是" clears the saved level and score, then starts a new game. commit
						// writes synchronously, so GameActivity reads the reset values.
						SharedPreferences.Editor sPrefEditor = sp.edit();
						sPrefEditor.putInt("level", 1);
						sPrefEditor.putInt("score", 0);
						sPrefEditor.commit();
						has_record = false;
						Intent intent = new Intent(MainActivity.this,
								GameActivity.class);
						MainActivity.this.startActivity(intent);
						MainActivity.this.finish();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// "否" reads and decrypts the save file. Any exception, including a
								// failed decrypt, deletes the file and sets file to "1", which
								// always leads to the purchase prompt.
								String file = "";
								try {
									String path = "/mnt/sdcard/SAVE/JLTX.txt";
									file = readFileSdcard(path);
									file = ds.decrypt(file);
								} catch (Exception e) {
									File file1 = new File(
											"/mnt/sdcard/SAVE/JLTX.txt");
									file1.delete();
									file = "1";
								}
								// 记录为"0"表示已购买完整版，否则提示购买
								if (file.equals("0")) {
									Intent i = new Intent(MainActivity.this,
											GameActivity.class);
									MainActivity.this.startActivity(i);
									MainActivity.this.finish();
								} else {
									// Purchase prompt: "购买" calls sendSms, and "取消" only closes
									// the dialog.
									new AlertDialog.Builder(
											MainActivity.this)
											.setTitle("购买完整版")
											.setMessage("请购买完整版，可以免费体验完整的游戏服务！")
											.setPositiveButton("购买",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int which) {      
													sendSms();
												}
											})
											.setNegativeButton("取消",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
								}
							}
						});
		}
		return builder.create();
	}

	/**
	 * Sizes the buffer from available() and reads the whole file in one read call, then decodes it
	 * as UTF-8. If any exception occurs, it logs the message and returns "".
	 */
	public String readFileSdcard(String fileName) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(fileName);

			int length = fin.available();

			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, HTTP.UTF_8);

			fin.close();
			Log.v("String=", res);
		} catch (Exception e) {
			Log.v("error:", e.getMessage());
		}
		return res;
	}

	/**
	 * Sends an order message through MCSMSOrder and checks the "result" entry of the returned map.
	 * "0" counts as success: it shows toasts, encrypts "0" and writes it to the save file, then
	 * returns true. Any other value shows a failure toast and returns false.
	 */
	private boolean sendSms() {
		String tcOrder = "10000000000";
		String content = "YOUR_ORDER_CODE";

		boolean senSuccess = true;
		MCSMSOrder mcSmsOrder = new MCSMSOrder();
		Map resultMap = mcSmsOrder.sendOrderMessage(MainActivity.this,
				tcOrder, content);
		if (resultMap.get("result").equals("0")) {
			Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT)
					.show();
			Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_LONG).show();
			String test = "0";
			try {
				test = ds.encrypt(test);
			} catch (Exception e) {
				System.out.println("e");
			}
			String text = "/mnt/sdcard/SAVE/JLTX.txt";
			this.createFile(text, test);
			senSuccess = true;
		} else {
			Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT)
					.show();
			senSuccess = false;
		}
		return senSuccess;
	}

	/**
	 * If the file already exists, content is appended. Otherwise the SAVE directory is created
	 * first and a new file is written.
	 */
	public void createFile(String fileName, String content) {
		File file = new File(fileName);
		if (file.exists())
			create(fileName, content, true);
		else {
			File dir = new File("/mnt/sdcard/SAVE/");
			dir.mkdirs();
			create(fileName, content, false);
		}
	}

	/**
	 * mode true opens the file for appending and false truncates it. The bytes use the platform
	 * default charset, and write errors are printed, not thrown.
	 */
	public void create(String fileName, String content, Boolean mode) {
		try {
			FileOutputStream fos = new FileOutputStream(fileName, mode);
			byte bytes[] = content.getBytes();
			fos.write(bytes);
			fos.close();
		} catch (Exception e) {
			System.out.print(e.getMessage());
		}
	}
}
