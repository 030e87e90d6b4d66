/*
 * Holds int code constants in two groups. The t_ group runs from 0 to 39 and the s_ group from 0
 * to 38, each numbered consecutively with no gaps. Values are unique within a group but repeat
 * across the groups, so a code only has meaning together with the group it is compared against.
 */
package com.game.utils;

public class GameConfig {
	/**
	 * t_ codes begin here at 0. Since both groups start at 0, t_default and s_default are equal,
	 * and so are t_bp_s and s_helmet at 1.
	 */
	public static final int t_default = 0;
	public static final int t_bp_s = 1;
	public static final int t_bpMedium_s = 2;
	public static final int t_bpPRight_s = 3;
	public static final int t_bpPLeft_s = 4;
	public static final int t_bpSmall_s = 5;
	public static final int t_3t_s = 6;
	public static final int t_revolute = 7;
	public static final int t_bomba = 8;
	public static final int t_bpPCent_s = 9;
	public static final int t_cg_s = 10;
	public static final int t_revolute_motor = 11;
	public static final int t_level = 12;
	public static final int t_joint_fixed = 13;
	public static final int t_cLink_d = 14;
	public static final int t_joint = 15;
	public static final int t_cWheel_d = 16;
	public static final int t_bRect_d = 17;
	public static final int t_bBarelD_d = 18;
	public static final int t_bLopast_d = 19;
	public static final int t_cglobeD_d = 20;
	public static final int t_bDoska71_d = 21;
	public static final int t_bDoska_d = 22;
	public static final int t_bBarelM_d = 23;
	public static final int t_3D_d = 24;
	public static final int t_bKirp2_d = 25;
	public static final int t_bKirp3_d = 26;
	public static final int t_bDoska15_d = 27;
	public static final int t_bMruka_d = 28;
	public static final int t_bMolot_d = 29;
	public static final int t_box_d = 30;
	public static final int t_bDoska2_d = 31;
	public static final int t_bMost_d = 32;
	
	/**
	 * Numbering carries on from 32, so this part of the group holds 33 to 39 and t_orange, at 39,
	 * is the highest t_ code.
	 */
	public static final int t_cKoleso_d = 33;
	public static final int t_bLopast15_d = 34;
	public static final int t_bKorzina_d = 35;
	public static final int t_cKolesiko_d = 36;
	public static final int t_bLopast71v_d = 37;
	public static final int t_kaka = 38;
	public static final int t_orange = 39;
	// constant
	public static final int s_default = 0;
	/**
	 * s_ codes count up from s_default at 0. Most entries come in Start, Cycle, End runs of three
	 * consecutive values, such as 5, 6 and 7 for the pray set.
	 */
	public static final int s_helmet = 1;
	public static final int s_helmetEnd = 2;
	public static final int s_death = 3;
	public static final int s_stat = 4;
	public static final int s_prayStart = 5;
	public static final int s_prayCycle = 6;
	public static final int s_prayEnd = 7;
	public static final int s_scareKakaStart = 8;
	public static final int s_scareKakaCycle = 9;
	public static final int s_scareKakaEnd = 10;
	public static final int s_winkEye = 11;
	public static final int s_wink = 12;
	public static final int s_yayk = 13;
	public static final int s_sweatStart = 14;
	public static final int s_sweatCycle = 15;
	public static final int s_sweatEnd = 16;
	public static final int s_laughStart = 17;
	public static final int s_laughCycle = 18;
	public static final int s_laughEnd = 19;
	public static final int s_tearsStart = 20;
	public static final int s_tearsCycle = 21;
	public static final int s_tearsEnd = 22;
	public static final int s_plakatStart = 23;
	public static final int s_plakatCycle = 24;
	public static final int s_plakatEnd = 25;
	public static final int s_lookup = 26;
	public static final int s_jumpStart = 27;
	public static final int s_jumpCycle = 28;
	public static final int s_jumpEnd = 29;
	public static final int s_scareTuchkaStart = 30;
	public static final int s_scareTuchkaCycle = 31;
	public static final int s_scareTuchkaEnd = 32;
	public static final int s_scareTuchka2Start = 33;
	public static final int s_scareTuchka2Cycle = 34;
	/**
	 * s_scareTuchka2End closes the last three-part run at 35.
	 */
	public static final int s_scareTuchka2End = 35;
	
	/**
	 * The group continues after 35, so s_blast, at 38, is the highest s_ code.
	 */
	public static final int s_hand = 36;
	public static final int s_fitil = 37;
	public static final int s_blast = 38;
	
	/**
	 * Every member is static, so an instance carries no state.
	 */
	public GameConfig() {
		 
	}
}
