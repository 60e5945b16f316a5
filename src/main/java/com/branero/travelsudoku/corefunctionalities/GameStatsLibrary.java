/*
 * Keeps an in-memory list of per-puzzle completion records that is loaded from a text file in app
 * storage when the single shared instance is built, and written back only when exit() runs.
 * Loading also marks each recorded id as solved in the puzzle library and, while
 * MainMenu.pointsToCoins is still false, turns a tenth of the summed points into coins. Difficulty
 * is worked out from fixed id ranges that are repeated in the counting, filtering and reset
 * methods, so changing one range means changing it in each of them.
 */
package com.branero.travelsudoku.corefunctionalities;

import android.content.Context;

import com.branero.travelsudoku.activities.MainMenu;
import com.branero.travelsudoku.datacontainers.GameStats;
import com.branero.travelsudoku.utilities.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class GameStatsLibrary {
	public final static String TAG = "GameStatsLibrary";
	private final static String STORE_FILE = "gamestats.txt";
	/**
	 * writeGameStats writes these prefixes in the order ID, TIME, PENCIL, VERIFY, POINTS,
	 * AUTO_HIGHLIGHT, and the loader adds a record only when it reaches AUTO_HIGHLIGHT, so that
	 * prefix must stay last.
	 */
	private final static String ID="ID:";
	private final static String TIME="TIME:";
	private final static String VERIFY="VERIFY:";
	private final static String AUTO_PENCIL="PENCIL:";
	private final static String POINTS = "POINTS:";
	private final static String AUTO_HIGHLIGHT = "AUTO_HIGHLIGHT:";
	
	/**
	 * These counters are only valid right after countSolvedPuzzles(), which each
	 * getNumberOf...Solved getter calls before reading its own counter.
	 */
	private int numberOfTrivialSolved = 0;
	private int numberOfEasySolved = 0;
	private int numberofModerateSolved = 0;
	private int numberOfHardSolved = 0;
	private int numberOfExpertSolved = 0;
	private int numberOfWickedSolved = 0;
	private int numberOfS17Solved = 0;
	/**
	 * Sum of every POINTS line read at load, including lines from a record that never reaches its
	 * AUTO_HIGHLIGHT line; it is used only for the coin conversion.
	 */
	int pointsConverter=0;
	
	Context context;
	ArrayList<GameStats> gStats;
	PuzzleLibrary pLibrary;

	private static GameStatsLibrary INSTANCE = null;

	/**
	 * The context argument is used only on the first call, and the instance keeps its application
	 * context rather than the caller's.
	 */
	public static GameStatsLibrary getInstance(Context context) {
		if (INSTANCE == null) {

			Log.i(true, TAG, "Creating New Instance", -1);
			INSTANCE = new GameStatsLibrary(context.getApplicationContext());
		} else {
			// ALREADY EXISTING INSTANCE
			Log.i(true, TAG, "Returning Old instance", -1);
		}

		return INSTANCE;
	}
	
	private GameStatsLibrary(Context context)
	{
		this.context = context;
		gStats = new ArrayList<GameStats>();
		// Must be set before loadGameStats(), which marks every loaded id as solved in the puzzle library.
		pLibrary = PuzzleLibrary.getInstance(context);
		loadGameStats();
	}
	/**
	 * Each record is six "KEY:value" lines. GameStats' *_POSITION offsets equal the prefix
	 * lengths, so changing a prefix means changing its offset.
	 */
	private void loadGameStats() {
		try {
			File file = new File(context.getFilesDir(), STORE_FILE);
			if (file.exists()) {

				if (file != null) {

					// READ DATA
					String line=null;
					GameStats gContainer = null;
					BufferedReader br = new BufferedReader(new FileReader(file));
					while ((line = br.readLine()) != null) {

						// Each ID line starts a new container, and the field lines after it fill
						// that container in whatever order they appear.
						if (line.startsWith(ID)) {
							gContainer = new GameStats();
							gContainer.setId(Integer.parseInt(line.substring(GameStats.ID_POSITION)));
						}
						if (line.startsWith(POINTS)) {
							gContainer.setPoints(Integer.parseInt(line.substring(GameStats.POINTS_POSITION)));
							pointsConverter+=gContainer.getPoints();
						}
						if (line.startsWith(TIME)) {
							gContainer.setTime(Integer.parseInt(line.substring(GameStats.TIME_POSITION)));
						}
						if (line.startsWith(AUTO_PENCIL)) {
							gContainer.setPencil(Integer.parseInt(line.substring(GameStats.PENCIL_POSITION)));
						}
						if (line.startsWith(VERIFY)) {
							gContainer.setVerify(Integer.parseInt(line.substring(GameStats.VERIFY_POSITION)));
						}
						
						//AUTO_HIGHLIGHT is the last field of a record, so the record is complete
						if (line.startsWith(AUTO_HIGHLIGHT)) {
							gContainer.setAutoHighlight(Integer.parseInt(line.substring(GameStats.AUTO_HIGHLIGHT_POSITION)));
							this.gStats.add(gContainer);
						}
						
						
					}
					br.close();
				}
				
				if(!MainMenu.pointsToCoins)
				{
					MainMenu.pointsToCoins=true;
					
					GreyCoins gCoin = GreyCoins.getInstance(context);
					// Integer division drops the remainder, so 235 total points give 23 coins and
					// 9 points give none.
					int coins = pointsConverter/10;
					gCoin.convertPointsToCoins(coins);
				}
				
				

			}
			else
			{
				//No stats file: no points are converted to coins
				MainMenu.pointsToCoins=true;
				// On the next load the file exists but is empty, so no records are read and the
				// points total stays 0.
				file.createNewFile();
			}
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		}
		// This runs outside the try, so records read before an IOException or a cut-off value
		// are still marked solved.
		for (GameStats g : gStats) {
			pLibrary.setPuzzleSolved(g.getId());
		}
		Log.i(true, TAG, "loadGameStats() called", -1);
	}
	
	
	/*
	 * This method iterates through each of the elements and counts the number
	 * of solved puzzles for each difficulty.
	 */
	public void countSolvedPuzzles()
	{
		numberOfS17Solved = 0;
		numberOfWickedSolved = 0;
		numberOfExpertSolved = 0;
		numberOfHardSolved = 0;
		numberofModerateSolved = 0;
		numberOfEasySolved = 0;
		numberOfTrivialSolved = 0;
		
		
		// The boundaries are inclusive: id 1363 counts as trivial, 1364 as easy, 6957 as wicked
		// and 6958 as S17. Ids of 0 or below fall into trivial, and a repeated id is counted once
		// per record.
		for (GameStats i: gStats)
		{
			
			if(i.getId() <= 1363) 
			{
				numberOfTrivialSolved++;
			}
			else if(i.getId() >= 1364 && i.getId() <= 2624) 
			{
				numberOfEasySolved++;
			}
			else if ( i.getId() >= 2625 && i.getId() <= 3660) 
			{
				numberofModerateSolved++;
			}
			else if ( i.getId() >= 3661 && i.getId() <= 4729) 
			{
				numberOfHardSolved++;
			}
			else if (i.getId() >=4730 && i.getId() <= 5793) 
			{
				numberOfExpertSolved++;
			}
			else if (i.getId() >=5794 && i.getId() <= 6957)
			{
				numberOfWickedSolved++;
			}
			else if (i.getId() > 6957)
			{
				numberOfS17Solved++;
			}
			
			
		}
	}
	/**
	 * Each getter recounts the whole list, so its cost grows with the number of records.
	 */
	public int getNumberOfTrivialSolved()
	{
		countSolvedPuzzles();
		return numberOfTrivialSolved;
	}
	public int getNumberOfEasySolved()
	{
		countSolvedPuzzles();
		return numberOfEasySolved;
	}
	public int getNumberOfModerateSolved()
	{
		countSolvedPuzzles();
		return numberofModerateSolved;
	}
	public int getNumberOfHardSolved()
	{
		countSolvedPuzzles();
		return numberOfHardSolved;
	}
	public int getNumberOfExpertSolved()
	{
		countSolvedPuzzles();
		return numberOfExpertSolved;
	}
	public int getNumberOfWickedSolved()
	{
		countSolvedPuzzles();
		return numberOfWickedSolved;
	}
	public int getNumberOfS17Solved()
	{
		countSolvedPuzzles();
		return numberOfS17Solved;
	}
	
	/**
	 * Only the in-memory list changes, and nothing reaches the file until exit() calls
	 * writeGameStats(). Pencil is passed before time to the GameStats constructor, which differs
	 * from this method's own parameter order. Duplicate ids are accepted.
	 */
	public void addGameStats(int id, int time, int pencil, int verify,int points, int autoHighlight)
	{
		gStats.add(new GameStats(id, pencil, time, verify,points,autoHighlight));
		
	}
	/**
	 * The file is rewritten from scratch from the whole list, and the finally block closes the
	 * writer so the buffered lines are flushed to disk.
	 */
	private void writeGameStats() {
		BufferedWriter br = null;
		try {
			
			File file = new File(context.getFilesDir(), STORE_FILE);

			// Delete Existing File
			file.delete();
			if (file != null) {

				br = new BufferedWriter(new FileWriter(file));
				for(int i=0; i<gStats.size();i++)
				{
					// Every field ends with "\n", which gives the six-line record that
					// loadGameStats reads back line by line.
					br.write(ID+gStats.get(i).getId()+"\n");
					br.write(TIME+gStats.get(i).getTime() +"\n");
					br.write(AUTO_PENCIL+gStats.get(i).getPencil()+"\n");
					br.write(VERIFY+gStats.get(i).getVerify()+"\n");
					br.write(POINTS+gStats.get(i).getPoints()+"\n");
					br.write(AUTO_HIGHLIGHT+gStats.get(i).getAutoHighlight()+"\n");
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Returns a new list of ids in insertion order, with duplicates kept.
	 */
	public ArrayList<Integer> getIds()
	{
		ArrayList <Integer>ids = new ArrayList<Integer>();
		for(int i=0;i<gStats.size();i++)
		{
			ids.add(gStats.get(i).getId());
		}
		return ids;
		
	}
	/**
	 * Matching records are collected first and removed after the loop, because removing from
	 * gStats inside the for-each would throw ConcurrentModificationException. A difficulty value
	 * that matches no case removes nothing, but pLibrary.resetPuzzles is still called with it. The
	 * change stays in memory until exit().
	 */
	public void resetGameProgress(int difficulty)
	{
		ArrayList<GameStats> glibTemp = new ArrayList<GameStats>();
		Log.i(true,TAG,"resetProgress -> "+ difficulty,-1);
		for (GameStats i: gStats)
		{
			
			switch(difficulty)
			{
			case PuzzleLibrary.DIFFICULTY_TRIVIAL: 
				if(i.getId() <= 1363) 
				{
					glibTemp.add(i);
				}
				break;
			case PuzzleLibrary.DIFFICULTY_EASY: 
				if(i.getId() >= 1364 && i.getId() <= 2624)
				{
					glibTemp.add(i);
				}
				break;
			case PuzzleLibrary.DIFFICULTY_MODERATE: 
				if ( i.getId() >= 2625 && i.getId() <= 3660)
				{
					glibTemp.add(i);
				}
				break;
			case PuzzleLibrary.DIFFICULTY_HARD: 
				if ( i.getId() >= 3661 && i.getId() <= 4729)
				{
					glibTemp.add(i);
				}
				break;
			case PuzzleLibrary.DIFFICULTY_EXPERT:
				if (i.getId() >=4730 && i.getId() <= 5793)
				{
					glibTemp.add(i);
				}
				break;
			case PuzzleLibrary.DIFFICULTY_WICKED:
				if (i.getId() >=5794 && i.getId() <= 6957)
				{
					glibTemp.add(i);
				}
				break;
			case PuzzleLibrary.DIFFICULTY_S17:
				if (i.getId() > 6957)
				{
					glibTemp.add(i);
				}
				break;
			}
			
			
		}
		// List.remove(Object) removes the first element of gStats that equals each collected
		// record.
		while (glibTemp.size()>0)
			gStats.remove(glibTemp.remove(0));
		pLibrary.resetPuzzles(difficulty);
		
		
	}

	/**
	 * Each per-difficulty getter returns a new list that holds the same GameStats objects as
	 * gStats, so changes made to those objects show up in the stored records.
	 */
	public ArrayList<GameStats> getTrivialPuzzleStats()
	{
		ArrayList<GameStats> glibTemp= new ArrayList<GameStats>();
		for (GameStats i: gStats)
		{
			if(i.getId() <= 1363)
			{
				glibTemp.add(i);
			}
		}
		return glibTemp;
	}
	public ArrayList<GameStats> getEasyPuzzlesStats()
	{
		ArrayList<GameStats> glibTemp= new ArrayList<GameStats>();
		for (GameStats i: gStats)
		{
			if( i.getId() >= 1364 && i.getId() <= 2624)
			{
				glibTemp.add(i);
			}
		}
		return glibTemp;
	}
	public ArrayList<GameStats> getModeratePuzzlesStats()
	{
		ArrayList<GameStats> glibTemp= new ArrayList<GameStats>();
		for (GameStats i: gStats)
		{
			if ( i.getId() >= 2625 && i.getId() <= 3660)
			{
				glibTemp.add(i);
			}
		}
		return glibTemp;
	}
	public ArrayList<GameStats> getHardPuzzlesStats()
	{
		ArrayList<GameStats> glibTemp= new ArrayList<GameStats>();
		for (GameStats i: gStats)
		{
			if ( i.getId() >= 3661 && i.getId() <= 4729)
			{
				glibTemp.add(i);
			}
		}
		return glibTemp;
	}
	public ArrayList<GameStats> getExpertPuzzlesStats()
	{
		ArrayList<GameStats> glibTemp= new ArrayList<GameStats>();
		for (GameStats i: gStats)
		{
			if (i.getId() >=4730 && i.getId() <= 5793)
			{
				glibTemp.add(i);
			}
		}
		return glibTemp;
	}
	public ArrayList<GameStats> getWickedPuzzlesStats()
	{
		ArrayList<GameStats> glibTemp= new ArrayList<GameStats>();
		for (GameStats i: gStats)
		{
			if (i.getId() >=5794 && i.getId() <= 6957)
			{
				glibTemp.add(i);
			}
		}
		return glibTemp;
	}
	public ArrayList<GameStats> getS17PuzzlesStats()
	{
		ArrayList<GameStats> glibTemp= new ArrayList<GameStats>();
		for (GameStats i: gStats)
		{
			if (i.getId() > 6957)
			{
				glibTemp.add(i);
			}
		}
		return glibTemp;
	}
	public int getNumberOfUnsolvedPuzzles()
	{
		// Assumes TOTAL_PUZZLES in total and counts every record, so repeated ids each count.
		return PuzzleLibrary.TOTAL_PUZZLES-gStats.size();
	}
	
	/**
	 * Clearing INSTANCE makes the next getInstance call build a fresh instance that reloads the
	 * file just written. Callers that still hold the old instance can keep using it, but their
	 * changes are no longer saved by the shared one.
	 */
	public void exit() {
		writeGameStats();
		INSTANCE = null;
		
	}

	
}
