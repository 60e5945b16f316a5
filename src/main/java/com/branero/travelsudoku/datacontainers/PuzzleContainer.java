package com.branero.travelsudoku.datacontainers;

import com.branero.travelsudoku.corefunctionalities.PuzzleLibrary;

/**
 * One puzzle read from data.txt. The puzzle string has '.' for an empty cell, the solution string
 * 81 digits. Status is "U" (unsolved) or "S" (solved).
 */
public class PuzzleContainer {
	
	private int id;
	private String puzzle;
	private String solution;
	private int difficulty;
	private String status;
	private int time;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getPuzzle() {
		return puzzle;
	}
	
	public void setPuzzle(String puzzle) {
		this.puzzle = puzzle;
	}
	
	public String getSolution() {
		return solution;
	}
	
	public void setSolution(String solution) {
		this.solution = solution;
	}
	
	public int getDifficulty() {
		return difficulty;
	}
	
	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}
	
	/**
	 * The level name, e.g. "Trivial" for difficulty 1.
	 */
	public String getDifficultyText() {
		return PuzzleLibrary.getDifficultyText(difficulty);
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setTime(int time) {
		this.time = time;
	}
}
