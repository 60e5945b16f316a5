package com.branero.travelsudoku.corefunctionalities;

import com.branero.travelsudoku.datacontainers.CellAttributes;
import com.branero.travelsudoku.datacontainers.ConflictDataAndPosition;
import com.branero.travelsudoku.utilities.FinalMembers;
import com.branero.travelsudoku.utilities.GridDetails;
import com.branero.travelsudoku.utilities.Log;

import java.util.ArrayList;

/**
 * Works on a grid of 81 cells. Each cell's row, column and box come from GridDetails with size 9.
 * Methods change the passed list in place and return that same list.
 */
public class ComputePossiblesData {

	static String TAG = "ComputePossiblesData";

	/**
	 * Replaces the possible values of every non-given cell with each of 1 to 9 not taken in its
	 * row, column or box. Given cells keep their list. The list must hold at least 81 cells.
	 */
	public static ArrayList<CellAttributes> ComputeData(
			ArrayList<CellAttributes> data) {

		for (int x = 0; x < 81; x++) {

			ArrayList<Integer> possibles = new ArrayList<Integer>();
			if (!data.get(x).isGiven()) {
				for (int i = 0; i < 9; i++) {
					
					// The cell id, not the loop index, is passed as the position.
					if (CheckRules(i + 1, data.get(x).getCellId(), data)) {
						possibles.add(i + 1);

					}
				}
				data.get(x).setPossibleValues(possibles);
			}
		}
		return data;
	}

	/**
	 * Returns false at the first row, column or box cell already holding value, checking in that
	 * order. The cell at position is part of each unit, so it counts too.
	 */
	public static boolean CheckRules(int value, int position,
			ArrayList<CellAttributes> grid) {
	
				// Get the array of Rows
				int[] row = GridDetails.getRow(position,FinalMembers.GRID_9);

				// Check if any of these rows have the selected value already
				// within
				for (int i = 0; i < row.length; i++) {

					if (grid.get(row[i]).getValueTaken() == value) {
						Log.i(true, TAG, "Rejecting since "
								+ grid.get(row[i]).getValueTaken() + " ("
								+ row[i] + ") Already exists, can't add "
								+ value, 0);
						return false;

					}
				}

				// Get the array of columns
				int[] column = GridDetails.getColumn(position,FinalMembers.GRID_9);

				// Check if any of these columns have the selected value already
				// within
				for (int i = 0; i < column.length; i++) {

					if (grid.get(column[i]).getValueTaken() == value) {
						Log.i(true, TAG, "Rejecting since "
								+ grid.get(column[i]).getValueTaken() + " ("
								+ column[i] + ") Already exists, can't add "
								+ value, 0);
						return false;
					}
				}

				// Get the array of Box
				int[] boxes = GridDetails.getBox(position,FinalMembers.GRID_9);

				// Check if any of these box cells have the selected value already
				// within
				for (int i = 0; i < boxes.length; i++) {

					if (grid.get(boxes[i]).getValueTaken() == value) {
						Log.i(true, TAG, "Rejecting since "
								+ grid.get(boxes[i]).getValueTaken() + " ("
								+ boxes[i] + ") Already exists, can't add "
								+ value, 0);
						return false;

					}
				}

		return true;

	}

	/**
	 * Same checks as CheckRules, but the cell at position is skipped, so its own value never
	 * conflicts with itself. Returns the index of the first conflicting cell, looking at the row,
	 * then the column, then the box.
	 */
	public static ConflictDataAndPosition CheckRulesWithPosition(int value,
			int position, ArrayList<CellAttributes> grid) {
		// Get the array of Rows
		int[] row = GridDetails.getRow(position,FinalMembers.GRID_9);
		
		// Check if any of these rows have the selected value already within
		for (int i = 0; i < row.length; i++) {
			if(row[i]!=position)
			{
				if (grid.get(row[i]).getValueTaken() == value) {
					Log.i(true, TAG, "Rejecting since "
							+ grid.get(row[i]).getValueTaken() + " (" + row[i]
							+ ") Already exists, can't add " + value, 0);
					return new ConflictDataAndPosition(true, row[i]);
				}
			}
		}

		// Get the array of columns
		int[] column = GridDetails.getColumn(position,FinalMembers.GRID_9);

		// Check if any of these columns have the selected value already within
		for (int i = 0; i < column.length; i++) {
			if(column[i]!=position)
			{
				if (grid.get(column[i]).getValueTaken() == value) {
					Log.i(true, TAG, "Rejecting since "
							+ grid.get(column[i]).getValueTaken() + " ("
							+ column[i] + ") Already exists, can't add " + value,
							0);
					return new ConflictDataAndPosition(true, column[i]);
				}
			}
		}

		// Get the array of Box
		int[] boxes = GridDetails.getBox(position,FinalMembers.GRID_9);

		// Check if any of these box cells have the selected value already within
		for (int i = 0; i < boxes.length; i++) {
			if(boxes[i]!=position)
			{
				if (grid.get(boxes[i]).getValueTaken() == value) {
					Log.i(true, TAG, "Rejecting since "
							+ grid.get(boxes[i]).getValueTaken() + " (" + boxes[i]
							+ ") Already exists, can't add " + value, 0);
					return new ConflictDataAndPosition(true, boxes[i]);

				}
			}
		}

		// Position 0 is also a real cell index, so callers must check the conflict status before
		// the position.
		return new ConflictDataAndPosition(false, 0);

	}
	/**
	 * Clears the conflict flags in the row, column and box of position. If value is not 0, it
	 * flags the cell and only the first conflicting partner found. Flags outside these three units
	 * are not touched.
	 */
	public static ArrayList<CellAttributes> highlightConflict(ArrayList<CellAttributes> data, int position, int value)
	{
		int[] row = GridDetails.getRow(position,FinalMembers.GRID_9);
		
		int[] column = GridDetails.getColumn(position,FinalMembers.GRID_9);
		
		int[] box = GridDetails.getBox(position,FinalMembers.GRID_9);
		
		// row.length bounds all three arrays, so each must hold 9 indices.
		for (int i=0; i<row.length; i++)
		{
			data.get(row[i]).setDataConclict(false);
			data.get(box[i]).setDataConclict(false);
			data.get(column[i]).setDataConclict(false);
		}
		
		// A value of 0 only clears the flags.
		if(value!=0)
		{
			//Check if there is a conflict
			ConflictDataAndPosition cDataAndPosition = CheckRulesWithPosition(value, position, data);
			if(cDataAndPosition.getConflictStatus())
			{
				//Conflicting cell
				data.get(cDataAndPosition.getConflictPosition()).setDataConclict(true);
				//Selected cell
				data.get(position).setDataConclict(true);
			}
			else
			{
				data.get(position).setDataConclict(false);
			}
		}
		
		return data;
	}
	
	/**
	 * Recomputes possible values only for cells that share a row, column or box with position. Box
	 * cells that also lie in the row or column are computed twice, with the same result.
	 */
	public static ArrayList<CellAttributes> upDatePencil(ArrayList<CellAttributes> data, int position)
	{
		int[] row = GridDetails.getRow(position, FinalMembers.GRID_9);
		
		int[] column = GridDetails.getColumn(position, FinalMembers.GRID_9);
		
		int[] box = GridDetails.getBox(position, FinalMembers.GRID_9);
		
		for (int i=0;i<row.length; i++)
		{
			//Update cells in the row
			ArrayList<Integer> possibles = new ArrayList<Integer>();
			if (!data.get(row[i]).isGiven()) {
				for (int j = 0; j < 9; j++) {
					
					if (CheckRules(j + 1, data.get(row[i]).getCellId(), data)) {
						possibles.add(j + 1);

					}
				}
				data.get(row[i]).setPossibleValues(possibles);
			}
		}
		for (int i=0;i<column.length; i++)
		{
			ArrayList<Integer> possibles = new ArrayList<Integer>();
			if (!data.get(column[i]).isGiven()) {
				for (int j = 0; j < 9; j++) {

					if (CheckRules(j + 1, data.get(column[i]).getCellId(), data)) {
						possibles.add(j + 1);

					}
				}
				data.get(column[i]).setPossibleValues(possibles);
			}
		}
		for (int i=0;i<box.length; i++)
		{
			ArrayList<Integer> possibles = new ArrayList<Integer>();
			if (!data.get(box[i]).isGiven()) {
				for (int j = 0; j < 9; j++) {
					if (CheckRules(j + 1, data.get(box[i]).getCellId(), data)) {
						possibles.add(j + 1);

					}
				}
				data.get(box[i]).setPossibleValues(possibles);
			}
		}
		
		return data;
	}

	
}
