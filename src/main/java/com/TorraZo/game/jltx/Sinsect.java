/*
 * Holds the shared static state and helpers for a two-player fly-swatting game that the other game
 * classes read and write directly: a game-state code, score, sprite images and arrays,
 * eight-direction step tables, a countdown timer, and a table of UI strings looked up by numeric
 * ID. Nothing is instance-based; the constructor is empty and every member is static. The helpers
 * split strings into fixed-length pieces, load bitmaps, draw random numbers in a range, and do
 * integer square root and power.
 */
package com.TorraZo.game.jltx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.Random;
import java.util.Vector;

public class Sinsect {
	public static final boolean DEBUG = false;
	public static final boolean BIGFONT = false;
	public static final boolean PRINT = false;
	public static final boolean HAVE_ENOUGH_MEMORY = true;

	/******** static PROPERTY goes here. *****************/
	public static final int MILLIS_PER_TICK = 50;
	/**
	 * Screen size is read from MainActivity's canvas constants when this class initializes, and
	 * the FLY_* bounds below are derived from it.
	 */
	public static final int SCREEN_W = MainActivity.CANVAS_W;
	public static final int SCREEN_H = MainActivity.CANVAS_H;
	public static final int CHAR_HEIGHT = 18;

	/**
	 * Codes stored in gameState; only these five values are defined.
	 */
	public static final byte GAMESTATE_START = 0;
	public static final byte GAMESTATE_GAMING = 1;
	public static final byte GAMESTATE_OVER = 2;
	public static final byte GAMESTATE_DEATHTIME = 3;
	public static final byte GAMESTATE_END = 4;

	public static boolean audioOpen;

	public static byte gameState = GAMESTATE_START;
	public static int gameScore = 0;

	public static byte difficult = 0;
	public static byte win_index = 0;
	public static byte tit_index = 0;
	public static int titX = 0;
	public static byte ct = 0;

	public static boolean single;

	public static final int FLY_LEFT = 0;
	public static final int FLY_RIGHT = SCREEN_W;
	public static final int FLY_TOP = 0;
	public static final int FLY_BOTTOM = SCREEN_H;
	public static int[][] P_AREA = new int[][] {
			{ 9, SCREEN_W, 30, SCREEN_H },
			{ 18, SCREEN_W, 40, SCREEN_H }, };

	public static P[] p = new P[2];
	public static MyImage game_end;
	public static MyImage[] swatter = new MyImage[4];
	public static MyImage[] swatter_pa = new MyImage[3];
	public static MyImage[] swatter_sa = new MyImage[4];
	public static MyImage[] swatter_ga = new MyImage[3];
	public static MyImage[][] swatter_x = new MyImage[3][3];
	public static Fly[] Fly;
	public static Ob Daoju;

	public static Ob[] b;

	/**
	 * Eight {dx, dy} steps in clockwise order starting straight up (y grows downward), each about
	 * 3 pixels long (a diagonal step of (2, 2) is about 2.83); P_PATH uses the same eight
	 * directions at roughly twice the length.
	 */
	public static final byte[][] FLY_PATH = new byte[][] { { 0, -3 },
			{ 2, -2 }, { 3, 0 }, { 2, 2 }, { 0, 3 }, { -2, 2 }, { -3, 0 },
			{ -2, -2 } };
	public static final byte[][] P_PATH = new byte[][] { { 0, -6 },
			{ 5, -5 }, { 6, 0 }, { 5, 5 }, { 0, 6 }, { -5, 5 }, { -6, 0 },
			{ -5, -5 } };

	public static Bitmap buf;
	public static Canvas bg;

	public static MyImage fly_death[] = new MyImage[4];
	public static MyImage ob[] = new MyImage[6];
	public static Bitmap game_background, game_time, game_timedeath, game_win, game_num;
	public static MyImage game_start;
	public static MyImage game_redwin;
	public static MyImage game_bluewin;

	public static byte obn;

	public static byte sence = 0;

	/**
	 * Countdown lowered by timeUpdate and stopped at zero; at MILLIS_PER_TICK of 50 ms, 20 calls
	 * once per tick make one second.
	 */
	public static int timeSecondx20 = 0;

	/******** static function goes here. *****************/

	private static Random random = new Random();

	/**************************************************************************/
	// Global variable

	public static final short STR_ID_RANK = 3;
	public static final short STR_ID_INTRO = 4;
	public static final short STR_ID_ABOUT = 6;
	public static final short STR_ID_ABOUTMORE = 8;
	public static final short STR_ID_AUDIO = 17;
	public static final short STR_ID_WAITING = 18;
	public static final short STR_ID_OK = 19;
	public static final short STR_ID_RETURN = 20;
	public static final short STR_ID_INPUTNAME = 21;
	public static final short STR_ID_SELECT = 22;
	public static final short STR_ID_BACK = 23;
	public static final short STR_ID_OPEN = 25;
	public static final short STR_ID_CLOSE = 26;

	// main menu
	public static final short[] STRS_ID_MAINMENU = { 0, 1, 4, 6, 7 };
	// help menu
	public static final short[] STRS_ID_HELPTITLE = { 9, 10, 11, 12 };
	// help menu
	public static final short[] STRS_ID_HELPMORE = { 13, 14, 15, 16 };
	// option menu
	public static final short[] STRS_ID_OPTION = { 17, 28 };

	/**
	 * Positions here are the IDs used by the STR_ID_* constants and the STRS_ID_* arrays, so
	 * inserting or removing an entry shifts every later ID.
	 */
	private static String[] stringsRes = { "新游戏", "继续游戏", "调出记录",
			"排行榜", "游戏设置", "帮助说明", "帮助说明", "退出",
			"游戏说明：\n小刚和小明不注意卫生，吃完西瓜皮随手乱丢，引来了大量的苍蝇。但是他们反而打赌，比谁打死的苍蝇多。就在家中雪白的墙壁上，打苍蝇大赛开始了！\n\n游戏玩法：\n屏幕上的苍蝇和苍蝇拍是随机移动的，当二者重合时，玩家按键将会打死苍蝇，随着难度的增加苍蝇的数量和速度也会有适当的提升。\n\n游戏操作：\n玩家１按４键打苍蝇\n玩家２按６键打苍蝇\n左软键：确定/返回主菜单\n右软键：返回/暂停游戏\n\nxxxxxxxxxxxx公司\n客服电话：\n客服邮箱：\n网址：",
			"游戏简介", "使用规则", "操作方法", "客服信息", "......1游戏简介具体内容",
			"......2使用规则具体内容", "......3操作方法具体内容",
			"......4客服信息具体内容", "声音", "请稍候...", "确定", "返回",
			"请输入姓名：", "选择", "后退", "", "开", "关", "",
			"" };

	public Sinsect() {
	}

	/*******************
	 * split
	 * 
	 * @param original
	 *            : String,Source String
	 * @param length
	 *            : int,Length of each piece
	 * @return aryVal: String[], Results
	 *********************/
	public static String[] split(String original, int length) {
		// Cuts at every multiple of length below the string's end, e.g. ("abcdefg", 3) gives
		// "abc", "def", and the tail "g"; ("abcdef", 3) stops at index 6 and leaves "def" as the
		// tail. The index only advances by length, so length must be positive.
		Vector v = new Vector();
		int index_old = 0;
		for (int index = length; index < original.length() && index != -1; index = index+length) {
			String temp = original.substring(index_old, index);
			v.addElement(temp);
			index_old = index;
		} 
		// The remainder is always added, so the result has at least one element; an empty input
		// gives one empty string.
		v.addElement(original.substring(index_old));

		String[] str = new String[v.size()];
		for (int i=0; i < v.size(); i++) {
			str[i] = (String)v.elementAt(i);
		}
		return str;
	}
	
	/******************************************************************************
	 * getString
	 * 
	 * @param stringID
	 *            : int,Target String ID
	 * @return s: String, Results String
	 *******************************************************************************/

	public static final String getString(int stringID) {
		// No range check, so an ID outside the table throws ArrayIndexOutOfBoundsException.
		return stringsRes[ stringID];
	}

	/******************************************************************************
	 * 
	 * @param arrayStringID
	 *            : short[],Target String IDs
	 * @return : String[], Results String
	 *******************************************************************************/

	public static final String[] getStrings(short[] arrayStringID) {
		String[] tempStrings;


		// A null ID array gives a null result rather than an empty array.
		if( arrayStringID == null ){
			tempStrings = null;
		}else{
			tempStrings = new String[arrayStringID.length];
	
			for (int i = 0; i < arrayStringID.length; i++) {
				tempStrings[i] = stringsRes[ arrayStringID[i]];
	
			}
		}
		return tempStrings;

	}

	/********************************************************************
	 * Load Image
	 * 
	 * @param res
	 *            : Resources to load from
	 * @param id
	 *            : Image resource id
	 * @return img: Image created, or null on failure.
	 *********************************************************************/

	public static final Bitmap loadImage(Resources res, int id) {

		Bitmap img = null;
		try {
			// decodeResource returns null when the resource cannot be decoded, and any exception
			// is printed and also ends with null, so callers must handle null.
			img = BitmapFactory.decodeResource(res, id);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return img;

	}

	/**********************************************************************
	 * Get random integer
	 * 
	 * @return: a non-negative random Interger.
	 ***********************************************************************/
	public static int getRandom() {
		// Shifting left then unsigned right clears bit 31 and keeps the low 31 bits, e.g. -1
		// (0xFFFFFFFF) becomes 0x7FFFFFFF, so results lie in 0..Integer.MAX_VALUE.
		return (random.nextInt() << 1) >>> 1; // clear the sign bit
	}

	/*******************************************************************************
	 * Get random integer from start to end
	 * 
	 * @param s
	 *            : start integer limit, include
	 * @param e
	 *            : end integer limit, include
	 * @return: a interger in [s,e]
	 ********************************************************************************/
	
	public static int getRandomIn(int s, int e) {
		// For s = 2, e = 5 the span is 4, the remainder is 0..3, and the result is 2..5; e must be
		// at least s.
		return (getRandom() % (e - s + 1)) + s;
	}

	// Integer square root, computed bit by bit
	public static int sqrt(int arg) {
		int val, prd;
		int msk;
		int i;

		val = 0;
		prd = 0;
		msk = 0x00008000;
		for (i = 15; i >= 0; --i) {
			int nprd;

			// msk equals 1 << i here, so nprd is val² + 2·val·2^i + 2^(2i) = (val + 2^i)²; bit i
			// is kept only while that square stays at or below arg. For arg = 10: bit 1 gives 4
			// (kept, val 2), bit 0 gives 9 (kept, val 3), so the result is 3. A negative arg keeps
			// no bits and returns 0.
			nprd = prd + (val << (i + 1)) + (msk << i);
			if (nprd <= arg) {
				val |= msk;

				prd = nprd;

			}
			msk >>= 1;

		}

		return val;

	}

	/**
	 * time update
	 */
	public static void timeUpdate() {

		// The zero check keeps the countdown from going negative.
		if (timeSecondx20 > 0)
			timeSecondx20--;
		return;
	}

	public static int pow(int x, int n) {
		int gx = x;
		switch (n) {
		case 0:
			gx = 1;
			break;
		case 1:
			gx = x;
			break;
		default:
			// pow(2, 3) starts at 2 and multiplies twice: 4, then 8. Results wrap on int overflow.
			for (byte i = 0; i < n - 1; i++) {
				gx = gx * x;
			}
			break;
		}
		return gx;
	}

}
