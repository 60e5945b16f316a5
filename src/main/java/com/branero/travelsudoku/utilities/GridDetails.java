/*
 * Builds static lookup tables, parsed from index layout strings, that map each cell number to the
 * full row, column and box it lies in, for grid types 4, 6 and 9. buildGridData fills all three
 * tables for one type and records that type in currentGridData. getRow, getColumn and getBox each
 * rebuild the tables first when asked for a different type, so calls that alternate between types
 * parse the strings again each time. The getters return the stored inner arrays themselves, so
 * every caller shares them until the next rebuild.
 */
package com.branero.travelsudoku.utilities;

/**
 * Cell index tables for grid types 4, 6 and 9. Cells are numbered from 0 in row-major order, with
 * six cells per row for type 6.
 */
public class GridDetails {

	static int[][] gridRows;
	private static int[][] gridColumns;
	private static int[][] gridBoxes;	
	/**
	 * Type whose tables are currently loaded; it starts at 0, so the first lookup for any of the
	 * built types parses the strings.
	 */
	private static int currentGridData = 0;
	
	/**
	 * Only 4, 6 and 9 have layouts here. Type 6 is 6 rows of 6 cells, so its rows and columns
	 * tables are 6x6, and its six boxes, 2 wide and 3 tall, hold 6 cells each.
	 */
	static void buildGridData(int gridType){

		if(gridType == FinalMembers.GRID_4){

			gridRows = new int[4][4];
			gridColumns = new int[4][4];
			gridBoxes = new int[4][4];

		}else if(gridType == FinalMembers.GRID_6){

			gridRows = new int[6][6];
			gridColumns = new int[6][6];
			gridBoxes = new int[6][6];

		}else if(gridType == FinalMembers.GRID_9){

			gridRows = new int[9][9];
			gridColumns = new int[9][9];
			gridBoxes = new int[9][9];

		}

        // Declared outside the loop, so each pass j (0, 1, 2) sets it to the rows, columns or
        // boxes string for the type and then parses it into the matching table.
        char[] sequence = null;
		for(int j = 0; j < 3; j++){

			// Per-pass parse state: i walks the characters, number collects the digits of one
			// value, and row and column say where that value is stored.
			int i = 0;
			String number = "";
            int row = 0;
            int column = 0;

			if(gridType == FinalMembers.GRID_4){

				if(j == 0){ //Rows
					sequence = "{0,1,2,3}{4,5,6,7}{8,9,10,11}{12,13,14,15};".toCharArray();		
				}if(j == 1){ //Columns
					sequence = "{0,4,8,12}{1,5,9,13}{2,6,10,14}{3,7,11,15};".toCharArray();
				}if(j == 2){ //Boxes
					sequence = "{0,1,4,5}{2,3,6,7}{8,9,12,13}{10,11,14,15};".toCharArray();
				}  

			}else if(gridType == FinalMembers.GRID_6){

				if(j == 0){ //Rows
					sequence = "{0,1,2,3,4,5}{6,7,8,9,10,11}{12,13,14,15,16,17}{18,19,20,21,22,23}{24,25,26,27,28,29}{30,31,32,33,34,35};".toCharArray();
				}if(j == 1){ //Columns
					sequence = "{0,6,12,18,24,30}{1,7,13,19,25,31}{2,8,14,20,26,32}{3,9,15,21,27,33}{4,10,16,22,28,34}{5,11,17,23,29,35};".toCharArray();
				}if(j == 2){ //Boxes
					sequence = "{0,1,6,7,12,13}{2,3,8,9,14,15}{4,5,10,11,16,17}{18,19,24,25,30,31}{20,21,26,27,32,33}{22,23,28,29,34,35};".toCharArray();
				}  

			}else if(gridType == FinalMembers.GRID_9){

				if(j == 0){ //Rows
					sequence = "{0,1,2,3,4,5,6,7,8}{9,10,11,12,13,14,15,16,17}{18,19,20,21,22,23,24,25,26}{27,28,29,30,31,32,33,34,35}{36,37,38,39,40,41,42,43,44}{45,46,47,48,49,50,51,52,53}{54,55,56,57,58,59,60,61,62}{63,64,65,66,67,68,69,70,71}{72,73,74,75,76,77,78,79,80};".toCharArray();
				}if(j == 1){ //Columns
					sequence = "{0,9,18,27,36,45,54,63,72}{1,10,19,28,37,46,55,64,73}{2,11,20,29,38,47,56,65,74}{3,12,21,30,39,48,57,66,75}{4,13,22,31,40,49,58,67,76}{5,14,23,32,41,50,59,68,77}{6,15,24,33,42,51,60,69,78}{7,16,25,34,43,52,61,70,79}{8,17,26,35,44,53,62,71,80};".toCharArray();
				}if(j == 2){ //Boxes
					// Boxes after the first in each band are listed column by column, e.g.
					// {3,12,21,4,13,22,5,14,23}, so getBox returns those cells in that order
					// rather than row order.
					sequence = "{0,1,2,9,10,11,18,19,20}{3,12,21,4,13,22,5,14,23}{6,15,24,7,16,25,8,17,26}{27,28,29,36,37,38,45,46,47}{30,39,48,31,40,49,32,41,50}{33,42,51,34,43,52,35,44,53}{54,55,56,63,64,65,72,73,74}{57,66,75,58,67,76,59,68,77}{60,69,78,61,70,79,62,71,80};".toCharArray();
				}

			}

			// Parse the "{a,b,...}{...};" layout into the current table
			while(sequence[i] != ';'){			  

				// Row and column were already set by the previous '}', or start at 0, so a '{' is
				// only skipped.
				if(sequence[i] == '{'){  
					i++;
				}else if(sequence[i] == ','){ 

					// A ',' ends a value: the collected digits are stored at [row][column], and
					// the next value goes one column to the right.
					if(j == 0){
						gridRows[row][column] = Integer.parseInt(number);
					}else if(j == 1){
						gridColumns[row][column] = Integer.parseInt(number);
					}else if(j == 2){
						gridBoxes[row][column] = Integer.parseInt(number);
					}

					number = "";
					column++;
					i++;

				}else if(sequence[i] == '}'){

					// A '}' ends the group's last value, which has no comma after it. Storing it
					// here and resetting column to 0 starts the next row, so "{0,1,2,3}" fills row
					// 0 with 0, 1, 2, 3.
					if(j == 0){
						gridRows[row][column] = Integer.parseInt(number);
					}else if(j == 1){
						gridColumns[row][column] = Integer.parseInt(number);
					}else if(j == 2){
						gridBoxes[row][column] = Integer.parseInt(number);
					}

					number = "";
					column = 0;
					row++;
					i++;

				}else{

					// Digits accumulate, so '1' then '2' give "12". The ';' terminator stops the
					// loop before anything after it is read.
					number = number.concat(Character.toString(sequence[i]));
					i++;

				}			
			}  
		}

		// Set only after all three tables are filled, so a later getter call for the same type
		// skips the rebuild.
		currentGridData = gridType;
		
	}
	
	/**
	 * Finds the row whose first and last entries bracket position. This works because each row of
	 * gridRows holds consecutive ascending numbers. For type 9, position 20 falls in 18..26 and
	 * returns {18,...,26}. If no row matches, the fresh zero-filled array of the type's size is
	 * returned.
	 */
	public static int[] getRow(int position, int gridType){
		
		if(currentGridData != gridType){
			buildGridData(gridType);
		}

        int rows = 0;
        int columns = 0;
		int[] values = null;
		if(gridType == FinalMembers.GRID_4){
			rows = 4;
            columns = 4;
			values = new int[4];
		}else if(gridType == FinalMembers.GRID_6){
			rows = 6;
            columns = 6;
			values = new int[6];
		}else if(gridType == FinalMembers.GRID_9){
			rows = 9;
            columns = 9;
			values = new int[9];
		}else if(gridType == FinalMembers.GRID_12){
			rows = 12;
            columns = 12;
			values = new int[12];
		}

		for(int i = 0; i < rows; i++){ //rows

			if(gridRows[i][0] <= position && gridRows[i][columns-1] >= position){ 

				values = gridRows[i];
				break;

			}

		}

		return values;

	}

	/**
	 * Scans each column for position; type 6 has 6 columns of 6 cells. For example, type 9
	 * position 20 gives {2,11,20,...,74}. It shares the table array and uses the same zero-filled
	 * fallback as getRow.
	 */
	public static int[] getColumn(int position, int gridType){
		
		if(currentGridData != gridType){
			buildGridData(gridType);
		}


        int rows = 0;
        int columns = 0;
		int[] values = null;
		if(gridType == FinalMembers.GRID_4){
			rows = 4;
            columns = 4;
			values = new int[4];
		}else if(gridType == FinalMembers.GRID_6){
			rows = 6;
            columns = 6;
			values = new int[6];
		}else if(gridType == FinalMembers.GRID_9){
			rows = 9;
            columns = 9;
			values = new int[9];
		}else if(gridType == FinalMembers.GRID_12){
			rows = 12;
            columns = 12;
			values = new int[12];
		}

		for(int i = 0; i < columns; i++){
			
			for(int j = 0; j < rows; j++){
				
				// Column cells are not a contiguous range, so every entry is compared, and the
				// first match returns its column.
				if(position == gridColumns[i][j]){
					
					values = gridColumns[i];
					return values;
					
				}
				
			}
			
		}
		
		return values;
		
	}

	/**
	 * Like getColumn, this compares every entry of each box, because box cells are not a
	 * contiguous range. For type 6, position 14 returns {2,3,8,9,14,15}. For type 9, position 13
	 * returns {3,12,21,4,13,22,5,14,23}, in the column-wise order of its string.
	 */
	public static int[] getBox(int position, int gridType){
		
		if(currentGridData != gridType){
			buildGridData(gridType);
		}


        int rows = 0;
        int columns = 0;
		int[] values = null;
		if(gridType == FinalMembers.GRID_4){
			rows = 4;
            columns = 4;
			values = new int[4];
		}else if(gridType == FinalMembers.GRID_6){
			rows = 6;
            columns = 6;
			values = new int[6];
		}else if(gridType == FinalMembers.GRID_9){
			rows = 9;
            columns = 9;
			values = new int[9];
		}else if(gridType == FinalMembers.GRID_12){
			rows = 12;
            columns = 12;
			values = new int[12];
		}

		for(int i = 0; i < columns; i++){
			
			for(int j = 0; j < rows; j++){
				
				if(position == gridBoxes[i][j]){
					
					values = gridBoxes[i];
					return values;
					
				}
				
			}
			
		}
		
		return values;
		
	}
	
}
