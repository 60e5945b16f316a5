/*
 * Builds a title-less, blurred-background dialog that shows a title, a message, an editable text
 * box whose hint depends on the chosen social media constant, and one or two buttons. The
 * constructor stores its arguments and then calls createDialog, which inflates the layout, fills
 * the views, wires both buttons and registers a layout listener that gives the buttons equal
 * widths once they are measured. Clicks go to the listener set by registerButtonListener; button 1
 * passes along the typed text, or the hint when the box is empty. showDialog paints the layout
 * with ThemePainter before showing it.
 */
package com.branero.travelsudoku.widgets;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.listeners.PostMessageDialorClickListener;
import com.branero.travelsudoku.utilities.ButtonSize;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ThemePainter;

import java.util.ArrayList;

public class PostMessageDialog
{

	public final static String tag = "PostMessageDialog";

	Dialog dialog;
	LinearLayout mainLayout;
	LinearLayout dialogLayout;
	Window window;
	MultiAutoCompleteTextView mtTxtView;
	private String title;
	private String message;
	private String button1;
	private String button2;
	private Context context;
	private AlertDialog.Builder alertDialog;
	Button btnButton1;
	Button btnButton2;
	/**
	 * Set to true on the first adjustButtonWidth run, so any later call leaves the widths alone.
	 */
	boolean buttonWidthAdjusted = false;
	private PostMessageDialorClickListener listener;

	/**
	 * Holds btnButton1 and then btnButton2; adjustButtonWidth gives every entry the same width.
	 */
	ArrayList<Button> buttons;
	/**
	 * Matched against the SOCIAL_MEDIA_ constants in setMultiText; any other value leaves the hint
	 * that the layout defines.
	 */
	int socialMedia;

	public static final int SOCIAL_MEDIA_TWITTER = 123;
	public static final int SOCIAL_MEDIA_FACEBOOK = 190;
	public static final int SOCIAL_MEDIA_GOOGLE = 523;

	public static final String SOCIAL_MEDIA_GOOGLE_MESSAGE = "I am playing Travel Sudoku on android and just earned 10 G coins.";
	public static final String SOCIAL_MEDIA_TWITTER_MESSAGE = "#travelsudoku #android just earned 10 G coins.";
	public static final String SOCIAL_MEDIA_FACEBOOK_MESSAGE = "I am playing Travel Sudoku on android and just earned 10 G coins.";

	public PostMessageDialog(Context context, String title, String message, String button1, String button2,
			int socialMedia)
	{

		this.context = context;
		this.title = title;
		this.message = message;
		this.button1 = button1;
		this.button2 = button2;
		this.buttonWidthAdjusted = false;
		buttons = new ArrayList<Button>();
		this.socialMedia = socialMedia;
		// createDialog reads the texts, the buttons list and socialMedia, so every field must be
		// assigned before this call.
		createDialog();

	}

	private void createDialog()
	{
		dialog = new Dialog(context);
		window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// requestFeature must run before setContentView below, because a window rejects feature
		// requests once its content has been set.
		window.requestFeature(Window.FEATURE_NO_TITLE);

		// Get Dialog Layout
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogLayout = (LinearLayout) inflater.inflate(R.layout.post_message_dialog_layout, null);

		dialog.setContentView(dialogLayout);

		// Get Multi Text
		mtTxtView = (MultiAutoCompleteTextView) dialogLayout.findViewById(R.id.post_message_dialog_multi_text);

		// Set Title
		TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.post_message_dialog_title);
		tvTitle.setText(title);

		// Set Message
		TextView tvMessage = (TextView)dialogLayout.findViewById(R.id.post_message_dialog_message);
		tvMessage.setText(message);

		// Set Button and listeners
		btnButton1 = (Button) dialogLayout.findViewById(R.id.post_message_dialog_button_1);
		buttons.add(btnButton1);
		btnButton1.setText(button1);
		btnButton1.setPadding(20, 10, 20, 10);
		btnButton2 = (Button) dialogLayout.findViewById(R.id.post_message_dialog_button_2);
		buttons.add(btnButton2);
		btnButton2.setText(button2);
		btnButton2.setPadding(20, 10, 20, 10);

		// This runs only after mtTxtView is looked up, because setMultiText writes that view's
		// hint.
		setMultiText();

		btnButton1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String text;
				// An empty box falls back to the hint, so a user who types nothing sends the
				// preset text; for example, SOCIAL_MEDIA_TWITTER yields the Twitter message.
				if (mtTxtView.getText().length() <= 0)
					text = mtTxtView.getHint().toString();
				else
					text = mtTxtView.getText().toString();
				onButton1Click(v, text);
			}
		});

		btnButton2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onButton2Click(v);
			}
		});

		// Adjust button size
		btnButton1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			@SuppressLint("NewApi")
			public void onGlobalLayout()
			{
				Log.i(true, tag, "VTO - 2,Called", 0);
				// The listener removes itself on its first call, so the width adjustment is
				// triggered by a single layout pass.
				if(Build.VERSION_CODES.JELLY_BEAN == Build.VERSION.SDK_INT){
					btnButton1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					Log.i(true, tag, "VTO - 2,Removing", 0);
				}else{
					btnButton1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					Log.i(true, tag, "VTO - 2,Removing -old", 0);
				}
				// This runs after layout because only then do the buttons have measured widths to
				// compare.
				adjustButtonWidth();
			}
		});

		// Hide Button 2 if second text not given
		if (button2 == null)
		{
			LinearLayout holder = (LinearLayout) dialogLayout.findViewById(R.id.post_message_dialog_button_2_holder);
			holder.setVisibility(View.GONE);
			Button b2 = (Button) dialogLayout.findViewById(R.id.post_message_dialog_button_2);
			b2.setVisibility(View.GONE);

			// Set layout for button one to take full width
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			holder = (LinearLayout) dialogLayout.findViewById(R.id.post_message_dialog_button_1_holder);
			holder.setLayoutParams(params);
		}
	}

	public void dismiss()
	{
		// The check makes dismiss harmless when the dialog was never shown or is already closed.
		if (dialog.isShowing())
			dialog.dismiss();
	}

	public void setCancelable(boolean cancelable)
	{
		dialog.setCancelable(cancelable);
	}

	public void showDialog()
	{
		// Paint Dialog
		ViewGroup v = (ViewGroup) dialogLayout.findViewById(R.id.post_message_dialog_root_holder);
		// The theme is painted each time, right before display, so the root holder takes the
		// current theme colours.
		ThemePainter.paint(0, v, context);
		dialog.show();
	}

	private void onButton1Click(View v, String text)
	{
		// Clicks made before registerButtonListener is called are dropped without effect.
		if (listener != null)
			listener.button1Click(text);
	}

	private void onButton2Click(View v)
	{
		if (listener != null)
			listener.button2Click();
	}

	public void registerButtonListener(PostMessageDialorClickListener listener)
	{
		this.listener = listener;
	}

	/** Update widths of the buttons to the longest button */
	private void adjustButtonWidth()
	{
		Log.i(true, tag, "Called to Adjust Button Width", 1);
		if (!buttonWidthAdjusted)
		{
			buttonWidthAdjusted = true;
			Log.i(true, tag, "Adjusting Button Width", 1);

			// Every button in the list, including a hidden button 2, is set to this single size.
			int buttonSize = ButtonSize.getMaxButtonSize(buttons);
			Log.e(true, tag, "Max Button size:" + buttonSize, -1);
			for (Button b : buttons)
			{
				b.setWidth(buttonSize);
			}
		}
	}

	// Sets the hint of the message
	private void setMultiText()
	{
		// Only the three SOCIAL_MEDIA_ keys change the hint; the default case keeps it unchanged.
		switch (socialMedia)
		{
			case SOCIAL_MEDIA_FACEBOOK:
				mtTxtView.setHint(SOCIAL_MEDIA_FACEBOOK_MESSAGE);
				break;
			case SOCIAL_MEDIA_GOOGLE:
				mtTxtView.setHint(SOCIAL_MEDIA_GOOGLE_MESSAGE);
				break;
			case SOCIAL_MEDIA_TWITTER:
				mtTxtView.setHint(SOCIAL_MEDIA_TWITTER_MESSAGE);
				break;
			default:
				break;
		}
	}
}
