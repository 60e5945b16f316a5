/*
 * Captures a view's drawing cache as a Bitmap and either returns it or writes it as a PNG to a
 * fixed file in external storage, returning that file's absolute path. Both methods share the same
 * switch: the typeOfView code picks the class the view is cast to before its cache is enabled and
 * read. An unrecognised code leaves the bitmap null.
 */
package com.branero.travelsudoku.utilities;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	
	//Constants to declare the view you are using
	public final static int LINEAR_LAYOUT=1;
	public final static int RELATIVE_LAYOUT=2;
	public final static int FRAME_LAYOUT=4;
	public final static int TABLE_LAYOUT=5;
	public final static int TABLE_ROW_LAYOUT=6;
	/**
	 * VIEW needs no cast, so it works for any View subclass, including the layouts above.
	 */
	public final static int VIEW=7;
	/**
	 * typeOfView must be one of the constants above. The view's real class must match
	 * the cast, or a ClassCastException is thrown. Returns null when no image was written.
	 */
	public static String getScreenShotLocation(View view, final int typeOfView){
	    Bitmap bitmap = null;
	    // Each case enables the drawing cache, refreshes drawable state, then reads the cache;
	    // nothing here disables the cache again afterwards.
	    switch(typeOfView){
	      case LINEAR_LAYOUT:
	        ((LinearLayout)view).setDrawingCacheEnabled(true);
	        view.refreshDrawableState();
	        bitmap = ((LinearLayout)view).getDrawingCache();
	        break;
	      case RELATIVE_LAYOUT:
	    	((RelativeLayout)view).setDrawingCacheEnabled(true);
		    view.refreshDrawableState();
		    bitmap = ((RelativeLayout)view).getDrawingCache();
	        break;
	      case FRAME_LAYOUT:
	        ((FrameLayout)view).setDrawingCacheEnabled(true);
	        view.refreshDrawableState();
	        bitmap = ((FrameLayout)view).getDrawingCache();
	        break;
	      case TABLE_LAYOUT:
	        ((TableLayout)view).setDrawingCacheEnabled(true);
	        view.refreshDrawableState();
	        bitmap = ((TableLayout)view).getDrawingCache();
	        break;
	      case TABLE_ROW_LAYOUT:
	        ((TableRow)view).setDrawingCacheEnabled(true);
	        view.refreshDrawableState();
	        bitmap = ((TableRow)view).getDrawingCache();
	        break;
	      case VIEW:
	        view.setDrawingCacheEnabled(true);
	        view.refreshDrawableState();
	        bitmap = view.getDrawingCache();
	        break;
	      // An unknown code, for example 3, leaves bitmap null, so the method returns null below.
	      default:
	        break;
	    }
	    
	    // The name is the same on every call, so each capture overwrites the previous file.
	    File screenShotFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Wordentify" + ".png"); //location to place temporary picture
	    FileOutputStream fws;
	    // The file is opened only once a bitmap exists, so a failed capture never creates or
	    // truncates it.
	    if (bitmap == null) return null;
		try {
			fws = new FileOutputStream(screenShotFile);
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fws);
		    fws.flush();
		    fws.close();
		} catch (FileNotFoundException e) {
			// Failures show up only in the stack trace; the caller just gets null.
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	    return screenShotFile.getAbsolutePath();
	}
	
	/**
	 * Same cast-and-read switch as getScreenShotLocation without the file write; returns null for
	 * an unknown code or when the view yields no cache.
	 */
	public static Bitmap getScreenShotBitmap(View view, final int typeOfView){
	    Bitmap bitmap = null;
	    switch(typeOfView){
	      case LINEAR_LAYOUT:
	        ((LinearLayout)view).setDrawingCacheEnabled(true);
	        view.refreshDrawableState();
	        bitmap = ((LinearLayout)view).getDrawingCache();
	        break;
	      case RELATIVE_LAYOUT:
	    	((RelativeLayout)view).setDrawingCacheEnabled(true);
		    view.refreshDrawableState();
		    bitmap = ((RelativeLayout)view).getDrawingCache();
	        break;
	      case FRAME_LAYOUT:
	        ((FrameLayout)view).setDrawingCacheEnabled(true);
	        view.refreshDrawableState();
	        bitmap = ((FrameLayout)view).getDrawingCache();
	        break;
	      case TABLE_LAYOUT:
	        ((TableLayout)view).setDrawingCacheEnabled(true);
	        view.refreshDrawableState();
	        bitmap = ((TableLayout)view).getDrawingCache();
	        break;
	      case TABLE_ROW_LAYOUT:
	        ((TableRow)view).setDrawingCacheEnabled(true);
	        view.refreshDrawableState();
	        bitmap = ((TableRow)view).getDrawingCache();
	        break;
	      case VIEW:
	        view.setDrawingCacheEnabled(true);
	        view.refreshDrawableState();
	        bitmap = view.getDrawingCache();
	        break;
	      default:
	        break;
	    }
	    
	    
	    return bitmap;
	}

}
