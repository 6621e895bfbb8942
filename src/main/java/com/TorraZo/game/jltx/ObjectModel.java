/*
 * Base type for game objects. It holds position, size, direction, state and radar extents, plus
 * three overlap tests that compare offset points or corners against summed half-sizes or radar
 * extents.
 */
package com.TorraZo.game.jltx;

public abstract class ObjectModel {
	
	
	int X;
	int Y;
	short W;
	short H;

	byte Style;
	byte Damage;
	byte State;
	byte path;
	short RW;  //雷达半径  
	short RH;  //雷达半径
	
	//手动判断碰撞，中点坐标判断
	public boolean hitObject(ObjectModel o){
		  // Compares a point W/3+W/2 along this object with the other's centre. For example, X=0
		  // and W=30 give 25; o.X=20 and o.W=20 give 30, so dtx=5 < cdx=(15+20)/2=17.
		  int dtx = Math.abs( X+W/3+W/2-(o.X+ o.W/2));
		  int dty = Math.abs( Y+H/3+H/2-(o.Y+ o.H/2));		
		  int cdx = Math.abs((W/2+o.W)/2);
		  int cdy = Math.abs((H/2+o.H)/2);
		  if( dtx < cdx && dty < cdy){
			  return true;
		  }else{
			  return false;
		  }
	}
	
	public boolean hit_Object(ObjectModel o){
		 // Same test as hitObject but with a W/4 offset, which moves the reference point closer to
		 // the centre.
		 int dtx = Math.abs( X+W/4+W/2-(o.X+ o.W/2));
		  int dty = Math.abs( Y+H/4+H/2-(o.Y+ o.H/2));		
		  int cdx = Math.abs((W/2+o.W)/2);
		  int cdy = Math.abs((H/2+o.H)/2);
		  if( dtx < cdx && dty < cdy){
			  return true;
		  }else{
			  return false;
		  }
	}
	
	//雷达检测
	public boolean listenObject(ObjectModel o){
		 // Uses top-left corners, not centres, and the comparisons include equality. For example,
		 // RW=3 and o.W=20 detect any horizontal gap up to 23.
		 int dtx = Math.abs( X  -  o.X );
		  int dty = Math.abs( Y  -  o.Y );		  
		  int cdx = RW + o.W ;
		  int cdy = RH + o.H ;
		  if( dtx <= cdx && dty <= cdy){
			  return true;
		  }else{
			  return false;
		  }
	}

}
