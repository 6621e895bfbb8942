/*
 * A moving swatter that wanders the play area and swats the flies and items held in static fields
 * of Sinsect and GameView. Each tick updata steers it along one of eight path entries and turns it
 * back at the area edges; once hit is set it holds still while ht counts the frames of the swat.
 * drawP shows either the moving sprite or the frame that matches ht. HitFly deducts blood from the
 * flies it reaches, replaces killed flies with fresh ones of the same type, and updates score and
 * COMBO. Type 3, the explosion state, lasts for one swat and then reverts to last_type.
 */
package com.TorraZo.game.jltx;

import android.graphics.Canvas;

public class P extends ObjectModel {
	byte type;// 拍子类型，3 为爆炸状态
	byte index;// 计算当前针图片
	/**
	 * hit is set outside this class; while it is true updata keeps X and Y fixed and counts ht
	 * instead of moving.
	 */
	boolean hit, hit_ob = false;
	int hit_ob_type = 0;
	/**
	 * Row of swatter_x used for the edge checks, so that type 3 measures its size from row 0.
	 */
	int tmp_type = 0;
	/**
	 * has_combo records whether the current swing damaged any fly; hit_dj records whether an item
	 * was picked up, and either one keeps COMBO from resetting.
	 */
	boolean has_combo = false, hit_dj = false;
	/**
	 * Frames since the swat started; drawHit draws while it is 1 to 8, and updata resets it once
	 * it passes 8.
	 */
	byte ht;
	byte next, last_type;// 下一步要换的方向

	public P(int px, int py, byte type) {
		this.X = px;
		this.Y = py;
		// index still has its default 0 here, so W and H are half the size of the type's first
		// frame.
		this.W = (short) (Sinsect.swatter_x[type][this.index].img
				.getWidth() / 2);
		this.H = (short) (Sinsect.swatter_x[type][this.index].img
				.getHeight() / 2);
		this.ht = 0;
		this.type = type;
		this.index = 0;
	}

	// 移动
	public void updata() {
		// After eight hit frames the swat ends; an explosion swat returns to the type saved by
		// Hit_dj_ob.
		if (ht > 8) {
			if(type==3){
				type = last_type;
			}
			hit = false;
			ht = 0;
		}
		if (type == 3) {
			tmp_type = 0;
		} else {
			tmp_type = type;
		}
		// Edge checks run in this order, so a swatter past the left edge takes path 2 even if it
		// is also past another edge.
		if (X < Sinsect.P_AREA[Sinsect.difficult][0]) {
			path = 2;
		} else if (X > Sinsect.P_AREA[Sinsect.difficult][1]
				- Sinsect.swatter_x[tmp_type][index].sizeW) {
			path = 6;
		} else if (Y < Sinsect.P_AREA[Sinsect.difficult][2]) {
			path = 4;
		} else if (Y > Sinsect.P_AREA[Sinsect.difficult][3]
				- Sinsect.swatter_x[tmp_type][index].sizeH) {
			path = 0;
		} else {
			// Away from the edges it turns on every fourth tick by the step from getRandomIn(-1,
			// 1), wrapping so that 7 + 1 gives 0 and 0 - 1 gives 7.
			if (Sinsect.ct % 4 == 0) {
				next = (byte) Sinsect.getRandomIn(-1, 1);
				if ((path + next) < 0) {
					path = 7;
				} else if ((path + next) > 7) {
					path = 0;
				} else {
					path += next;
				}
			}
		}
		// The %20 test comes first, so ct=60 gives 3, ct=30 or ct=90 gives 6, ct=50 gives 9, and
		// ct=100 gives 3.
		if (Sinsect.ct % 20 == 0) {
			RH = 3;
			RW = 3;
		} else if (Sinsect.ct % 30 == 0) {
			RH = 6;
			RW = 6;
		} else if (Sinsect.ct % 50 == 0) {
			RH = 9;
			RW = 9;
		}
		if (hit) {
			ht++;
		} else {
			this.X += Sinsect.P_PATH[this.path][0];
			this.Y += Sinsect.P_PATH[this.path][1];
			// Frame index cycles 0, 1, 2, 0 while moving.
			if (index == 2) {
				index = 0;
			} else {
				index++;
			}
		}
		// 道具检测
		if (GameView.Has_dj) {
			// ht has already been incremented, so the check ht < 2 passes only on the first tick
			// of a swat, and an item is checked once per swing.
			if (hit && ht < 2) {
				this.Hit_dj_ob();
			}
		}
	}

	void drawP(Canvas canvas) {
		if (hit) {
			drawHit(canvas);
		} else {
			onMove(canvas);
		}
	}

	void onMove(Canvas canvas) {
		if (type != 3) {
			Sinsect.swatter_x[type][index].drawMyImage(canvas, X, Y);
		} else {
			// Explosion state uses the row 1 moving frames.
			Sinsect.swatter_x[1][index].drawMyImage(canvas, X, Y);
		}
	}

	private void drawDeath(int fx, int fy) {
	}

	void drawHit(Canvas canvas) {
		if (ht <= 8) {
			// On frame 3 the swatter_pa image is centred over the sprite, e.g. sprite width 80 and
			// image width 40 give an offset of (80-40)/2 = 20.
			if (ht == 3 && type != 3) {
				Sinsect.swatter_pa[type].drawMyImage(canvas, X
						+ (Sinsect.swatter_x[type][index].sizeW - Sinsect.swatter_pa[type].sizeW)
						/ 2, Y
						+ (Sinsect.swatter_x[type][index].sizeH - Sinsect.swatter_pa[type].sizeH)
						/ 2);
			}
			// From frame 3 on, the swatter image is drawn at an offset that depends on the type;
			// type 3 is drawn centred on the whole canvas instead.
			if (ht >= 3) {
				switch (type) {
				case 0:
					Sinsect.swatter[type].drawMyImage(canvas,
							X + Sinsect.swatter[type].sizeW / 14, Y
									- Sinsect.swatter[type].sizeH / 3);
					break;
				case 1:
					Sinsect.swatter[type].drawMyImage(canvas,
							X + Sinsect.swatter[type].sizeW / 8, Y
									- Sinsect.swatter[type].sizeH / 4);
					break;
				case 2:
					Sinsect.swatter[type].drawMyImage(canvas,
							X + Sinsect.swatter[type].sizeW / 6, Y
									- Sinsect.swatter[type].sizeH / 8);
					break;
				case 3:
					Sinsect.swatter[type].drawMyImage(canvas,
							MainActivity.CANVAS_W / 2
									- Sinsect.swatter[type].sizeW / 2,
							MainActivity.CANVAS_H / 2
									- Sinsect.swatter[type].sizeH / 2);
					break;
				default:
					break;
				}
			}
			// Frame 1 draws swatter_sa and frame 2 draws swatter_ga; frame 2 has no type 3 case.
			switch (ht) {
			case 1:
				switch (type) {
				case 0:
					Sinsect.swatter_sa[type].drawMyImage(canvas,
							X + Sinsect.swatter[type].sizeW / 14, Y
									- Sinsect.swatter[type].sizeH / 3);
					break;
				case 1:
					Sinsect.swatter_sa[type].drawMyImage(canvas,
							X + Sinsect.swatter[type].sizeW / 8, Y
									- Sinsect.swatter[type].sizeH / 4);
					break;
				case 2:
					Sinsect.swatter_sa[type].drawMyImage(canvas,
							X + Sinsect.swatter[type].sizeW / 6, Y
									- Sinsect.swatter[type].sizeH / 8);
					break;
				case 3:
					Sinsect.swatter_sa[type]
							.drawMyImage(canvas,
									MainActivity.CANVAS_W / 2
											- Sinsect.swatter[type].sizeW / 2,
									MainActivity.CANVAS_H / 2
											- Sinsect.swatter[type].sizeH / 2);
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (type) {
				case 0:
					Sinsect.swatter_ga[type].drawMyImage(canvas,
							X + Sinsect.swatter[type].sizeW / 14, Y
									- Sinsect.swatter[type].sizeH / 3);
					break;
				case 1:
					Sinsect.swatter_ga[type].drawMyImage(canvas,
							X + Sinsect.swatter[type].sizeW / 8, Y
									- Sinsect.swatter[type].sizeH / 4);
					break;
				case 2:
					Sinsect.swatter_ga[type].drawMyImage(canvas,
							X + Sinsect.swatter[type].sizeW / 6, Y
									- Sinsect.swatter[type].sizeH / 8);
					break;
				default:
					break;
				}
				break;
			}

		}
	}

	// 攻击（敌方血量减少）

	void HitFly() {
		// The explosion hits every fly that is not ifhit and lies inside the bounds from minus its
		// own size up to FLY_RIGHT and FLY_BOTTOM. It gives flat points of 10, 2 or 1 and leaves
		// COMBO untouched.
		if (type == 3) {
			for (byte i = 0; i < Sinsect.Fly.length; i++) {
				if (!Sinsect.Fly[i].ifhit
						&& (Sinsect.Fly[i].X > (0 - Sinsect.Fly[i].fly.sizeW)&& Sinsect.Fly[i].X < Sinsect.FLY_RIGHT)
						&& (Sinsect.Fly[i].Y > (0 - Sinsect.Fly[i].fly.sizeH) 
						&& Sinsect.Fly[i].Y < Sinsect.FLY_BOTTOM)) {
					this.deduct_blood(Sinsect.Fly[i]);
					if (Sinsect.Fly[i].blood <= 0) {
						DeathFly df = new DeathFly(Sinsect.Fly[i].type,
								Sinsect.Fly[i].X, Sinsect.Fly[i].Y);
						GameView.df.addElement(df);
						if (Sinsect.Fly[i].type == 2) {
							Sinsect.Fly[i] = new Fly();
							Sinsect.Fly[i].fly = GameView.fly3;
							Sinsect.Fly[i].type = 2;
							Sinsect.Fly[i].blood = 500;
							GameView.score += 10;
						} else if (Sinsect.Fly[i].type == 1) {
							Sinsect.Fly[i] = new Fly();
							Sinsect.Fly[i].fly = GameView.fly2;
							Sinsect.Fly[i].type = 1;
							Sinsect.Fly[i].blood = 100;
							GameView.score += 2;
						} else {
							Sinsect.Fly[i] = new Fly();
							Sinsect.Fly[i].fly = GameView.fly1;
							Sinsect.Fly[i].type = 0;
							Sinsect.Fly[i].blood = 50;
							GameView.score += 1;
						}
						Sinsect.Fly[i].init_wh(true);
					} else {
						Sinsect.Fly[i].hit_in();
					}
				}
			}
		} else {
			has_combo = false;
			for (byte i = 0; i < Sinsect.Fly.length; i++) {
				// Flies hit in one swing are counted one by one, and score tiers read COMBO after
				// its increment; e.g. the 5th hit in a row killing a type 2 fly scores 20.
				if (this.hitObject(Sinsect.Fly[i])) {
					if(!Sinsect.Fly[i].ifhit){
						has_combo = true;
					this.deduct_blood(Sinsect.Fly[i]);
					if (Sinsect.Fly[i].blood <= 0) {
						DeathFly df = new DeathFly(Sinsect.Fly[i].type,
								Sinsect.Fly[i].X, Sinsect.Fly[i].Y);
						GameView.df.addElement(df);
						if (Sinsect.Fly[i].type == 2) {
							Sinsect.Fly[i] = new Fly();
							Sinsect.Fly[i].fly = GameView.fly3;
							Sinsect.Fly[i].type = 2;
							Sinsect.Fly[i].blood = 500;
							GameView.COMBO++;
							GameView.COMBO_INDEX = 10;
							if (GameView.COMBO >= 5 && GameView.COMBO < 10) {
								GameView.score += 20;
							} else if (GameView.COMBO >= 10
									&& GameView.COMBO < 20) {
								GameView.score += 30;
							} else if (GameView.COMBO >= 20
									&& GameView.COMBO < 50) {
								GameView.score += 40;
							} else if (GameView.COMBO >= 50) {
								GameView.score += 50;
							} else {
								GameView.score += 10;
							}
						} else if (Sinsect.Fly[i].type == 1) {
							Sinsect.Fly[i] = new Fly();
							Sinsect.Fly[i].fly = GameView.fly2;
							Sinsect.Fly[i].type = 1;
							Sinsect.Fly[i].blood = 100;
							GameView.COMBO++;
							GameView.COMBO_INDEX = 10;
							if (GameView.COMBO >= 5 && GameView.COMBO < 10) {
								GameView.score += 4;
							} else if (GameView.COMBO >= 10
									&& GameView.COMBO < 20) {
								GameView.score += 6;
							} else if (GameView.COMBO >= 20
									&& GameView.COMBO < 50) {
								GameView.score += 8;
							} else if (GameView.COMBO >= 50) {
								GameView.score += 10;
							} else {
								GameView.score += 2;
							}
						} else {
							Sinsect.Fly[i] = new Fly();
							Sinsect.Fly[i].fly = GameView.fly1;
							Sinsect.Fly[i].type = 0;
							Sinsect.Fly[i].blood = 50;
							GameView.COMBO++;
							GameView.COMBO_INDEX = 10;
							if (GameView.COMBO >= 5 && GameView.COMBO < 10) {
								GameView.score += 2;
							} else if (GameView.COMBO >= 10
									&& GameView.COMBO < 20) {
								GameView.score += 3;
							} else if (GameView.COMBO >= 20
									&& GameView.COMBO < 50) {
								GameView.score += 4;
							} else if (GameView.COMBO >= 50) {
								GameView.score += 5;
							} else {
								GameView.score += 1;
							}
						}
						Sinsect.Fly[i].init_wh(true);
					} else {
						GameView.COMBO++;
						GameView.COMBO_INDEX = 10;
						Sinsect.Fly[i].hit_in();
					}
				}
				}
			}
			// A swing that touches no fly and picked up no item clears the combo. hit_dj is then
			// cleared, so a pickup protects only this one call.
			if (!has_combo && !hit_dj) {
				GameView.COMBO = 0;
				GameView.COMBO_INDEX = 0;
			}
			hit_dj = false;
			HitOb();
		}
	}

	// 初始化苍蝇
	public void init_fly(int s, int m, int l) {
		// sum/2 normally, but raised to l+m-1 so that the lowest slot mid-l-m+1 never goes below
		// 0.
		int sum = s + m + l;
		int mid = Math.max(sum / 2, l + m - 1);
		Sinsect.Fly = new Fly[sum];
		if (l > 0) {
			for (int i = 0; i < l; i++) {
				// Type 2 flies fill slots mid down to mid-l+1, type 1 the m slots below them,
				// and type 0 the rest; e.g. s=4, m=2, l=2 gives slots 3,4 type 2, slots 1,2 type
				// 1, and 0,5,6,7 type 0. mid is sum/2, or higher where l+m slots don't fit below it.
				Sinsect.Fly[mid - i] = new Fly();
				Sinsect.Fly[mid - i].fly = GameView.fly3;
				Sinsect.Fly[mid - i].type = 2;
				Sinsect.Fly[mid - i].blood = 500;
			}
		}
		if (m > 0) {
			for (int i = 0; i < m; i++) {
				Sinsect.Fly[mid - l - i] = new Fly();
				Sinsect.Fly[mid - l - i].fly = GameView.fly2;
				Sinsect.Fly[mid - l - i].type = 1;
				Sinsect.Fly[mid - l - i].blood = 100;
			}
		}
		// Every slot not filled by the two loops above becomes type 0, and each fly gets
		// init_wh(), unlike the init_wh(true) used for respawns.
		for (int i = 0; i < sum; i++) {
			if (Sinsect.Fly[i] == null) {
				Sinsect.Fly[i] = new Fly();
				Sinsect.Fly[i].fly = GameView.fly1;
				Sinsect.Fly[i].type = 0;
				Sinsect.Fly[i].blood = 50;
			}
			Sinsect.Fly[i].init_wh();
		}
	}

	void deduct_blood(Fly fly) {
		// Damage per hit by swatter type: e.g. type 2 needs 10 hits on a 500-blood fly, while type
		// 1 kills a 100-blood fly in two (100-75-75 = -50).
		switch (this.type) {
		case 0:
			fly.blood -= 100;
			break;
		case 1:
			fly.blood -= 75;
			break;
		case 2:
			fly.blood -= 50;
			break;
		case 3:
			fly.blood -= 100;
			break;
		}
	}
	
	

	void HitOb() {
		// The obstacle matched last in b decides hit_ob_type; hit_ob is only ever set to true
		// here.
		for (byte i = 0; i < Sinsect.obn; i++) {
			if (this.hit_Object(Sinsect.b[i])) {
				hit_ob = true;
				hit_ob_type = Sinsect.b[i].type;
			}
		}
	}
	void Hit_dj_ob() {
		if (this.hit_Object(Sinsect.Daoju)) {// 碰到道具
			// Item 0 raises type up to at most 2. Item 1 lowers type only from 2 to 1. Item 2
			// saves the current type and switches to explosion.
			switch (Sinsect.Daoju.type) {
			case 0:// 加粗
				if (this.type < 2) {
					this.type++;				
				}
				break;
			case 1:// 减小
				if (this.type > 1) {
					this.type--;
				}
				break;
			case 2:// 爆炸
				this.last_type = this.type;
				this.type = 3;
				break;
			}
			GameView.COMBO++;
			GameView.COMBO_INDEX = 10;
			hit_dj = true;
			// Clearing Has_dj stops updata from checking for the item again.
			GameView.Has_dj = false;
		}
	}

}
