/*
 * Builds a modal dialog with a title, a message and up to two buttons from a custom layout, with a
 * blurred background. The constructor builds the whole dialog at once; showDialog then scales and
 * themes the layout and displays it. Button clicks go through private handlers to a single
 * registered CustomDialogClickListener. After the first layout pass, a global-layout callback
 * gives both buttons the width returned by ButtonSize.getMaxButtonSize so they match. When the
 * second button text is null, that button and its holder are hidden and the first holder fills the
 * row.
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
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.listeners.CustomDialogClickListener;
import com.branero.travelsudoku.utilities.ButtonSize;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScaleViewComponents;
import com.branero.travelsudoku.utilities.ThemePainter;

import java.util.ArrayList;

public class CustomDialog {

	// Debug
	public final static String tag = "CustomDialog";
	
    // Dialog
    boolean buttonWidthAdjusted = false;
    private AlertDialog.Builder alertDialog;
    private String title;
    private String message;
    private String button1;
    private String button2;
    Window window;
    LinearLayout dialogLayout;
    Dialog dialog;
    private Context context;

    // UI
    Button btnButton1;
    Button btnButton2;

    // Store buttons
    ArrayList<Button> buttons;  

    // "Click" listener
    private CustomDialogClickListener listener;

    // LayoutVariable
    LinearLayout mainLayout;


    /**
     * A null button2 gives a one-button dialog. The dialog is built here, so dismiss,
     * setCancelable and showDialog can be called right after construction.
     */
    public CustomDialog(Context context, String title, String message,
            String button1, String button2) {

        // Pass in variables
        this.context = context;
        this.title = title;
        this.message = message;
        this.button1 = button1;
        this.button2 = button2;

        // Init button Adjustment variable
        this.buttonWidthAdjusted = false;

        // Init buttons arrayList
        buttons = new ArrayList<Button>();

        // Create the dialog
        createDialog();

    }


    /**
     * Android window features must be requested before content is set. For that reason
     * requestFeature is called before setContentView, and calling them in the other order makes
     * Android throw.
     */
    private void createDialog() {

        // Create Dialog and blur what lies behind it
        this.dialog = new Dialog(context);
        window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
               WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // Attempt to remove title bar
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // Get LayoutInflator
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout into the root
        this.dialogLayout = (LinearLayout) inflater.inflate(
                R.layout.custom_dialog, null);

        // Put root into dialog
        dialog.setContentView(dialogLayout);

        // Set Text Views
        ((TextView) dialogLayout.findViewById(R.id.custom_dialog_title))
                .setText(title);
        ((TextView) dialogLayout.findViewById(R.id.custom_dialog_message))
                .setText(message);

        // Setup button 1
        btnButton1 = (Button) dialogLayout
                .findViewById(R.id.custom_dialog_button_1);
        // Each button is added to the list before any layout, so the width callback later measures
        // both.
        buttons.add(btnButton1);
        btnButton1.setText(button1);
        // The padding values are in raw pixels, not density-independent units.
        btnButton1.setPadding(20, 10, 20, 10);

        // Setup button 2
        btnButton2 = (Button) dialogLayout
                .findViewById(R.id.custom_dialog_button_2);
        buttons.add(btnButton2);
        btnButton2.setText(button2);
        btnButton2.setPadding(20, 10, 20, 10);

        // Both click handlers go through the private methods, which check for a missing listener.
        btnButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButton1Click(v);
            }
        });

        btnButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButton2Click(v);
            }
        });

        // Add layout changed listener to button 1
        ViewTreeObserver vto = btnButton1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
			@Override
            public void onGlobalLayout() {

                Log.i(true, CustomDialog.tag, "VTO - 2,Called", 0);

                // The callback removes itself on its first run, so the setWidth calls below do not
                // trigger it again. On API level exactly JELLY_BEAN it uses the newer method name,
                // and on every other level the older one.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                    btnButton1.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    Log.i(true, CustomDialog.tag, "VTO - 2,Removing", 0);
                } else {
                    btnButton1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    Log.i(true, CustomDialog.tag, "VTO - 2,Removing -old", 0);
                }

                adjustButtonWidth();

            }
        });

        // Manage only having one button
        if (button2 == null) {
            ((LinearLayout) dialogLayout
                    .findViewById(R.id.custom_dialog_button_2_holder))
                    .setVisibility(View.GONE);
            ((Button) dialogLayout.findViewById(R.id.custom_dialog_button_2))
                    .setVisibility(View.GONE);
            ((LinearLayout) dialogLayout
                    .findViewById(R.id.custom_dialog_button_1_holder))
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * Calling this when the dialog is not showing has no effect.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    public void setCancelable(boolean cancelable) {
    	dialog.setCancelable((cancelable));
    }

    /**
     * Scaling and theming run on each call, just before the dialog becomes visible.
     */
    public void showDialog() {

        // Scale the layout
        ScaleViewComponents.scaleUI(context,
                (ViewGroup) dialogLayout
                        .findViewById(R.id.custom_dialog_root_holder));

        // Theme the layout
        ThemePainter.paint(0,
                (ViewGroup) dialogLayout
                        .findViewById(R.id.custom_dialog_root_holder), context);

        dialog.show();
    }

    private void onButton1Click(View view) {

        if (listener != null) {
            listener.button1Click();
        }

    }

    private void onButton2Click(View view) {

        if (listener != null) {
            listener.button2Click();
        }

    }


    /**
     * Replaces any listener set earlier. The same listener receives clicks from both buttons.
     */
    public void registerButtonListener(CustomDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs once, from the first global layout. It takes the width returned for the whole list and
     * gives it to every button through setWidth, in pixels.
     */
    private void adjustButtonWidth() {
        Log.i(true, CustomDialog.tag, "Called to Adjust Button Width", 1);
        if (!buttonWidthAdjusted) {

            // Set that buttons have been adjusted
            buttonWidthAdjusted = true;
            Log.i(true, CustomDialog.tag, "Adjusting Button Width", 1);

            // Get largest button size in the list
            int maxButtonWidth = ButtonSize.getMaxButtonSize(buttons);
            Log.e(true, CustomDialog.tag, "Max Button size:" + maxButtonWidth,
                    -1);

            // Set all buttons in the list to the maxButtonSize
            for (Button btn : buttons) {

                btn.setWidth(maxButtonWidth);

            }

        }

    }

}
