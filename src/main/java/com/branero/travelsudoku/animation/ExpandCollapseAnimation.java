package com.branero.travelsudoku.animation;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens or closes a holder by changing its height. The animation may be started on any view;
 * it resizes the holder given to the constructor.
 */
public class ExpandCollapseAnimation extends Animation {
	
	private View holder;
	private LayoutParams layoutParams;
	private int type;
	private int targetHeight;
	
	/**
	 * @param holder the view that opens or closes
	 * @param duration length in milliseconds
	 * @param type 0 opens the holder from 0 to targetHeight, any other value closes it to 0 and
	 * leaves it GONE
	 * @param targetHeight the open height in pixels
	 */
	public ExpandCollapseAnimation(View holder, int duration, int type, int targetHeight) {
		setDuration(duration);
		this.holder = holder;
		this.type = type;
		this.targetHeight = targetHeight;
		layoutParams = holder.getLayoutParams();
		
		//an opening holder is shown at once, starting from height 0
		if (type == 0) {
			layoutParams.height = 0;
			holder.setVisibility(View.VISIBLE);
		}
		else {
			layoutParams.height = targetHeight;
		}
		holder.setLayoutParams(layoutParams);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		
		if (interpolatedTime < 1.0f) {
			if (type == 0) {
				layoutParams.height = (int) (targetHeight * interpolatedTime);
			}
			else {
				layoutParams.height = targetHeight - (int) (targetHeight * interpolatedTime);
			}
		}
		else {
			//last frame: full height when opening, gone when closing
			if (type == 0) {
				layoutParams.height = targetHeight;
			}
			else {
				layoutParams.height = 0;
				holder.setVisibility(View.GONE);
			}
		}
		holder.requestLayout();
	}
	
	/**
	 * Height of the view laid out with wrap content at the screen width.
	 */
	public static int getHeightForWrapContent(Context context, View view) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		view.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
}
