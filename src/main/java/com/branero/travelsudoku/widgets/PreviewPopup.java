package com.branero.travelsudoku.widgets;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.activities.MainMenu;
import com.branero.travelsudoku.utilities.Log;

/** Class used for previewing a number when using the number pad to enter numbers */
public class PreviewPopup
{

	public final static String tag = "PreviewPopup";

	int popupWidth = 200;
	int popupHeight = 150;
	LinearLayout popupLayout;
	LayoutInflater inflater;
	PopupWindow popup;
	TextView tvNumer;
	int OFFSET_X = 30;
	int OFFSET_Y = 30;
	Context context;

	Point p;

	/** Constructor */
	public PreviewPopup(Context context)
	{
		this.context = context;

		// Create popup point
		p = new Point();

		loadViews();
		// loadViews() must run first, because the window wraps the layout that it inflates.
		popup = new PopupWindow(popupLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	}

	/** Load views and member variables */
	private void loadViews()
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupLayout = (LinearLayout) inflater.inflate(R.layout.popup_layout, null);

		// Get Number Text View
		tvNumer = (TextView) popupLayout.findViewById(R.id.popup_number);
		tvNumer.setText("");

		// Get number text color
		tvNumer.setTextColor(MainMenu.gameUserNumberColor);
	}

	/** Display the popup for the button passed */
	public void displayPopup(View v)
	{
		int[] location = new int[2];

		v.getLocationOnScreen(location);

		// Get View width
		int btnWidth = v.getWidth();

		p.x = location[0];
		p.y = location[1];

		setText(v);

		Log.d(true, tag, "Showing popup at location", -1);
		// Screen coordinates with NO_GRAVITY. The popup sits a sixth of the button width right of
		// the button's left edge and 80 px above its top. For example, a 120 px wide button at
		// (300, 900) shows it at (320, 820).
		popup.showAtLocation(popupLayout, Gravity.NO_GRAVITY, p.x + btnWidth / 6, p.y - 80);
	}

	/** Dismiss the popup if it is showing */
	public void dismissPopup()
	{
		if (popup != null && popup.isShowing())
		{
			popup.dismiss();
		}
	}

	/** Set text on the popup based on the button id */
	private void setText(View v)
	{
		// An id outside num1..num9 keeps the previous digit, or the empty text on first use.
		switch (v.getId())
		{
			case R.id.num1:
				tvNumer.setText("1");
				break;
			case R.id.num2:
				tvNumer.setText("2");
				break;
			case R.id.num3:
				tvNumer.setText("3");
				break;
			case R.id.num4:
				tvNumer.setText("4");
				break;
			case R.id.num5:
				tvNumer.setText("5");
				break;
			case R.id.num6:
				tvNumer.setText("6");
				break;
			case R.id.num7:
				tvNumer.setText("7");
				break;
			case R.id.num8:
				tvNumer.setText("8");
				break;
			case R.id.num9:
				tvNumer.setText("9");
				break;
			default:
				break;
		}
	}

}
