/*
 * Constants used across the app: colours parsed once at class load, point amounts, string tags for
 * activities, supported grid sizes, and lookup strings giving the cell indices of each row, column
 * and box for 4, 6 and 9 grids, plus two grid colours taken from MainMenu.
 */
package com.branero.travelsudoku.utilities;

import android.graphics.Color;

import com.branero.travelsudoku.activities.MainMenu;

public class FinalMembers {
	/**
	 * Color.parseColor runs once, when this class is first initialized, and the packed ARGB int is
	 * reused from then on.
	 */
	public static final int MILD_RED = Color.parseColor("#ff4040");
	public static final int BUTTON_GREEN = Color.parseColor("#76EE00");
	public static final int DAY_OF_THE_MONTH_SHARE = 17;
	public static final int SHARE_POINTS = 500;
	public static final int S17_UNLOCK_POINTS = 1000;
	public static final int ALARM_UNLOCK_POINTS = 10000;
	
	public static final int GLOBAL_LAUNCH_YEAR = 2014;
	public static final int GLOBAL_LAUNCH_DAY_OF_YEAR = 84;

	/************* ACTIVITY NAMES *********************************************/

	public static final String MAINMENU_ACTIVITY = "MAINMENU";
	public static final String DIFFICULYMENU_ACTIVITY = "DIFFICULTYMENU";
	public static final String GAME_ACTIVITY = "GAME";
	public static final String STATS_ACTIVITY = "STATS";
	public static final String OPTIONSMENU_ACTIVITY = "OPTIONSMENU";
	public static final String INSTRUCTIONS_ACTIVITY = "INSTRUCTIONS";
	public static final String SHAREMENU_ACTIVITY = "SHAREMENU";
	public static final String ALARMMENU_ACTIVITY = "ALARMMENU";
	
	
	/************* GRID *********************************************/
	public static final int GRID_4 = 4;
	public static final int GRID_6 = 6;
	public static final int GRID_9 = 9;
	public static final int GRID_12 = 12;

	/**************** LOOK UP TABLE ********************* */
	public final static String GRID_4_ROWS = "{0,1,2,3}"
			+ "{4,5,6,7}"
			+ "{8,9,10,11}"
			+ "{12,13,14,15};";

	/**
	 * Cells in these tables are numbered row by row from 0, so in an n-wide grid row r holds r*n
	 * through r*n+n-1 and column c holds c, c+n, c+2n and so on; here column 2 is 2, 6, 10, 14.
	 * Each group sits in braces and each table ends with a semicolon.
	 */
	public final static String GRID_4_COLUMNS = "{0,4,8,12}"
			+ "{1,5,9,13}"
			+ "{2,6,10,14}"
			+ "{3,7,11,15};";

	public final static String GRID_4_BOXES = "{0,1,4,5}" + "{2,3,6,7}"
			+ "{8,9,12,13}" + "{10,11,14,15};";

	public final static String GRID_6_ROWS = "{0,1,2,3,4,5}" + "{6,7,8,9,10,11}"
			+ "{12,13,14,15,16,17}" + "{18,19,20,21,22,23}" + "{24,25,26,27,28,29}"
			+ "{30,31,32,33,34,35};";

	public final static String GRID_6_COLUMNS = "{0,6,12,18,24,30}" + "{1,7,13,19,25,31}"
			+ "{2,8,14,20,26,32}" + "{3,9,15,21,27,33}" + "{4,10,16,22,28,34}"
			+ "{5,11,17,23,29,35};";

	/**
	 * Each 6-grid box is two columns wide and three rows tall: the first covers columns 0-1 of
	 * rows 0-2, giving 0, 1, 6, 7, 12, 13.
	 */
	public final static String GRID_6_BOXES = "{0,1,6,7,12,13}" + "{2,3,8,9,14,15}"
			+ "{4,5,10,11,16,17}" + "{18,19,24,25,30,31}" + "{20,21,26,27,32,33}"
			+ "{22,23,28,29,34,35};";

	public final static String GRID_9_ROWS = "{0,1,2,3,4,5,6,7,8}"
			+ "{9,10,11,12,13,14,15,16,17}" + "{18,19,20,21,22,23,24,25,26}"
			+ "{27,28,29,30,31,32,33,34,35}" + "{36,37,38,39,40,41,42,43,44}"
			+ "{45,46,47,48,49,50,51,52,53}" + "{54,55,56,57,58,59,60,61,62}"
			+ "{63,64,65,66,67,68,69,70,71}" + "{72,73,74,75,76,77,78,79,80};";

	public final static String GRID_9_COLUMNS = "{0,9,18,27,36,45,54,63,72}"
			+ "{1,10,19,28,37,46,55,64,73}" + "{2,11,20,29,38,47,56,65,74}"
			+ "{3,12,21,30,39,48,57,66,75}" + "{4,13,22,31,40,49,58,67,76}"
			+ "{5,14,23,32,41,50,59,68,77}" + "{6,15,24,33,42,51,60,69,78}"
			+ "{7,16,25,34,43,52,61,70,79}" + "{8,17,26,35,44,53,62,71,80};";

	/**
	 * Each 9-grid box is 3 by 3, but the order inside a box varies: the first lists its cells row
	 * by row, the second column by column (3, 12, 21, 4, ...), so only which indices a group holds
	 * is consistent.
	 */
	public final static String GRID_9_BOXES = "{0,1,2,9,10,11,18,19,20}"
			+ "{3,12,21,4,13,22,5,14,23}" + "{6,15,24,7,16,25,8,17,26}"
			+ "{27,28,29,36,37,38,45,46,47}" + "{30,39,48,31,40,49,32,41,50}"
			+ "{33,42,51,34,43,52,35,44,53}" + "{54,55,56,63,64,65,72,73,74}"
			+ "{57,66,75,58,67,76,59,68,77}" + "{60,69,78,61,70,79,62,71,80};";
	
	/********************* VARIOUS COLORS *************************/
	public static final int SELECTED_COLOR = MainMenu.gridSelectedCellColor;
	/**
	 * Both colours are read from MainMenu's static fields once, at class initialization; the ints
	 * are copied, so later changes to those fields are not seen here.
	 */
	public static final int SHADOWED_COLOR = MainMenu.gridShadowColor;
}
