/*
 * Maps the display height in pixels to a scalability level from -3 to 4, then turns that level,
 * and for the top levels the density scale, into a factor that multiplies fixed main-menu text
 * sizes. All of this happens once in the constructor; the getters only read the stored results.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;

public class SizeReference {
	
	 final static float referenceDensity = 160.0f;
	 final static float referenceDensityIndex = 1.0f;
	 final static int referenceHeight = 480;
	 final static int referenceWidth = 320;
	 
	 
	 public final static int unit = 0;
	 
	 /**
	  * Base text sizes at a factor of 1.0; the getters multiply and truncate them.
	  */
	 private final static int MAINMENU_TITLE_TEXT = 30; 
	 private final static int MAINMENU_SUBTITLE_TEXT = 17;
	 private final static int MAINMENU_BUTTON_TEXT = 13;
	 
	
	 public static final String TAG = "SizeReference";
	 //Scalability level, from -3 to 4
	 int scalability = 0;
	 float scaleFactor = 1.0f;
	 ScreenSize sSize;

	 float density;
	 int height;
	 float densityIndex;


	public SizeReference(Context context){
		 
		sSize = new ScreenSize(context, true);
		
		 density = sSize.getDensity();
		 densityIndex = sSize.getDensityIndex();
		 height = sSize.getHeight();
		 
		 //Map the screen height in pixels to a scalability level
		 if(height > referenceHeight){
			 if(height >= 720 && height < 960 ){
				 scalability = 1;
			 }
			 else if(height >= 960 && height < 1200){
				 scalability = 2;
			 }
			 else if(height >= 1200 && height < 1440){
				 scalability = 3;
			 }
			 else if (height >= 1440){
				 scalability = 4;
			 }
			 else{
				 scalability = 0;
			 }
			 
			 
			 
		 }
		 else if(height < referenceHeight){
			 if(height >= 432){
				 scalability = -1;
			 }
			 else if(height >= 400){
				 scalability = -2;
			 }
			 else{
				 scalability = -3;
			 }
		 }
		 else{
			 scalability = 0;
		 }
		 setScaleFactor();
		 Log.i(true, TAG, "Scalability:" + scalability, -1);
		 Log.i(true, TAG, "Scale Factor:" + scaleFactor, -1);
	 }
	 
	 public void setScaleFactor(){
		 switch (scalability) {
			case -3:
				scaleFactor = 0.45f;
				break;
				
			case -2:
				scaleFactor = 0.55f;
				break;
				
				
			case -1:
				scaleFactor = 0.60f;
				break;
				
				
			case 0:
				scaleFactor = 0.65f;
				break;

			
			case 1:
				scaleFactor = 1.0f;
				break;
			
			case 2:
				scaleFactor = 1.0f;
				break;
			// Level 3 exceeds 1.0 only at a density scale of at least 2.0; 1280 px at 2.0 gives
			// 1.15, so the title becomes (int)(30*1.15) = 34.
			case 3:
				if(densityIndex >= 2.0f)
					scaleFactor = 1.15f;
				else
					scaleFactor = 1.0f;
				break;
				
			case 4:
				if(densityIndex < 2.0f && densityIndex > 1.0f)
					scaleFactor = 1.5f;
				else if(densityIndex >= 2.0f)
					scaleFactor = 1.6f;
				else
					scaleFactor = 1.0f;
				break;
			// Other levels leave scaleFactor unchanged; the constructor always produces a level
			// from -3 to 4.
			default:
				break;
		}
	 }
	 
	public int getScalability() {
		return scalability;
	}
	
	public float getScalingFactor() {
		return scaleFactor;
	}
	
	public int getMainMenuTitleTextSize() {
		// The cast truncates: at level 0 the title is (int)(30*0.65) = 19, not 20.
		return (int)(MAINMENU_TITLE_TEXT * scaleFactor);
	}

	public int getMainMenuSubtitleTextSize() {
		return (int)(MAINMENU_SUBTITLE_TEXT * scaleFactor);
	}

	public int getMainMenuButtonTextSize() {
		return (int)(MAINMENU_BUTTON_TEXT * scaleFactor);
	}
	

	
	
}
