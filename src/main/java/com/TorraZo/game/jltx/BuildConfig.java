package com.TorraZo.game.jltx;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
