/*
 * Moves a fly sprite over the play area one step per update, using a heading `path` from 0 to 7
 * that indexes both the Sinsect.FLY_PATH step vector and the image area drawn. Call init_wh only
 * after `fly` is set, because it reads the image size. The boolean form of init_wh also places the
 * fly just beyond a corner, or partly on screen for type 2. After hit_in the fly blinks for 20
 * updates.
 */
package com.TorraZo.game.jltx;

import android.graphics.Canvas;

public class Fly extends ObjectModel {

	public MyImage fly;

	/**
	 * BB is fixed for each fly, so a fly may turn only on updates where Sinsect.ct % 6 equals its
	 * own BB, which spreads turns across flies.
	 */
	final byte BB=(byte)Sinsect.getRandomIn(0,3);
	int type=0;
	int blood=0;
	boolean ifhit=false;
	int flicker_time=0;
	/**
	 * These are spawn candidates: index 0 is on the left/top side and index 1 on the right/bottom
	 * side.
	 */
	int[] n_x=new int[2];
	int[] n_y=new int[2];
	byte next;

	public Fly() {
		X=Sinsect.getRandomIn(0,Sinsect.FLY_RIGHT);
		Y=Sinsect.getRandomIn(0,Sinsect.FLY_BOTTOM);
		path=(byte)Sinsect.getRandomIn(0, 7);
	}
	
	public Fly(boolean alive) {
		// X is 0 or FLY_RIGHT-10 when getRandom()%2 is 0 or 1, so this fly starts at the left or
		// right edge.
		X=(Sinsect.getRandom()%2)*(Sinsect.FLY_RIGHT-10);
		Y=Sinsect.getRandomIn(0,Sinsect.FLY_BOTTOM);
		path=(byte)Sinsect.getRandomIn(0, 7);
	}
	
	public void hit_in(){
		ifhit=true;
		// update counts flicker_time down and drawFly skips odd counts, so the fly is drawn on
		// every other update for 20 updates.
		flicker_time=20;
	}
	
	public void init_wh() {
		W=fly.sizeW;
		H=fly.sizeH;
	}

	public void init_wh(boolean n) {
		W=fly.sizeW;
		H=fly.sizeH;
		// Other types spawn fully off screen, one to two sprite sizes out. Type 2 sticks out by at
		// most two thirds of the sprite. For example, with sizeW 30, n_x[0] is in -19..0 and
		// n_x[1] is in FLY_RIGHT-30..FLY_RIGHT-9.
		if(type!=2){
			n_x[0]=-Sinsect.getRandomIn(fly.sizeW,fly.sizeW*2-1);
			n_x[1]=Sinsect.getRandomIn(Sinsect.FLY_RIGHT,Sinsect.FLY_RIGHT+(fly.sizeW-1));
			n_y[0]=-Sinsect.getRandomIn(fly.sizeH,fly.sizeH*2-1);
			n_y[1]=Sinsect.getRandomIn(Sinsect.FLY_BOTTOM,Sinsect.FLY_BOTTOM+(fly.sizeH-1));
		}else{
			n_x[0]=-Sinsect.getRandomIn(0,(fly.sizeW*2)/3-1);
			n_x[1]=Sinsect.getRandomIn(Sinsect.FLY_RIGHT-fly.sizeW,Sinsect.FLY_RIGHT-(fly.sizeW/3-1));
			n_y[0]=-Sinsect.getRandomIn(0,(fly.sizeH*2)/3-1);
			n_y[1]=Sinsect.getRandomIn(Sinsect.FLY_BOTTOM-fly.sizeH,Sinsect.FLY_BOTTOM-(fly.sizeH/3-1));
		}
		// X and Y each pick a side on their own, so the fly starts near one of the four corners.
		X=n_x[Sinsect.getRandomIn(0,1)];
		Y=n_y[Sinsect.getRandomIn(0,1)];
	}

	void drawFly(Canvas g) {
		if(ifhit){
			if(flicker_time%2==0)
				drawAlive(g);
		}else{
			drawAlive(g);
		}
	}

	public void update() {
		if(ifhit){
			flicker_time--;
			if(flicker_time<=0){
				ifhit=false;
			}
		}
		
		// Type 2 is turned back once two thirds of the sprite has left an edge; other types may
		// drift two sprite sizes past an edge first. The checks run in order, so an X edge wins
		// over a Y edge.
		if(type==2){
			if (X < 0-fly.sizeW*2/3) {
				path = 2;
			} else if (X > Sinsect.FLY_RIGHT-fly.sizeW/3) {
				path = 6;
			} else if (Y < 0-fly.sizeH*2/3) {
				path = 4;
			} else if (Y > Sinsect.FLY_BOTTOM-fly.sizeH/3) {
				path = 0;
			} else {
				// On this fly's turn slot, path shifts by next with wraparound: path 0 with -1
				// becomes 7, and path 7 with +1 becomes 0.
				if(Sinsect.ct%6==BB){
					next=(byte)Sinsect.getRandomIn(-1, 1);
					if(path+next<0){
						path=7;
					}else if(path+next>7){
						path=0;
					}else{
						path +=next;
					}
				}
			}
		}else{
			if (X < 0-fly.sizeW*2) {
				path = 2;
			} else if (X > Sinsect.FLY_RIGHT+fly.sizeW*2) {
				path = 6;
			} else if (Y < 0-fly.sizeH*2) {
				path = 4;
			} else if (Y > Sinsect.FLY_BOTTOM+fly.sizeH*2) {
				path = 0;
			}else {
				if(Sinsect.ct%6==BB){
					next=(byte)Sinsect.getRandomIn(-1, 1);
					if(path+next<0){
						path=7;
					}else if(path+next>7){
						path=0;
					}else{
						path +=next;
					}
				}
			}
		}
		X += Sinsect.FLY_PATH[path][0];
		Y += Sinsect.FLY_PATH[path][1];
	}

	private void drawAlive(Canvas g) {
		// path also picks the area of the image to draw, so the frame follows the heading.
		fly.drawMyImageByArea(path, g, X, Y);
	}
}
