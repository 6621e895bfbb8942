/*
 * Holds a dead fly's type and position, plus a random action picked with Sinsect.getRandomIn(0,
 * 3).
 */
package com.TorraZo.game.jltx;

public class DeathFly {
	int type=0;
	int action=0;
	int x=0;
	int y=0;

	public DeathFly(int n_type,int n_x,int n_y) {
		type=n_type;
		x=n_x;
		y=n_y;
		action=Sinsect.getRandomIn(0, 3);
	}
}
