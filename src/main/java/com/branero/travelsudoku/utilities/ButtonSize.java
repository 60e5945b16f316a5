package com.branero.travelsudoku.utilities;

import android.widget.Button;

import java.util.ArrayList;

/**
 * Static class used to calculate the maximum button size
 * 
 *
 */
public class ButtonSize {

	// Default size of the button
	public static final int DEFAULT_SIZE = 50;

	/**
	 * Returns the maximum size of all the buttons
	 * in the Array List given to the function
	 * 
	 * @param buttons
	 * @return maxium size
	 */
	public static int getMaxButtonSize(ArrayList<Button> buttons){
		// An empty list keeps this at 0, so DEFAULT_SIZE is returned. A null list throws.
		int maxSize = 0;
		int tmpSize;
		for(Button button :buttons){
			// getWidth() is 0 until the button has been laid out, so calling this too early gives
			// DEFAULT_SIZE.
			tmpSize = button.getWidth();
			if(maxSize < tmpSize)
				maxSize = tmpSize;
		}
		// Size of all the buttons cannot be zero, therefore return default size if values are zero or less
		if(maxSize <= 0)
			maxSize = DEFAULT_SIZE;
		return maxSize;
	}
}
