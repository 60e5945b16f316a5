/*
 * Rescales text sizes, button padding and layout heights of tagged views under a root, by a factor
 * obtained from SizeReference. scaleUI walks the view tree once per marker string and picks each
 * view whose tag contains the marker. The marker's index in the list selects the branch in
 * scaleTextSize, so the list order and the switch cases must stay aligned. A view whose tag holds
 * two markers is picked up, and scaled, once for each.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class ScaleViewComponents {

    private final static String TAG = "ScaleViewComponents";

    public static void scaleUI(Context context, ViewGroup root){

        SizeReference nSizeReference = new SizeReference(context);

        float scalingFactor = nSizeReference.getScalingFactor();
        int scalability = nSizeReference.getScalability();

        ArrayList<String> tags = new ArrayList<>();
        tags.add("TEXTVIEW");
        tags.add("BUTTON");
        tags.add("VIEW-L");
        tags.add("RADIO");
        tags.add("CHECK");

        // A null root scales nothing.
        if(root != null){
            for(int i = 0; i < tags.size(); i++){
                ArrayList<View> taggedViews = getViewsByTag(root, tags.get(i));
                Log.i(true, TAG, "tmp size: " + taggedViews.size(), -1);
                scaleTextSize(taggedViews, i, scalingFactor, scalability);
            }
        }
    }

    private static void scaleTextSize(ArrayList<View> views, int viewType,
                                      float scalingFactor, int scalability){

        switch(viewType){

            case 0: //TextViews
                for(View view : views){
                    // getTextSize is in pixels, so the result is set with COMPLEX_UNIT_PX. The
                    // product is truncated: 30 px at a factor of 1.5 gives 45, and at 2.25 gives
                    // 67, which is then set as 68 because the factor is at least 2.
                    int tmpSize = (int)(((TextView) view).getTextSize()*scalingFactor);
                    Log.i(true, TAG, "" + ((TextView) view).getText(), -1);

                    if(scalingFactor >= 2.0f){
                        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize+1);
                    }else{
                        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize);
                    }
                }
                break;

            case 1: //Buttons
                for(View view : views){
                    int tmpSize = (int)(((Button) view).getTextSize()*scalingFactor);
                    Log.i(true, TAG, "" + ((Button) view).getText(), -1);

                    // Buttons add 0.1 px instead of 1 at a factor of 2 or more. Above 1.5 they
                    // also get fixed padding of 10 px left and right and 20 px top and bottom,
                    // which replaces any earlier padding.
                    if(scalingFactor >= 2.0f){
                        Log.d(true, TAG, "Setting special text size:" + (tmpSize+1), -1);

                        ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize+0.1f);
                    }else{
                        ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize);
                    }

                    if(scalingFactor > 1.5f) {
                        ((Button) view).setPadding(10, 20, 10, 20);
                    }
                }
                break;

            case 2: //LinearLayout
                for(View view : views){

                    // The height is read once, so both branches scale the original value, and when
                    // both apply the second replaces the first. For example, a height of 100 at
                    // factor 2.5 becomes 125, then 350 if scalability is positive. The new
                    // LinearLayout params also set the width to MATCH_PARENT.
                    int tmpSize = view.getLayoutParams().height;
                    Log.i(true, TAG, tmpSize + "", -1);

                    if(scalingFactor > 2.0){
                        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  
                                (int)(tmpSize*(scalingFactor/2.0f))));
                    }

                    if(scalability > 0){
                        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  
                                (int)(tmpSize*(scalingFactor+1))));
                    }


                }
                break;

            case 3: //RadioButtons
                // Radio buttons and check boxes get the plain truncated product with no extra
                // pixel. They are cast to Button for the text calls, which works because both
                // classes extend Button.
                for(View view : views){
                    int tmpSize = (int)(((RadioButton) view).getTextSize()*scalingFactor);
                    Log.i(true, TAG, "" + ((Button) view).getText(), 0);

                    ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize);

                }
                break;

            case 4: //CheckBox's
                for(View view : views){
                    int tmpSize = (int)(((CheckBox) view).getTextSize()*scalingFactor);
                    Log.i(true, TAG, 
                            "" + ((Button) view).getText(), 0);

                    ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize);

                }
                break;

        }

    }

    /**
     * Depth-first: a child group's matching descendants are added before the child itself is
     * checked, and the root's own tag is never checked. Tags are cast to String, so a tag of any
     * other type throws ClassCastException.
     */
    private static ArrayList<View> getViewsByTag(ViewGroup root, String tag){

        ArrayList<View> views = new ArrayList<>();
        final int childCount = root.getChildCount();

        for(int i = 0; i < childCount; i++){
            final View child = root.getChildAt(i);
            if(child instanceof ViewGroup){
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            if(tagObj != null && ((String)tagObj).contains(tag)){
                views.add(child);
            }

        }

        return views;
    }
}
