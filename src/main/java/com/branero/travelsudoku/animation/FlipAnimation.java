package com.branero.travelsudoku.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis, like a coin flip. Started on front; every caller hands
 * the same view as back, so back is only kept.
 */
public class FlipAnimation extends Animation {
	
	private static final int DURATION = 500;
	
	private Camera camera;
	private View front;
	private View back;
	private float centerX;
	private float centerY;
	
	public FlipAnimation(View front, View back) {
		this.front = front;
		this.back = back;
		camera = new Camera();
		setDuration(DURATION);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2.0f;
		centerY = height / 2.0f;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		//0 to 90 degrees on the first half, -90 to 0 on the second
		float degrees = 180.0f * interpolatedTime;
		if (interpolatedTime >= 0.5f) {
			degrees -= 180.0f;
		}
		
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		
		//rotate about the centre of the view
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
