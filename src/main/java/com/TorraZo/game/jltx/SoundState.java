/*
 * Holds one mutable global sound switch, on by default.
 */
package com.TorraZo.game.jltx;

public final class SoundState {
	public static boolean IS_SOUND = true;
}
