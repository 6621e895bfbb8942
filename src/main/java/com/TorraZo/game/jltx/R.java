package com.TorraZo.game.jltx;

public final class R {
    public static final class anim {
        public static final int animation_start = 0x7f040000;
        public static final int fade = 0x7f040001;
        public static final int game_over_anim = 0x7f040002;
        public static final int hold = 0x7f040003;
        public static final int my_scale_action = 0x7f040004;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bgroud01 = 0x7f020000;
        public static final int bgroud02 = 0x7f020001;
        public static final int bgroud03 = 0x7f020002;
        public static final int combo = 0x7f020003;
        public static final int combo_00 = 0x7f020004;
        public static final int combo_01 = 0x7f020005;
        public static final int combo_02 = 0x7f020006;
        public static final int combo_03 = 0x7f020007;
        public static final int combo_04 = 0x7f020008;
        public static final int combo_05 = 0x7f020009;
        public static final int combo_06 = 0x7f02000a;
        public static final int combo_07 = 0x7f02000b;
        public static final int combo_08 = 0x7f02000c;
        public static final int combo_09 = 0x7f02000d;
        public static final int daoju_01 = 0x7f02000e;
        public static final int daoju_02 = 0x7f02000f;
        public static final int daoju_03 = 0x7f020010;
        public static final int death001_001 = 0x7f020011;
        public static final int death001_002 = 0x7f020012;
        public static final int death001_003 = 0x7f020013;
        public static final int death001_004 = 0x7f020014;
        public static final int death002_001 = 0x7f020015;
        public static final int death002_002 = 0x7f020016;
        public static final int death002_003 = 0x7f020017;
        public static final int death002_004 = 0x7f020018;
        public static final int death003_001 = 0x7f020019;
        public static final int death003_002 = 0x7f02001a;
        public static final int death003_003 = 0x7f02001b;
        public static final int death003_004 = 0x7f02001c;
        public static final int fail = 0x7f02001d;
        public static final int guanka_00 = 0x7f02001e;
        public static final int guanka_01 = 0x7f02001f;
        public static final int guanka_02 = 0x7f020020;
        public static final int guanka_03 = 0x7f020021;
        public static final int guanka_04 = 0x7f020022;
        public static final int guanka_05 = 0x7f020023;
        public static final int guanka_06 = 0x7f020024;
        public static final int icon = 0x7f020025;
        public static final int insect1 = 0x7f020026;
        public static final int insect2 = 0x7f020027;
        public static final int insect3 = 0x7f020028;
        public static final int level_info_bg = 0x7f020029;
        public static final int level_info_score = 0x7f02002a;
        public static final int logo = 0x7f02002b;
        public static final int ob_00_01 = 0x7f02002c;
        public static final int ob_00_02 = 0x7f02002d;
        public static final int ob_01_01 = 0x7f02002e;
        public static final int ob_01_02 = 0x7f02002f;
        public static final int ob_02_01 = 0x7f020030;
        public static final int ob_02_02 = 0x7f020031;
        public static final int ob_03_01 = 0x7f020032;
        public static final int ob_03_02 = 0x7f020033;
        public static final int ob_04_01 = 0x7f020034;
        public static final int ob_04_02 = 0x7f020035;
        public static final int ob_05_01 = 0x7f020036;
        public static final int ob_05_02 = 0x7f020037;
        public static final int obres10 = 0x7f020038;
        public static final int obres11 = 0x7f020039;
        public static final int obres12 = 0x7f02003a;
        public static final int obres9 = 0x7f02003b;
        public static final int p00 = 0x7f02003c;
        public static final int p01 = 0x7f02003d;
        public static final int p02 = 0x7f02003e;
        public static final int p03 = 0x7f02003f;
        public static final int pa00 = 0x7f020040;
        public static final int pass = 0x7f020041;
        public static final int sa00 = 0x7f020042;
        public static final int sa01 = 0x7f020043;
        public static final int sa02 = 0x7f020044;
        public static final int sa10 = 0x7f020045;
        public static final int sa11 = 0x7f020046;
        public static final int score = 0x7f020047;
        public static final int sight_s1 = 0x7f020048;
        public static final int sight_s2 = 0x7f020049;
        public static final int sight_s3 = 0x7f02004a;
        public static final int sight_s4 = 0x7f02004b;
        public static final int sight_s5 = 0x7f02004c;
        public static final int sight_s6 = 0x7f02004d;
        public static final int sight_s7 = 0x7f02004e;
        public static final int sight_s8 = 0x7f02004f;
        public static final int sight_s9 = 0x7f020050;
        public static final int time_m = 0x7f020051;
        public static final int time_number = 0x7f020052;
        public static final int uibox01 = 0x7f020053;
        public static final int uibox03 = 0x7f020054;
        public static final int uicha05 = 0x7f020055;
        public static final int uicha08 = 0x7f020056;
        public static final int uicha10_0 = 0x7f020057;
        public static final int uicha10_1 = 0x7f020058;
        public static final int uicha11_0 = 0x7f020059;
        public static final int uicha11_1 = 0x7f02005a;
        public static final int uicha14_0 = 0x7f02005b;
        public static final int uicha14_1 = 0x7f02005c;
        public static final int uicha15_0 = 0x7f02005d;
        public static final int uicha15_1 = 0x7f02005e;
        public static final int uicha16_0 = 0x7f02005f;
        public static final int uicha16_1 = 0x7f020060;
        public static final int uicha18 = 0x7f020061;
        public static final int uicha20 = 0x7f020062;
        public static final int uicha21 = 0x7f020063;
        public static final int uicha22 = 0x7f020064;
        public static final int uicha28 = 0x7f020065;
        public static final int uipic07 = 0x7f020066;
        public static final int win = 0x7f020067;
    }
    public static final class id {
        public static final int about = 0x7f08000f;
        public static final int back_game = 0x7f080007;
        public static final int back_main = 0x7f080009;
        public static final int break_image = 0x7f08000b;
        public static final int button = 0x7f080012;
        public static final int exit = 0x7f08000a;
        public static final int game_start = 0x7f080001;
        public static final int help = 0x7f080010;
        public static final int help_back = 0x7f08000d;
        public static final int help_text = 0x7f08000c;
        public static final int mainscreen = 0x7f080000;
        public static final int menu_bg1 = 0x7f080003;
        public static final int menu_bg2 = 0x7f080004;
        public static final int menu_bg3 = 0x7f080005;
        public static final int menu_bg4 = 0x7f080006;
        public static final int menu_help = 0x7f080008;
        public static final int pause = 0x7f080002;
        public static final int sound_switch = 0x7f08000e;
        public static final int start = 0x7f080011;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030004;
        public static final int gamescreen = 0x7f030000;
        public static final int helpscreen = 0x7f030001;
        public static final int logoscreen = 0x7f030002;
        public static final int mainscreen = 0x7f030003;
    }
    public static final class raw {
        public static final int papernes1 = 0x7f050000;
        public static final int papernes2 = 0x7f050001;
        public static final int papernes3 = 0x7f050002;
    }
    public static final class string {
        public static final int about = 0x7f060002;
        public static final int app_name = 0x7f060001;
        public static final int hello = 0x7f060000;
        public static final int help = 0x7f060003;
    }
    public static final class style {
        public static final int NoTitle = 0x7f070000;
    }
}
