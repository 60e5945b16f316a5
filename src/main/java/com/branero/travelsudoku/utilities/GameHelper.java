/*
 * Saves and reloads game progress as JSON in the app's private files directory with Gson: the list
 * of CellAttributes goes to the file "savedGame", a SavedGameStates object to "savedGameStates".
 * Each save rewrites the whole file, replacing earlier content. Each retrieve first calls readData
 * to log the file's raw lines, then opens the file again and parses it. Errors are caught and
 * logged rather than thrown, so a missing or unreadable file makes the retrieve methods return
 * null.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branero.travelsudoku.datacontainers.CellAttributes;
import com.branero.travelsudoku.datacontainers.SavedGameStates;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class GameHelper {

	Context context;
	public final static String TAG = "GameHelper";
	
	public GameHelper(Context context) {
		super();
		this.context = context;
	}
	
	public void saveGameData(ArrayList<CellAttributes> filledCells){
		try{
			// The anonymous TypeToken subclass keeps the generic element type that erasure would
			// drop, so Gson writes and reads a list of CellAttributes rather than untyped maps.
			Type listType = new TypeToken<ArrayList<CellAttributes>>() {}.getType();
			String dataString = new Gson().toJson(filledCells, listType);
			Log.i(true, TAG,"Game Data to be saved:"+dataString, -1);
			File myFile = new File(context.getFilesDir(), "savedGame");
			try (FileWriter fw = new FileWriter(myFile)) {
				fw.write(dataString);
				Log.w(true, TAG,"Saved GAME DATA",-1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the file cannot be opened or parsed, because the catch leaves filledCells
	 * at its initial null; callers must check for it.
	 */
	public ArrayList<CellAttributes> retrieveGameData(){
		ArrayList<CellAttributes> filledCells = null;
		Log.w(true, TAG,"Initiating GAME DATA retrivial",-1);
		readData(1);
		Gson gson = new Gson();
		File myFile = new File(context.getFilesDir(), "savedGame");
		try (BufferedReader br = new BufferedReader(new FileReader(myFile))) {
			Type listType = new TypeToken<ArrayList<CellAttributes>>() {}.getType();
			filledCells = gson.fromJson(br, listType);
			Log.w(true, TAG,"Retrived GAME DATA", -1);
			if(filledCells==null){
				Log.e(true, TAG,"OH SHIT! NO GAME DATA", -1);
			}else{
				Log.e(true, TAG,"YAY! GAME DATA Exists", -1);
			}
		}catch(Exception e){
			Log.e(true, TAG,"IOExeption Encounterd while reading saved game :"+e.getStackTrace().toString(),-1);
		}
		return filledCells;
	}
	
	
	/**
	 * type 1 selects "savedGame" and any other value "savedGameStates"; the lines are only logged,
	 * and nothing is parsed or returned.
	 */
	private void readData(int type ){
		String fileUri1 = "savedGame";
		String fileUri2 = "savedGameStates";
		Gson gson = new Gson();
		Log.i(true, TAG,"Game Data to be retrieved:",-1);
		File myFile = null;
		if(type == 1 ){
			myFile = new File(context.getFilesDir(),fileUri1);
		}else{
			myFile = new File(context.getFilesDir(),fileUri2);
		}
		try (BufferedReader br = new BufferedReader(new FileReader(myFile))) {
			String line;
			while ((line = br.readLine()) != null) {
				Log.i(true, TAG,"-"+line,-1);
			}
		}catch(Exception e){
			Log.e(true, TAG,"IOExeption Encounterd while reading saved game :"+e.getStackTrace().toString(),-1);
		}
	}
	
	
	public void saveGameState(SavedGameStates gameStates){
		try{
			Type gameStatesType = new TypeToken<SavedGameStates>() {}.getType();
			String gameStateString = new Gson().toJson(gameStates, gameStatesType);
			File myFile = new File(context.getFilesDir(),"savedGameStates");
			if(myFile!=null){
				try (BufferedWriter bw = new BufferedWriter(new FileWriter(myFile))) {
					bw.write(gameStateString);
					Log.w(true, TAG,"Saved GAME States",-1);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as retrieveGameData for the states file: log the raw content, then parse; null
	 * comes back on any failure or when Gson yields nothing.
	 */
	public SavedGameStates retriveSavedGameStates(){
		SavedGameStates states = null;
		Log.w(true, TAG,"Initiating GAME STATES retrivial", -1);
		readData(2);
		File myFile = new File(context.getFilesDir(), "savedGameStates");
		try (BufferedReader br = new BufferedReader(new FileReader(myFile))) {
			Type gameStatesType = new TypeToken<SavedGameStates>() {}.getType();
			states = new Gson().fromJson(br, gameStatesType);
			Log.w(true, TAG,"Retrieved GAME STATES", -1);
			if(states==null){
				Log.e(true, TAG,"OH SHIT NO GAME STATES", -1);
			}else{
				Log.e(true, TAG,"YAY! GAME STATES Exists", -1);
			}
		}catch(Exception e){
			Log.e(true, TAG,"IOExeption Encounterd while reading saved game :"+e.getStackTrace().toString(),-1);
		}
		return states;
	}
}
