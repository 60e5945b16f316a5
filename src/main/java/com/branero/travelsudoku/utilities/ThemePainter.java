package com.branero.travelsudoku.utilities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branero.travelsudoku.activities.MainMenu;

import java.util.ArrayList;

/**
 * Class responsible for providing static method paint() which paints the activity
 * view groups based on the currently selected color theme.
 */
public class ThemePainter {

    // Tag
    public static final String tag = "ThemePainter";



    /**
     * Reloads the shared ThemeChooser from preferences, then colours every descendant of root
     * whose tag contains one of the markers below. With a null root the theme is still reloaded
     * but nothing is painted.
     */
    public static void paint(int theme, ViewGroup root, Context context){
        // -TBT1:    Title bar text
        // -MMTT1:   Main Menu Title text
        // -BB1:     Button background normal
        // -BB2:     Button background pressed
        // -BT1:     Button text color (normal = pressed)
        // -TBB1:    Title bar background color
        // -DBB1:    Dropdown button background color
        // -DCB1:    Dropdown content background
        // -GUN:     Game user numbers
        // -RMI1:    Result menu interior
        // -RME1:    Result menu exterior
        // -DMT1:    Dialog message text

        ArrayList<String> tags = new ArrayList<>();
        ArrayList<View> views = new ArrayList<>();

        ThemeChooser tChooser = ThemeChooser.getInstance(context);
        tChooser.updateColorTheme();

        // A marker's position in this list is its case number in performPaint: index 0 is "-TBT1"
        // and index 10 is "-RME1". The list and the switch must stay in step.
        tags.add("-TBT1");
        tags.add("-MMTT1");
        tags.add("-BB1");
        tags.add("-BB2");
        tags.add("-BT1");
        tags.add("-TBB1");
        tags.add("-DBB1");
        tags.add("-DCB1");
        tags.add("-GUN");
        tags.add("-RMI1");
        tags.add("-RME1");
        tags.add("-DMT1");

        if(root != null){
            for(int i=0; i<tags.size(); i++){
                views = getViewsByTag(root, tags.get(i));
                performPaint(views, i, tChooser);
            }
        }
    }


    /**
     * Casts assume the tagged view's type: TextView for cases 0, 1 and 11, and Button for cases 2,
     * 4, 6 and 8. Any other type throws ClassCastException.
     */
    private static void performPaint(ArrayList<View> views, int viewType, ThemeChooser tChooser){

            for (View v : views) {
                switch (viewType){

                    case 0: //-TBT1:    Title bar text
                        ((TextView) v).setTextColor(tChooser.getTitleBarTextColor());
                        break;

                    case 1: //-MMTT1
                        ((TextView) v).setTextColor(tChooser.getMainMenuTitleColor());
                        break;

                    case 2: //-BB1:    Button background normal
                        // MainMenu.buttonNormalColor is updated only when at least one view
                        // carries "-BB1".
                        MainMenu.buttonNormalColor = tChooser.getButtonBackgroundNormal();
                        ((Button)v).setBackgroundColor(tChooser.getButtonBackgroundNormal());
                        break;

                    case 3: //-BB2:    Button background pressed
                        // This case only records the pressed colour in MainMenu and leaves the
                        // tagged view unchanged. If no view carries "-BB2", MainMenu keeps its
                        // previous value.
                        MainMenu.buttonPressedColor = tChooser.getButtonBackgroundPressed();
                        break;

                    case 4: //-BT1:    Button text color (normal = pressed)
                        ((Button)v).setTextColor(tChooser.getButtonTextColor());
                        break;

                    case 5: //-TBB1:    Title bar background color
                        v.setBackgroundColor(tChooser.getTitleBarBackgroundColor());
                        break;

                    case 6: //-DBB1:    Dropdown button background color
                        ((Button)v).setBackgroundColor(tChooser.getDropdownButtonColor());
                        break;

                    case 7: //-DCB1:    Dropdown content background
                        v.setBackgroundColor(tChooser.getDropdownContentColor());
                        break;

                    case 8: //-GUN:     Game user numbers
                        ((Button)v).setTextColor(tChooser.getGameButtonNumberColor());
                        break;

                    case 9: //-RMI1:    Result menu interior
                        v.setBackgroundColor(tChooser.getResultMenuInteriorColor());
                        break;

                    case 10: //-RME1:   Result menu exterior
                        v.setBackgroundColor(tChooser.getResultMenuExteriorColor());
                        break;

                    case 11: // Popup dialog message text color
                        ((TextView)v).setTextColor(tChooser.getdialogMessageTextColor());
                        break;
                }
            }

    }


    // Gets all views that contain a given tag
    private static ArrayList<View> getViewsByTag(ViewGroup root, String tag){
        ArrayList<View> views = new ArrayList<>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            // Children of a group are collected before the group itself. The root's own tag is
            // never checked.
            if (child instanceof ViewGroup) {
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            // This is a substring match, so one tag string can hold several markers, such as
            // "-BB1-BT1", and the view is painted once for each.
            if (tagObj != null && tagObj.toString().contains(tag)) {
                views.add(child);
            }

        }
        return views;
    }
}
