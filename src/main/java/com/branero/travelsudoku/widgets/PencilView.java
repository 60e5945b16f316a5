/*
 * Draws one puzzle grid cell from the CellAttributes passed to setData, which stores the data and
 * calls invalidate so onDraw runs. onDraw first fills the background, then draws the four edge
 * lines, then the content. The background depends on selection, shadow, a match with the
 * highlighted value, a conflict, or the checkerboard colour. The content is either the given value
 * in bold, the user's entered value in italic (red when wrong), or a 3x3 grid of pencil marks.
 * Colours come from static fields on MainMenu. Border widths depend on tablet detection and screen
 * density from ScreenSize.
 */
package com.branero.travelsudoku.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.branero.travelsudoku.activities.MainMenu;
import com.branero.travelsudoku.datacontainers.CellAttributes;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScreenSize;

public class PencilView extends View {

    // DEBUG
    public final static String TAG = "PencilView";

    // Constants
    public static final int MILD_RED = Color.parseColor("#ff4040");

    // Data
    CellAttributes data;
    String pencilText;

    // Pencil Preferences
    String defaultPencil = "         ";
    int txtColor = Color.BLACK;
    int borderColor = Color.BLACK;

    // High-light preferences
    boolean autoHighlightActive = false;
    /**
     * A cell whose entered value equals this gets the selected colour. The value 0 never matches,
     * because the match also needs getValueTaken() > 0.
     */
    int selectedValue = 0;

    // Screen and density
    ScreenSize screenSize;
    /**
     * Read once per view in each constructor, and doubles both border widths when true.
     */
    boolean isTablet = false;

    // Colors (could add to preferences)
    public static int colorOne = Color.parseColor("#DCDCDC");
    public static int colorTwo = Color.WHITE;

    // Paint Rectangles
    Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint borderThick = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint borderThin = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint img = new Paint();

    // Matrix for scaling
    Matrix matrix = new Matrix();
    float scaleWidth = getWidth();
    float scaleHeight = getHeight();

    public PencilView(Context context) {

        super(context);
        screenSize = new ScreenSize(context);
        isTablet = screenSize.isTablet();

    }

    public PencilView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenSize = new ScreenSize(context);
        isTablet = screenSize.isTablet();
    }

    public PencilView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenSize = new ScreenSize(context);
        isTablet = screenSize.isTablet();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Check that data is valid
        if (data != null) {

            // Paint Color
            if (data.isSelected()) {

                if (data.getDataConflictStatus() && autoHighlightActive) {
                    canvas.drawColor(MILD_RED);
                } else {
                    canvas.drawColor(MainMenu.gridSelectedCellColor);
                }
            } else if (data.isSelectedShadow()) {

                if (data.getDataConflictStatus() && autoHighlightActive) {
                    canvas.drawColor(MILD_RED);
                } else {
                    canvas.drawColor(MainMenu.gridShadowColor);
                }
            } else if (data.getValueTaken() > 0 && selectedValue == data.getValueTaken()) {

                if (data.getDataConflictStatus() && autoHighlightActive) {
                    canvas.drawColor(MILD_RED);
                } else {
                    canvas.drawColor(MainMenu.gridSelectedCellColor);
                }
            } else {

                if (data.getDataConflictStatus() && autoHighlightActive) {
                    canvas.drawColor(MILD_RED);
                } else if (data.getColor() == CellAttributes.colorTwo) {
                    canvas.drawColor(MainMenu.gridDarkColor);
                } else {
                    canvas.drawColor(MainMenu.gridLightColor);
                }

            }

            // Draw borders for bolding
            drawBorder(data.isThickLeft(), data.isThickTop(), data.isThickRight(), data.isThickBottom(), canvas);

            // Fill in data
            if (data.isGiven()) {
                if (data.isSelected()) {
                    drawValue(canvas, MainMenu.gridNumberColorSelected, Typeface.DEFAULT_BOLD, data.getCorrectlValue());

                } else if (data.isSelectedShadow()) {
                    drawValue(canvas, MainMenu.gridNumberColorShadow, Typeface.DEFAULT_BOLD, data.getCorrectlValue());
                } else {
                    drawValue(canvas, MainMenu.gridDefaultNumberColor, Typeface.DEFAULT_BOLD, data.getCorrectlValue());
                }
            } else {
                // determine if data or pencil marks should be painted
                // Check if data is valid
                if (data.getValueTaken() > 0) {

                    if (data.isSelected()) {

                        if (data.isDataWrong()) {
                            drawValue(canvas, Color.RED, Typeface.create("ONE", Typeface.ITALIC), data.getValueTaken());
                        } else {
                            drawValue(canvas, MainMenu.gridNumberColorSelected, Typeface.create("ONE", Typeface.ITALIC),
                                    data.getValueTaken());
                        }
                    } else if (data.isSelectedShadow()) {

                        if (data.isDataWrong()) {
                            drawValue(canvas, Color.RED, Typeface.create("ONE", Typeface.ITALIC), data.getValueTaken());
                        } else {

                            drawValue(canvas, MainMenu.gridNumberColorShadow, Typeface.create("ONE", Typeface.ITALIC),
                                    data.getValueTaken());
                        }
                    } else {

                        if (data.isDataWrong()) {
                            drawValue(canvas, Color.RED, Typeface.create("ONE", Typeface.ITALIC), data.getValueTaken());
                        } else {
                            drawValue(canvas, MainMenu.gridUserNumberColor, Typeface.create("ONE", Typeface.ITALIC),
                                    data.getValueTaken());
                        }

                    }

                } else {

                    // Draw the pencil marks
                    formatPencilMarks(canvas);
                }

            }

        }

    }

    /**
     * Builds one character per candidate: index i set gives the digit i+1, otherwise a space. For
     * example, marks at indices 0 and 4 give "1   5    ".
     */
    private void formatPencilMarks(Canvas canvas) {

        // Get user pencil marks
        boolean[] pMarks = data.getUserPencilData();

        String pencilString = new String();

        // Interpret each char in pencilString
        for (int i = 0; i < pMarks.length; i++) {

            if (pMarks[i]) {
                pencilString += String.valueOf(i + 1);
                Log.i(true, TAG, "Pencil:" + (i + 1), -1);
            } else {
                pencilString += " ";
            }

        }

        // Manage cases where String length is < 9 characters

        while (pencilString.length() < 9) {
            pencilString += " ";

        }

        if (data.isSelected()) {
            drawPencil(canvas, MainMenu.gridPencilColorSelected, pencilString);

        } else if (data.isSelectedShadow()) {
            drawPencil(canvas, MainMenu.gridPencilColorShadow, pencilString);
        } else {

            if (data.getColor() != CellAttributes.colorOne) {
                drawPencil(canvas, MainMenu.gridPencilColor, pencilString);
            } else {
                drawPencil(canvas, MainMenu.gridPencilColor, pencilString);
            }

        }

    }



    /**
     * Text size is 60% of the cell height, and the horizontal scale w/h stretches glyphs in
     * non-square cells. The baseline is h/2 - (ascent+descent)/2, where ascent is negative. For
     * example, with h=100, ascent -45 and descent 12, y = 50 + 16.5 = 66.5, which centres the
     * glyph vertically.
     */
    public void drawValue(Canvas canvas, int txtColor, Typeface typeFace, int value) {

        foreground = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Get the square width and height
        int h = getHeight();
        int w = getWidth();

        // Set text properties
        foreground.setColor(txtColor);
        foreground.setStyle(Paint.Style.FILL);
        foreground.setTextSize((float) h * .6f);
        foreground.setTextScaleX((float) w / h);
        foreground.setTextAlign(Paint.Align.CENTER);
        foreground.setTypeface(typeFace);

        // Center align the text
        Paint.FontMetrics fm = foreground.getFontMetrics();
        float x = w / 2;
        float y = (h / 2) - ((fm.ascent + fm.descent) / 2);

        // Get the text to be displayed and render
        String text = String.valueOf(value);
        canvas.drawText(text, x, y, foreground);

    }

    /**
     * Splits the cell into thirds and walks the string row by row, so digit k lands in row (k-1)/3
     * and column (k-1)%3, and 5 sits in the centre. With a width of 90, w=30, x=(30+2)/2=16 in
     * integer division, and the columns fall at 16, 46 and 76.
     */
    public void drawPencil(Canvas canvas, int txtColor, String pencilTxt) {
        foreground = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Get the square width and height
        int h = getHeight() / 3;
        int w = getWidth() / 3;

        // Set text properties
        foreground.setColor(txtColor);
        foreground.setStyle(Paint.Style.FILL);
        foreground.setTextSize((float) h * .6f);
        foreground.setTextScaleX((float) w / h);
        foreground.setTextAlign(Paint.Align.CENTER);

        // Center align the text
        Paint.FontMetrics fm = foreground.getFontMetrics();
        float x = (w + 2) / 2;
        float y = ((h + 2) / 2) - ((fm.ascent + fm.descent) / 2);

        int counter = 0;

        // Let j = row and i = column
        for (int j = 0; j < 3; j++) {

            for (int i = 0; i < 3; i++) {
                // Get the text to be displayed and render
                String text = String.valueOf(pencilTxt.charAt(counter));
                canvas.drawText(text, x + (i * w), y + (j * h), foreground);

                // Increment counter
                counter++;

            }

        }

    }

    /**
     * Thick lines are 10 px on tablets and 5 px otherwise. Thin lines are 2 px or 1 px, raised to
     * 3 px whenever the density index is at least 2, tablet or not. Each edge is drawn along the
     * view's bounds.
     */
    private void drawBorder(boolean drawLeft, boolean drawTop,
            boolean drawRight, boolean drawDown, Canvas canvas) {

        // Setup thick border
        borderThick.setColor(borderColor);
        borderThick.setStyle(Paint.Style.FILL);

        if (isTablet) {
            borderThick.setStrokeWidth(10);
        } else {
            borderThick.setStrokeWidth(5);
        }

        // Setup thin border
        borderThin.setColor(Color.BLACK);
        borderThin.setStyle(Paint.Style.FILL);

        if (isTablet) {
            borderThin.setStrokeWidth(2);
        } else {
            borderThin.setStrokeWidth(1);
        }

        if ((screenSize.getDensityIndex() >= 2.0F)) {
            borderThin.setStrokeWidth(3);

        }

        // Draw left
        if (drawLeft) {
            canvas.drawLine(0, 0, 0, getHeight(), borderThick);
        } else {
            canvas.drawLine(0, 0, 0, getHeight(), borderThin);
        }

        // Draw top
        if (drawTop) {
            canvas.drawLine(0, 0, getWidth(), 0, borderThick);
        } else {
            canvas.drawLine(0, 0, getWidth(), 0, borderThin);
        }

        // Draw right
        if (drawRight) {
            canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), borderThick);
        } else {
            canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), borderThin);
        }

        // Draw bottom
        if (drawDown) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), borderThick);
        } else {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), borderThin);
        }

    }

    /**
     * Stores the cell state and schedules a redraw. Because invalidate is used, this must be
     * called on the UI thread.
     */
    public void setData(CellAttributes data, boolean autoHighlightActive, int selectedValue) {

        this.data = data;
        this.autoHighlightActive = autoHighlightActive;
        this.selectedValue = selectedValue;
        invalidate();

    }

}
