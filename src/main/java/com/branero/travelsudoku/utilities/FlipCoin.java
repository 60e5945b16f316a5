/*
 * Builds a FlipAnimation over the front and back views and starts it on the front view.
 */
package com.branero.travelsudoku.utilities;

import android.view.View;

import com.branero.travelsudoku.animation.FlipAnimation;

public class FlipCoin {

	public static void animate(View frontBtn, View backBtn){
		/*Apply the Animation on the View*/
		FlipAnimation flipAnim = new FlipAnimation(frontBtn, backBtn);
		frontBtn.startAnimation(flipAnim);
	}
}
