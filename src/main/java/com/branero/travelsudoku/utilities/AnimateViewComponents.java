package com.branero.travelsudoku.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.branero.travelsudoku.R;

import java.util.ArrayList;

/**
 * Animates the Views of the UI taking the XML as the input
 * 
 *
 */
public class AnimateViewComponents {

	// TAG used with the logs
	public static final String tag = "AnimateViewComponents";

	// Time Delay related variable
	static int animationDelayCount = 0;

	// Context of the calling Activity
	Context context;

	// List of all views that are animated
	ArrayList<View> views;

	// Boolean to let the activity close within this class
	boolean finishActivity;
	/**
	 * When true, the activity finishes as soon as the animations start, without waiting for them
	 * to end.
	 */
	boolean finishActivityWithoutIntent;

	/**
	 * Default Constructor
	 * 
	 * @param context
	 */
	public AnimateViewComponents(Context context) {
		this.context = context;
	}

	/**
	 * Animates all the views of the UI that has the associated tags -ANI
	 * Ex. Taking the value of the root view.
	 * 
	 * @param root
	 * @param i
	 */
	public void animateUI(ViewGroup root, Intent i, Boolean finishActivity, Boolean finishActivityWithoutIntent) {

		// Mark all views that are animateable in the "ANI" tag in the XML resource file
		views = getAnimatableViews(root, "-ANI");
		// The delay counter is static and shared, so it is reset here. Otherwise offsets from an
		// earlier call would keep growing.
		animationDelayCount = 0;	// Used for delay initialization for views

		this.finishActivity = finishActivity;
		this.finishActivityWithoutIntent = finishActivityWithoutIntent;

		// Send the ArrayList to the Animate Views function for animating views
		animateViews(views, i);
	}

	/**
	 * Animates the specified views in the arraylist of views
	 * 
	 * @param views
	 * @param i
	 */
	private void animateViews(ArrayList<View> views, Intent i) {
		// Only the last view carries the intent. It has the largest start offset, so it ends last
		// and the activity starts after every view has slid out.
		for(int j=0; j<views.size(); j++){
			// Pass the intent and start the activity in the very last view
			// View animates from right to left or bottom to up
			if(j==views.size() - 1)
				individualViewAnimator(views.get(j), i);
			else
				individualViewAnimator(views.get(j), null);
		}
		// If there are no tagged views, no animation runs and the intent is never started.
		if(finishActivityWithoutIntent)
			((Activity)context).finish();
	}

	/**
	 * individual view animator animates each and every view given to it
	 * 
	 * @param v
	 * @param i
	 */
	private void individualViewAnimator(final View v, final Intent i) {
		Animation slideOut = AnimationUtils.loadAnimation(context,
				R.anim.slide_out_left);
		// Each call adds 50 ms: the first view starts at 50 ms, the second at 100, the third at
		// 150.
		slideOut.setStartOffset(getAnimationTimeDelay());
		slideOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			/**
			 * Fires once the animation has completed
			 */
			@Override
			public void onAnimationEnd(Animation animation) {
				// Views stay GONE after the slide; resetViewVisibility brings them back.
				v.setVisibility(View.GONE);
				if(i!=null){
					Log.w(true, tag, "Starting activity", -1);
					context.startActivity(i);
					// Finishing only happens on the view that carries an intent, after
					// startActivity.
					if(finishActivity){
						Log.w(true, tag, "CLosing activity - 1", -1);
						((Activity)context).finish();			// Finish the current activity
					}
				}
			}
		});
		v.startAnimation(slideOut);
	}

	/**
	 * Delay between animations of views
	 * 
	 * @return delay
	 */
	private static long getAnimationTimeDelay() {
		// Not thread-safe. It relies on all calls coming from the UI thread.
		animationDelayCount++;
		long basicTimeDelay = 50;
		return animationDelayCount * basicTimeDelay;
	}

	/**
	 * Will return an Array List of Views associated
	 * with the parent root view.
	 * 
	 * @param root View
	 * @param Tag associated with the view
	 * @return ArrayList<View>
	 */
	private static ArrayList<View> getAnimatableViews(ViewGroup root, String tag){

		ArrayList<View> views = new ArrayList<View>();
		View child;
		int childCount = root.getChildCount();
		for(int i=0; i<childCount; i++){
			child = root.getChildAt(i);
			if(child instanceof ViewGroup){
				// Depth first: tagged descendants of a group are listed before the group itself,
				// which keeps delays in layout order.
				views.addAll(getAnimatableViews((ViewGroup)child, tag));
			}
			// Get tag name and handle null cases to avoid exceptions
			String tagObj = (String) child.getTag();
			if(tagObj==null)
				continue;
			if(tagObj.contains(tag))
				views.add(child);
		}
		return views;
	}

	/**
	 * Set all the views of the activity to visible again 
	 * from GONE.
	 * 
	 * 
	 */
	public void resetViewVisibility() {
		// Does nothing if animateUI has not run yet.
		if(views==null)
			return;
		for(View view: views){
			view.setVisibility(View.VISIBLE);
		}
	}
}
