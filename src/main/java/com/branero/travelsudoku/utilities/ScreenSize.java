/*
 * Reads the default display's pixel width and height, its density in dpi and its density scale
 * through the window manager, and stores them for the getters. Each constructor measures, and
 * isTablet measures again before it classifies the screen from its shorter side and density range.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenSize{
	
	/**
	 * Initial field values; measureDisplay overwrites them from the metrics even when reading the
	 * display fails.
	 */
	public static final int NOT_MEASURED_INT = -1;
	public static final float NOT_MEASURED_FLOAT = -1.0f;
	
	private boolean printStats = false;
	
	Context context;
	int height = NOT_MEASURED_INT;
	int width = NOT_MEASURED_INT;
	float density = NOT_MEASURED_FLOAT;
	private float densityIndex = 0.0f;
	
	public ScreenSize(Context context){
		this.context = context;
		this.printStats = false;
		measureDisplay();
	}
	
	public ScreenSize(Context context, Boolean printStats){
		this.context = context;
		this.printStats = printStats;
		measureDisplay();
	}
	
	private void measureDisplay(){
		DisplayMetrics outMetrics = new DisplayMetrics ();
        try
        {
            @SuppressWarnings("deprecation")
			Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
            d.getMetrics(outMetrics);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // These lines run after an exception too, so the fields then take whatever the fresh
        // DisplayMetrics holds.
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        
        // density is the dpi value, for example 240, while densityIndex is that value relative to
        // 160 dpi, 1.5 for the same screen.
        density = outMetrics.densityDpi;
        densityIndex = outMetrics.density;
        
        
        if(printStats){
	        Log.i(true, "Width", width + "", 0);
	        Log.i(true, "Height", height + "", 0);
	        Log.i(true, "Density", density + "", 0);
	        Log.i(true, "Density Index", densityIndex + "", 0);
        }
	}
	
	public int getHeight(){
		if(height != NOT_MEASURED_INT)
			return height;
		else
			return NOT_MEASURED_INT;
	}
	
	public int getWidth(){
		if(width != NOT_MEASURED_INT)
			return width;
		else
			return NOT_MEASURED_INT;
	}
	
	public float getDensity(){
		if(density != NOT_MEASURED_FLOAT)
			return density;
		else
			return NOT_MEASURED_FLOAT;
	}
	public float getDensityIndex(){
		return densityIndex;
	}
	
	/**
	 * Re-measures first, so the result reflects the display as it is now.
	 */
	public boolean isTablet(){
		measureDisplay();
		boolean isTablet = false;
		int shortest_width;
		if (width > height) 
		    shortest_width = height;
		else 
		    shortest_width = width;
		
		// Up to 160 dpi a shorter side of at least 600 px counts; above 160 up to 240 dpi it must
		// be 1001 to 1200 px; higher densities give false. For example 800x1280 at 240 dpi gives
		// false.
		if(density <= DisplayMetrics.DENSITY_MEDIUM){
			if(shortest_width >= 600)
				isTablet = true;
			else 
				isTablet = false;
		}
			
		if(density <= DisplayMetrics.DENSITY_HIGH && density > DisplayMetrics.DENSITY_MEDIUM){
			if(shortest_width <= 1200 && shortest_width > 1000)
				isTablet = true;
			else 
				isTablet = false;
		}
		
		return isTablet; 
	}
}
