/*
 * Loads every sudoku record from the bundled "data.txt" asset once, into a single shared list, and
 * answers lookups against it by id or by difficulty. Records sit in fixed, consecutive index
 * slices, one per difficulty, so each difficulty query scans only its slice. Each record's status
 * is "U" or "S". Before each query, solved ids from GameStatsLibrary are copied into those
 * statuses. Lookups by id read index id - 1, so the record with id N must be the N-th record in
 * the file.
 */
package com.branero.travelsudoku.corefunctionalities;

import android.content.Context;
import android.content.res.AssetManager;

import com.branero.travelsudoku.activities.MainMenu;
import com.branero.travelsudoku.datacontainers.PuzzleContainer;
import com.branero.travelsudoku.utilities.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PuzzleLibrary
{ 	
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static PuzzleLibrary INSTANCE = null;
		
	/**
	 * Filled once by loadPuzzles in file order; later calls change only the status of entries,
	 * never the list itself.
	 */
	private ArrayList <PuzzleContainer> puzzles;
	
	Context context;
	
	public static final String TAG = "PuzzleLibrary";
	
	//Puzzle Difficulties
	public static final int DIFFICULTY_TRIVIAL				= 1;
	/**
	 * The values 1 to 7 match the integers after "Difficulty:" in the data file and the case
	 * labels of every switch below.
	 */
	public static final int DIFFICULTY_EASY					= 2;
	public static final int DIFFICULTY_MODERATE				= 3;
	public static final int DIFFICULTY_HARD					= 4;
	public static final int DIFFICULTY_EXPERT				= 5;	
	public static final int DIFFICULTY_WICKED				= 6;
	public static final int DIFFICULTY_S17					= 7;
	
	//the default unlocked puzzles for each difficulty
	public static final int DEFAULT_UNLOCKED_TRIVIAL		= 150;
	/**
	 * Base size of the playable prefix of each slice; checkIfUnsolvedPuzzlesExists and the S17
	 * branch of getPuzzle add the matching MainMenu unlock counter to it.
	 */
	public static final int DEFAULT_UNLOCKED_EASY			= 150;	
	public static final int DEFAULT_UNLOCKED_MODERATE		= 150;	
	public static final int DEFAULT_UNLOCKED_HARD			= 150;
	public static final int DEFAULT_UNLOCKED_EXPERT			= 150;
	public static final int DEFAULT_UNLOCKED_WICKED			= 150;
	public static final int DEFAULT_UNLOCKED_S17			= 100;
		
	//Total Puzzles for each level and the total
	public static final int TOTAL_TRIVIAL_PUZZLES	= 1363;
	
	/**
	 * The seven totals sum to TOTAL_PUZZLES: 1363 + 1261 + 1036 + 1069 + 1064 + 1164 + 1043 =
	 * 8000.
	 */
	public static final int TOTAL_EASY_PUZZLES 		= 1261;
	
	public static final int TOTAL_MODERATE_PUZZLES 	= 1036;
	
	public static final int TOTAL_HARD_PUZZLES		= 1069;
	
	public static final int TOTAL_EXPERT_PUZZLES	= 1064;
	
	public static final int TOTAL_WICKED_PUZZLES	= 1164;
		
	public static final int TOTAL_S17_PUZZLES		= 1043;
	
	public static final int TOTAL_PUZZLES = 8000;
		
	//index range of puzzles for each level (inclusive bounds)
	public static final int TR_L					= 0;
	public static final int TR_H					= (TOTAL_TRIVIAL_PUZZLES + TR_L) - 1;
	
	/**
	 * Each lower bound is the previous upper bound plus one, so the slices do not overlap. For
	 * example, EA_L = 1363 and EA_H = 1363 + 1261 - 1 = 2623. The same chain puts S17_H at 7999.
	 */
	public static final int EA_L					= TR_H + 1;
	public static final int EA_H					= (EA_L + TOTAL_EASY_PUZZLES) - 1;
	
	public static final int MO_L					= EA_H + 1;
	public static final int MO_H					= (MO_L + TOTAL_MODERATE_PUZZLES) - 1;
	
	public static final int HA_L					= MO_H + 1;
	public static final int HA_H					= (HA_L + TOTAL_HARD_PUZZLES) - 1;
	
	public static final int EX_L					= HA_H + 1;
	public static final int EX_H					= (EX_L + TOTAL_EXPERT_PUZZLES) - 1;
	
	public static final int WI_L					= EX_H + 1;
	public static final int WI_H					= (WI_L + TOTAL_WICKED_PUZZLES) - 1;
	
	public static final int S17_L					= WI_H + 1;
	public static final int S17_H					= (S17_L + TOTAL_S17_PUZZLES) - 1;
	
	/**
	 * Later calls ignore the argument and return the existing instance. The instance keeps the
	 * application context, not the caller's context.
	 */
	public static PuzzleLibrary getInstance(Context context){
		
		if(INSTANCE == null){
			Log.i(true, TAG, "Creating New Instance", -1);
			INSTANCE = new PuzzleLibrary(context.getApplicationContext());
		}
		else {
			Log.i(true, TAG, "Returning Old Instance", -1);
		}//end if
		return INSTANCE;
	}
	
	/**
	 * Loading runs here, so the first getInstance call reads and parses the whole asset before it
	 * returns.
	 */
	private PuzzleLibrary(Context context)
	{				
		this.context=context;
		puzzles = new ArrayList <PuzzleContainer>();
		loadPuzzles();		
	}	
	
	private void loadPuzzles()
	{
		
		AssetManager assetManager = context.getAssets();
	    
	    // try-with-resources closes the reader and the asset stream on both the normal and the
	    // exception path.
	    try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open("data.txt")))) {
	        String line;
	        String puzzleString;
	        int puzzleDifficulty;
	        
	        PuzzleContainer pContainer = null;
	        
	        // Each record is a run of "Id:", "Puzzle:", "Solution:" and "Difficulty:" lines in
	        // that order, and any other line is ignored. Each substring offset equals the length
	        // of its prefix, for example 11 for "Difficulty:".
	        while ((line = br.readLine()) != null) {
	        	
	        	if (line.startsWith("Id:"))	{
					pContainer = new PuzzleContainer();
					pContainer.setId(Integer.parseInt(line.substring(3)));
										
	        	}
	        	else if (line.startsWith("Puzzle:"))	{
					puzzleString = line.substring(7);
					pContainer.setPuzzle(puzzleString);
	        	}
	        	else if (line.startsWith("Solution:"))	{
	        		puzzleString = line.substring(9);
					pContainer.setSolution(puzzleString);
	        	}
	        	else if (line.startsWith("Difficulty:"))	{
	        		puzzleDifficulty = Integer.parseInt(line.substring(11));
					pContainer.setDifficulty(puzzleDifficulty);
					// Every loaded record starts unsolved with zero time, because solved state
					// comes only from GameStatsLibrary through updatePuzzleLibrary.
					pContainer.setStatus("U");
					pContainer.setTime(0);
					// A record is added only when its Difficulty line is read, so a trailing
					// record without one is dropped.
					puzzles.add(pContainer);
	        	}
	        }//end while
	        
	    } catch (IOException e1) {
	        // On a read error the list keeps whatever records were added before the failure.
	        e1.printStackTrace();
	    }
	    
	    Log.i(true, TAG, "Total Puzzles:" + String.valueOf(puzzles.size()), 0);
	}
		
	public void exit()
	{
	
	}
	
	/**
	 * The id is 1-based and the list is 0-based. An id outside 1 to size() makes ArrayList.get
	 * throw IndexOutOfBoundsException.
	 */
	public int getPuzzleDifficulty (int puzzleId) {
		return puzzles.get(puzzleId - 1).getDifficulty();
	}
		
	/**
	 * Returns null for any value outside 1 to 7.
	 */
	public static String getDifficultyText(int difficulty)
	{
		String difficultyText = null;
		switch (difficulty) {
		case DIFFICULTY_TRIVIAL:
			difficultyText = "Trivial";
			break;
		case DIFFICULTY_EASY:
			difficultyText = "Easy";
			break;
		case DIFFICULTY_MODERATE:
			difficultyText = "Moderate";
			break;
		case DIFFICULTY_HARD:
			difficultyText = "Hard";
			break;
		case DIFFICULTY_EXPERT:
			difficultyText = "Expert";
			break;
		case DIFFICULTY_WICKED:
			difficultyText = "Wicked";
			break;
		case DIFFICULTY_S17:
			difficultyText = "S17";
			break;
		}//end switch	
		
		return difficultyText;

	}//end getDifficultyText
	
	/**
	 * Zero-pads to four digits after "#", for example 7 gives "#0007" and 123 gives "#0123". Ids
	 * above 9999 fall through every branch and give just "#".
	 */
	public static String getStringPuzzleId (int id) {
		String strId = "#";
		if(id<10) {
			strId += "000";
			strId += String.valueOf(id);
		}
		else if(id>=10 && id<=99){
			strId += "00";
			strId += String.valueOf(id);
		}
		else if(id>99 && id<=999){
			strId += "0";
			strId += String.valueOf(id);
		}
		else if(id>999 && id<=9999){			
			strId += String.valueOf(id);
		}
		
		return strId;
	}
		
	/**
	 * Returns the first entry with status "U" in the slice for the given difficulty, or null if
	 * none is found or the difficulty is not 1 to 7. Only the S17 branch checks the unlock limit.
	 */
	public PuzzleContainer getPuzzle(int puzzleDifficulty)
	{
		updatePuzzleLibrary();

		int counter;
		PuzzleContainer puzzle = null;
			
			switch (puzzleDifficulty) {
				case DIFFICULTY_TRIVIAL:
					for(int i = TR_L; i <= TR_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){							
								puzzle = puzzles.get(i);							
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_EASY:
					for(int i = EA_L; i <= EA_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){							
								puzzle = puzzles.get(i);							
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_MODERATE:
					for(int i = MO_L; i <= MO_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){							
								puzzle = puzzles.get(i);							
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_HARD:
					for(int i = HA_L; i <= HA_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){							
								puzzle = puzzles.get(i);							
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_EXPERT:
					for(int i = EX_L; i <= EX_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){							
								puzzle = puzzles.get(i);							
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_WICKED:
					for(int i = WI_L; i <= WI_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){							
								puzzle = puzzles.get(i);							
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_S17:
					// The loop breaks at the first "U" entry, so counter is 1 there. An S17 puzzle
					// is returned while the default and the extra unlocks allow one.
					counter = 0;
					for(int i = S17_L; i <= S17_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){
							counter++;
							if(counter <= (DEFAULT_UNLOCKED_S17 + MainMenu.s17Unlocked)) {
								puzzle = puzzles.get(i);
							}
							break;
						 }//end if
					}//end for
					break;
			}		
		return puzzle;
		
	} //End getPuzzle
	
	/**
	 * Applies the same first-"U" scan as getPuzzle but returns the record's id. It returns 0 when
	 * nothing is found, which cannot be a real id because ids start at 1.
	 */
	public int getPuzzleId(int puzzleDifficulty){
		
		updatePuzzleLibrary();
		
		int puzzleId = 0;
		int counter;

		
			switch (puzzleDifficulty) {
				case DIFFICULTY_TRIVIAL:
					for(int i = TR_L; i <= TR_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){							
							puzzleId = puzzles.get(i).getId();								
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_EASY:
					for(int i = EA_L; i <= EA_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){							
							puzzleId = puzzles.get(i).getId();						
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_MODERATE:
					for(int i = MO_L; i <= MO_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){	
							puzzleId = puzzles.get(i).getId();		
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_HARD:
					for(int i = HA_L; i <= HA_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){	
							puzzleId = puzzles.get(i).getId();							
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_EXPERT:
					for(int i = EX_L; i <= EX_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){	
							puzzleId = puzzles.get(i).getId();									
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_WICKED:
					for(int i = WI_L; i <= WI_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){	
							puzzleId = puzzles.get(i).getId();							
								break;
						 }//end if
					}//end for
					break;
				case DIFFICULTY_S17:
					counter = 0;
					for(int i = S17_L; i <= S17_H; i++){
						if(puzzles.get(i).getStatus().compareTo("U") == 0){	
							counter++;				
							puzzleId = puzzles.get(i).getId();
								break;
						 }//end if
					}//end for
					break;
				}		
			return puzzleId;
	}//end getPuzzleId
	
	/**
	 * Marks the entry solved only in memory. updatePuzzleLibrary sets it the same way later if
	 * GameStatsLibrary records the id.
	 */
	public void setPuzzleSolved(int puzzleId)
	{
		puzzles.get(puzzleId - 1).setStatus("S");
	}
	
	public PuzzleContainer getPuzzleById(int puzzleID)
	{
		return puzzles.get(puzzleID - 1);
	}
	
	/**
	 * Only sets entries to "S" and never back to "U". Any id still returned by getIds is marked
	 * solved again on the next call, even after resetPuzzles.
	 */
	public void updatePuzzleLibrary() {
		
		GameStatsLibrary gStatsLibrary = GameStatsLibrary.getInstance(context);
		ArrayList <Integer> ids = gStatsLibrary.getIds();
		
		for(int i = 0; i < ids.size(); i++){			
			puzzles.get(ids.get(i) - 1).setStatus("S");
		}//end for
	}//end updatePuzzleLibrary
	
	/**
	 * The counter is the 1-based position inside the slice and counts solved entries too. The
	 * result is true only if a "U" entry lies within the first DEFAULT_UNLOCKED + extra positions.
	 * Example: with trivialUnlocked = 0 the limit is 150. If positions 1 to 150 are all "S",
	 * position 151 is "U" but its counter is 151 > 150, so no position qualifies and the result is
	 * false.
	 */
	public boolean checkIfUnsolvedPuzzlesExists(int difficulty) {
		int counter;
		boolean result = false;
		updatePuzzleLibrary();

		switch (difficulty) {
		case DIFFICULTY_TRIVIAL:
			counter = 0;
			for (int i = TR_L; i <= TR_H; i++) {
				counter = counter + 1;
				if (puzzles.get(i).getStatus().compareTo("U") == 0 
						&& counter <= (DEFAULT_UNLOCKED_TRIVIAL + MainMenu.trivialUnlocked)) {
					result = true;
					break;
				}// end if
			}// end for
			break;
		case DIFFICULTY_EASY:
			counter = 0;
			for (int i = EA_L; i <= EA_H; i++) {
				counter = counter + 1;
				if (puzzles.get(i).getStatus().compareTo("U") == 0 
						&& counter <= (DEFAULT_UNLOCKED_EASY + MainMenu.easyUnlocked)) {
					result = true;
					break;
				}// end if
			}// end for
			break;
		case DIFFICULTY_MODERATE:
			counter = 0;
			for (int i = MO_L; i <= MO_H; i++) {
				counter = counter + 1;
				if (puzzles.get(i).getStatus().compareTo("U") == 0
						&& counter <= (DEFAULT_UNLOCKED_MODERATE + MainMenu.moderateUnlocked)) {
					result = true;
					break;
				}// end if
			}// end for
			break;
		case DIFFICULTY_HARD:
			counter = 0;
			for (int i = HA_L; i <= HA_H; i++) {
				counter = counter + 1;
				if (puzzles.get(i).getStatus().compareTo("U") == 0
						&& counter <= (DEFAULT_UNLOCKED_HARD + MainMenu.hardUnlocked)) {
					result = true;
					break;
				}// end if
			}// end for
			break;
		case DIFFICULTY_EXPERT:
			counter = 0;
			for (int i = EX_L; i <= EX_H; i++) {
				counter = counter + 1;
				if (puzzles.get(i).getStatus().compareTo("U") == 0
						&& counter <= (DEFAULT_UNLOCKED_EXPERT + MainMenu.expertUnlocked)) {
					result = true;
					break;
				}// end if
			}// end for
			break;
		case DIFFICULTY_WICKED:
			counter = 0;
			for (int i = WI_L; i <= WI_H; i++) {
				counter = counter + 1;
				if (puzzles.get(i).getStatus().compareTo("U") == 0
						&& counter <= (DEFAULT_UNLOCKED_WICKED + MainMenu.wickedUnlocked)) {
					result = true;
					break;
				}// end if
			}// end for
			break;
		case DIFFICULTY_S17:
			counter = 0;
			for (int i = S17_L; i <= S17_H; i++) {
				counter = counter + 1;
				if (puzzles.get(i).getStatus().compareTo("U") == 0
						&& counter <= (DEFAULT_UNLOCKED_S17 + MainMenu.s17Unlocked)) {
					result = true;
					break;
				}// end if
			}// end for
			break;
		}//end switch
		return result;
	}//end checkIfUnsolvedPuzzlesExists
	
	//method to reset puzzles 
	public void resetPuzzles(int difficulty) {
		// Sets every entry of one slice back to "U"; a difficulty outside 1 to 7 changes nothing.
		switch(difficulty) {
		case DIFFICULTY_TRIVIAL:
			for(int i = TR_L; i <= TR_H; i++){
					puzzles.get(i).setStatus("U");							
			}//end for
			break;
		case DIFFICULTY_EASY:
			for(int i = EA_L; i <= EA_H; i++){
					puzzles.get(i).setStatus("U");							
			}//end for
			break;
		case DIFFICULTY_MODERATE:
			for(int i = MO_L; i <= MO_H; i++){
					puzzles.get(i).setStatus("U");							
			}//end for
			break;
		case DIFFICULTY_HARD:
			for(int i = HA_L; i <= HA_H; i++){
					puzzles.get(i).setStatus("U");							
			}//end for
			break;
		case DIFFICULTY_EXPERT:
			for(int i = EX_L; i <= EX_H; i++){
					puzzles.get(i).setStatus("U");						
			}//end for
			break;
		case DIFFICULTY_WICKED:
			for(int i = WI_L; i <= WI_H; i++){
					puzzles.get(i).setStatus("U");							
			}//end for
			break;
		case DIFFICULTY_S17:
			for(int i = S17_L; i <= S17_H; i++){
					puzzles.get(i).setStatus("U");							
			}//end for
			break;
		}//end switch
	}//end reset puzzles
}//end PuzzleLibrary
