package com.branero.travelsudoku.utilities;

import android.content.Context;

/**
 * Static Class that will calculate and return the
 * size of the ad banner that is suitable for the resolution
 * of the current device
 *
 */
public class AdSize {

	/**
	 * Returns the size of the banner in pixels that will contain the original ad banner size in density pixels
	 * 
	 * @param densityPixel
	 * @param context
	 * @return size of the banner in pixels
	 */
	public static float getSizeInPixels(float densityPixel, Context context){
		ScreenSize sSize = new ScreenSize(context);
		float densityIndex = sSize.getDensityIndex();
		// For example, 50 with a density index of 1.5 gives 75 pixels.
		return densityPixel*densityIndex;
	}
}
