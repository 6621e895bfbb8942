/*
 * A wandering object driven by updata. When it leaves the play area for Sinsect.difficult, it gets
 * a fixed direction back inward. Otherwise, every fourth tick it turns one step either way across
 * eight directions, wrapping at the ends. It then moves by the P_PATH offset for that direction
 * and enlarges its radar size at certain tick counts.
 */
package com.TorraZo.game.jltx;

import android.graphics.Canvas;

public class Ob extends ObjectModel {

	boolean hadhit=false;
	MyImage myImage ;
	
	int type;
	int step=1;
	int delay=0;
	public Ob(int type){
		this.type = type;
	}
	
void drawOb(Canvas canvas){
	myImage.drawMyImage(canvas, X, Y);
}
	
	
	byte next;
	boolean down;
	void updata(){
		
		//摆脱卡死
		if(X < Sinsect.P_AREA[Sinsect.difficult][0]){
			path = 2;
		}else if(X > Sinsect.P_AREA[Sinsect.difficult][1]-myImage.sizeW){
			path = 6;
		}else if(Y < Sinsect.P_AREA[Sinsect.difficult][2]){
			path = 4;
		}else if(Y > Sinsect.P_AREA[Sinsect.difficult][3]-myImage.sizeH){
			path = 0;
		}
		//移动的效果
		else if( Sinsect.ct % 4==0){
			next = (byte)Sinsect.getRandomIn(-1, 1);
			// The direction wraps: from 7 a step of +1 gives 0, and from 0 a step of -1 gives 7.
			if( path + next < 0 ){
				path = 7;
			}else if( path + next > 7){
				path = 0;
			}else{
				path += next; 
			}
		}
		
		//雷达扩大效果
		if( Sinsect.ct % 20 == 0){
			RW = 3;
			RH = 3;
		}else if(Sinsect.ct % 30 == 0){
			RW = 6;
			RH = 6;
		}else if(Sinsect.ct % 50 == 0){
			RW = 9;
			RH = 9;
		}
		
		X += Sinsect.P_PATH[path][0] ;
		Y += Sinsect.P_PATH[path][1] ;
	}
	
	
}
