package com.solrinex.cn87.comm;

/**
 * Play, option, bet-id, submit-type and pass-mode tables of the football (227), basketball (228)
 * and CTZC (172) screens.
 *
 * Football play index (HHGG order): 0 胜平负, 1 让球胜平负, 2 总进球, 3 半全场, 4 比分.
 * Basketball play index: 0 胜负, 1 让分胜负, 2 大小分, 3 胜分差.
 * Option j of play i is column j of spTypeGg / spTypeDg and cell j of the selection.
 *
 * Bet ids: two letters name the play, the rest is the option's result code.
 *   football  SP 胜平负 and RQ 让球胜平负 (3 胜, 1 平, 0 负); JQ 总进球 (0..7, 7 = 7+);
 *             BQ 半全场 (half then full time, each 3/1/0); BF 比分 (home then away goals;
 *             90 胜其他, 99 平其他, 09 负其他).
 *   basketball SF 胜负 and RF 让分胜负 (3 主胜, 0 主负); DX 大小分 (1 大, 2 小);
 *             FC 胜分差 (0k 主胜 band k, 1k 客胜 band k, k = 1..6 for 1-5, 6-10, .., 26+).
 *             The server sends basketball odds home side first; bo Match/MatchHHGG swap them, so in
 *             the app option 0 of 胜负/让分胜负 is 主负 and 胜分差 options 0..5 are the 客胜 bands
 *             (as MatchUtils.calculateHighestOddsBasketball reads them).
 * Single-play bet codes drop the two letters ("id:3,1:0"); HHGG, DG and HT2X1 bet codes and the
 * youhua legs carry the whole id ("id:SP3,RQ0,BF21:0"). Pass modes are "Nc1" or "NcM".
 */
public class MatchConstant {

	/** Server type of /jc/match: [0] SPF, [1] RQSPF, [2] BF, [3] ZJQ, [4] BQC. */
	public static final String[] FOOTBALL_TYPE = {"spf", "rqspf", "bf", "zjq", "bqc"};
	/** Server type of /jc/match: [0] SF, [1] RFSF, [2] SFC, [3] DXF. */
	public static final String[] BASKETBALL_TYPE = {"sf", "rfsf", "sfc", "dxf"};

	/** Football tab titles, index = tab. */
	public static final String[] F_MODES = {"胜平负", "让球胜平负", "比分", "总进球", "半全场", "混投2选1", "混合过关", "单关"};
	/** Basketball tab titles, index = tab. */
	public static final String[] B_MODES = {"胜负", "让分胜负", "胜分差", "大小分", "混合过关", "单关"};

	/** Options per football play. */
	public static final int[] F_COUNT_ALL = {3, 3, 8, 9, 31};
	/** Options per basketball play. */
	public static final int[] B_COUNT_ALL = {2, 2, 2, 12};

	public static final String[] F_TYPE_NAME = {"胜平负", "让球胜平负", "总进球", "半全场", "比分"};

	/** Option names of each football play, in option order. */
	public static final String[][] F_STR_ALL_DG = {
			{"胜", "平", "负"},
			{"让胜", "让平", "让负"},
			{"0球", "1球", "2球", "3球", "4球", "5球", "6球", "7+球"},
			{"胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负"},
			{"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "胜其他",
					"0:0", "1:1", "2:2", "3:3", "平其他",
					"0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "负其他"}};

	/** Option names of the youhua legs. */
	public static final String[][] F_YOUHUA_ALL = F_STR_ALL_DG;

	/** Cell formats, one %s for the odds. */
	public static final String[] F_STR_0 = {"胜 %s", "平 %s", "负 %s"};
	public static final String[] F_STR_1 = {"让胜 %s", "让平 %s", "让负 %s"};
	public static final String[][] F_STR_ALL = {
			F_STR_0,
			F_STR_1,
			{"0球 %s", "1球 %s", "2球 %s", "3球 %s", "4球 %s", "5球 %s", "6球 %s", "7+球 %s"},
			{"胜胜 %s", "胜平 %s", "胜负 %s", "平胜 %s", "平平 %s", "平负 %s", "负胜 %s", "负平 %s", "负负 %s"},
			{"1:0 %s", "2:0 %s", "2:1 %s", "3:0 %s", "3:1 %s", "3:2 %s", "4:0 %s", "4:1 %s", "4:2 %s", "5:0 %s",
					"5:1 %s", "5:2 %s", "胜其他 %s",
					"0:0 %s", "1:1 %s", "2:2 %s", "3:3 %s", "平其他 %s",
					"0:1 %s", "0:2 %s", "1:2 %s", "0:3 %s", "1:3 %s", "2:3 %s", "0:4 %s", "1:4 %s", "2:4 %s",
					"0:5 %s", "1:5 %s", "2:5 %s", "负其他 %s"}};

	/** Bet ids of the football options (see the class comment). */
	public static final String[][] F_BETID = {
			{"SP3", "SP1", "SP0"},
			{"RQ3", "RQ1", "RQ0"},
			{"JQ0", "JQ1", "JQ2", "JQ3", "JQ4", "JQ5", "JQ6", "JQ7"},
			{"BQ33", "BQ31", "BQ30", "BQ13", "BQ11", "BQ10", "BQ03", "BQ01", "BQ00"},
			{"BF10", "BF20", "BF21", "BF30", "BF31", "BF32", "BF40", "BF41", "BF42", "BF50", "BF51", "BF52", "BF90",
					"BF00", "BF11", "BF22", "BF33", "BF99",
					"BF01", "BF02", "BF12", "BF03", "BF13", "BF23", "BF04", "BF14", "BF24", "BF05", "BF15", "BF25", "BF09"}};

	/**
	 * Order type per football tab: SPF, RQSPF, BF, ZJQ, BQC, HT2X1, HHGG, DG. Football orders are
	 * 100..106 (MatchOrderConfirmActivity); 单关 goes as 混合过关 with "1c1" (its submit uses [6]).
	 */
	public static final int[] F_SUBMIT_TYPE = {100, 101, 102, 103, 104, 105, 106, 106};

	/** 混投2选1 cells (team name, odds): hand -1 主胜 / 客不败, hand 1 主不败 / 客胜. */
	public static final String[] HT2X1_ZHUSHENG = {"%1$s 胜 %2$s", "%1$s 不败 %2$s"};
	public static final String[] HT2X1_ZHUBUBAI = {"%1$s 不败 %2$s", "%1$s 胜 %2$s"};
	public static final String[] HT2X1_ZHUSHENG_YOUHUA = {"主胜", "客不败"};
	public static final String[] HT2X1_ZHUBUBAI_YOUHUA = {"主不败", "客胜"};

	/** Option names of each basketball play, in option order. */
	public static final String[][] B_STR_ALL_DG = {
			{"主负", "主胜"},
			{"让分主负", "让分主胜"},
			{"大分", "小分"},
			{"客胜1-5", "客胜6-10", "客胜11-15", "客胜16-20", "客胜21-25", "客胜26+",
					"主胜1-5", "主胜6-10", "主胜11-15", "主胜16-20", "主胜21-25", "主胜26+"}};

	public static final String[][] B_YOUHUA_ALL = B_STR_ALL_DG;

	public static final String[] B_STR_0 = {"主负 %s", "主胜 %s"};
	public static final String[] B_STR_1 = {"让分主负 %s", "让分主胜 %s"};
	public static final String[] B_STR_2 = {"大分 %s", "小分 %s"};
	/** 胜分差 cells: the 客胜 row, then the 主胜 row. */
	public static final String[] B_STR_SFC_ONLY = {"客胜1-5 %s", "客胜6-10 %s", "客胜11-15 %s", "客胜16-20 %s", "客胜21-25 %s",
			"客胜26+ %s", "主胜1-5 %s", "主胜6-10 %s", "主胜11-15 %s", "主胜16-20 %s", "主胜21-25 %s", "主胜26+ %s"};
	public static final String[][] B_STR_ALL = {
			B_STR_0,
			B_STR_1,
			B_STR_2,
			B_STR_SFC_ONLY};

	/** Bet ids of the basketball options (see the class comment). */
	public static final String[][] B_BETID = {
			{"SF0", "SF3"},
			{"RF0", "RF3"},
			{"DX1", "DX2"},
			{"FC11", "FC12", "FC13", "FC14", "FC15", "FC16", "FC01", "FC02", "FC03", "FC04", "FC05", "FC06"}};

	/** Order type per basketball tab: SF, RFSF, SFC, DXF, HHGG, DG (all 200 or more; 单关 as 混合过关). */
	public static final int[] B_SUBMIT_TYPE = {200, 201, 202, 203, 204, 204};

	/** Texts of cells not on sale: [0..2] by 胜平负 column, [3] any other cell. */
	public static final String[] DISABLED = {"胜 未开售", "平 未开售", "负 未开售", "未开售"};

	/** Plain pass modes, index i = (i+2)串1. */
	public static final String[] BET_MODES = {"2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1"};
	public static final String[] BET_MODES_CODE = {"2c1", "3c1", "4c1", "5c1", "6c1", "7c1", "8c1"};

	/** Combination pass modes, group g = (g+3) matches. */
	public static final String[][] BET_MODES_COMB = {
			{"3串3", "3串4"},
			{"4串4", "4串5", "4串6", "4串11"},
			{"5串5", "5串6", "5串10", "5串16", "5串20", "5串26"},
			{"6串6", "6串7", "6串15", "6串20", "6串22", "6串35", "6串42", "6串50", "6串57"},
			{"7串7", "7串8", "7串21", "7串35", "7串120"},
			{"8串8", "8串9", "8串28", "8串56", "8串70", "8串247"}};
	public static final String[][] BET_MODES_COMB_CODE = {
			{"3c3", "3c4"},
			{"4c4", "4c5", "4c6", "4c11"},
			{"5c5", "5c6", "5c10", "5c16", "5c20", "5c26"},
			{"6c6", "6c7", "6c15", "6c20", "6c22", "6c35", "6c42", "6c50", "6c57"},
			{"7c7", "7c8", "7c21", "7c35", "7c120"},
			{"8c8", "8c9", "8c28", "8c56", "8c70", "8c247"}};
	/** The k串1 sizes each combination is made of, ascending. */
	public static final int[][][] BET_MODES_COMB_CODE_ATOM = {
			{{2}, {2, 3}},
			{{3}, {3, 4}, {2}, {2, 3, 4}},
			{{4}, {4, 5}, {2}, {3, 4, 5}, {2, 3}, {2, 3, 4, 5}},
			{{5}, {5, 6}, {2}, {3}, {4, 5, 6}, {2, 3}, {3, 4, 5, 6}, {2, 3, 4}, {2, 3, 4, 5, 6}},
			{{6}, {6, 7}, {5}, {4}, {2, 3, 4, 5, 6, 7}},
			{{7}, {7, 8}, {6}, {5}, {4}, {2, 3, 4, 5, 6, 7, 8}}};
	/** BET_MODES_COMB[g].length per group. */
	public static final int[] BET_MODES_COMB_COUNT = {2, 4, 6, 9, 5, 6};

	/** Weekday of a match number's first digit d: "周" + XINGQI[d - 1]. */
	public static final String[] XINGQI = {"一", "二", "三", "四", "五", "六", "日"};

	/** CTZC codes of options 0 主胜, 1 平, 2 主负. */
	public static final String[] CTZC_BETID = {"3", "1", "0"};
}
