/*
 * Keeps one shared set of theme colours: it reads an integer theme id from the private
 * "ColorTheme" preferences, loads that theme's six-colour palette from color resources into c1–c6,
 * and derives each UI element's colour either from those slots or from fixed white and black.
 * getInstance builds the object once, with the first context it receives. The constructor stores
 * that context and calls updateColorTheme, which reads the id, runs assignThemeColors and then
 * pushes the grid and location-list colours into static fields of MainMenu. setNewColorTheme
 * stores a new id and runs the same refresh, so after each refresh the getters and the MainMenu
 * statics describe the same id. Until a refresh runs with a non-null context, every colour field
 * reads 0.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.activities.MainMenu;

/**
 * This Singleton holds the currently selected color theme.
 * It reads the selected theme from the shared preferences, keeps the theme's palette (c1 - c6)
 * and provides methods to get the specific colors for UI elements of the application.
 */
public class ThemeChooser {
    // Used to know which theme to apply
    private static final int JUST_BLUE = 1;
    /**
     * Theme ids stored under SELECTED_THEME. The ids 1 through 6 each have their own branch in
     * assignThemeColors and in setColors.
     */
    private static final int FLORAL_GREY = 2;
    private static final int FEATHERED_AQUA =3;
    private static final int BERRY_CREAM =4;
    private static final int ABSTRACT =5;
    private static final int GLOBAL_GREEN =6;
    /**
     * THEME7, THEME8 and THEME9 have no branch of their own, so a stored 7, 8 or 9 falls through
     * to the default palette in both switches.
     */
    private static final int THEME7 =7;
    private static final int THEME8 =8;
    private static final int THEME9 =9;

    // ColorPalette
    int c1;
    /**
     * c1–c6 are palette slots for the current theme. Derived fields pick colours by slot, so one
     * slot plays different roles in different themes; for example, titleBarBackgroundColor is c3
     * in JUST_BLUE but c4 in FLORAL_GREY.
     */
    int c2;
    int c3;
    int c4;
    int c5;
    int c6;

    /**
     * The context passed to the first getInstance call, used both for the preferences file and for
     * colour resources. While it is null, updateColorTheme and setNewColorTheme do nothing.
     */
    Context context;

    /**
     * The last id read from preferences, or 0 until the first successful read. It can hold an id
     * with no matching branch, such as 9, even though the colours then come from the default
     * branch.
     */
    int selectedTheme;

    // UI Properties
    int titleBarTextColor;
    int titleBarBackgroundColor;
    int buttonBackgroundNormal;
    int buttonBackgroundPressed;
    int buttonTextColor;
    int mainMenuTitleColor;
    int dropdownButtonColor;
    int dropdownContentColor;
    int dialogMessageTextColor;
    /**
     * gameButtonNumberColor is c1 in every branch of assignThemeColors, and it is the value that
     * MainMenu.gameUserNumberColor receives.
     */
    int gameButtonNumberColor;
    int resultMenuInteriorColor;
    int resultMenuExteriorColor;
    int gridUserNumberColor;
    int gridShadowColor;
    int gridSelectedCellColor;
    int gridLightColor;
    int gridDarkColor;
    int gridDefaultNumberColor;
    int gridPencilColor;
    int gridNumberColorSelected;
    int gridPencilColorSelected;
    int gridNumberColorShadow;
    int gridPencilColorShadow;

    /**
     * The four location-list colours have no getter in this class; saveGridColorsToMainMenu copies
     * them to MainMenu statics. In every branch the normal state has a white background with black
     * text, and the selected state has white text.
     */
    int locationListNormalBackgroundColor;
    int locationListNormalTextColor;
    int locationListSelectedBackgroundColor;
    int locationListSelectedTextColor;



    /**
     * Each getter returns the value set by the most recent assignThemeColors run, as an ARGB int
     * ready for setTextColor or setBackgroundColor. Before any run the value is 0, which is fully
     * transparent.
     */
    public int getTitleBarTextColor(){
        return this.titleBarTextColor;
    }

    public int getTitleBarBackgroundColor(){
        return this.titleBarBackgroundColor;
    }

    public int getButtonBackgroundNormal(){
        return this.buttonBackgroundNormal;
    }

    public int getButtonBackgroundPressed(){
        return this.buttonBackgroundPressed;
    }

    public int getMainMenuTitleColor() {
        return this.mainMenuTitleColor;
    }

    public int getButtonTextColor() {
        return this.buttonTextColor;
    }

    public int getDropdownButtonColor() {
        return this.dropdownButtonColor;
    }

    public int getDropdownContentColor() {
        return this.dropdownContentColor;
    }

    public int getdialogMessageTextColor() {
        return this.dialogMessageTextColor;
    }

    public int getResultMenuInteriorColor() {
        return this.resultMenuInteriorColor;
    }
    public int getResultMenuExteriorColor() {
        return this.resultMenuExteriorColor;
    }

    public int getGridUserNumberColor() {
        return this.gridUserNumberColor;
    }

    public int getGameButtonNumberColor() {
        return this.gameButtonNumberColor;
    }

    public int getGridShadowColor() {
        return this.gridShadowColor;
    }

    public int getGridSelectedCellColor() {
        return this.gridSelectedCellColor;
    }

    public int getGridLightColor() {
        return this.gridLightColor;
    }

    public int getGridDarkColor() {
        return this.gridDarkColor;
    }

    public int getGridDefaultNumberColor() {
        return this.gridDefaultNumberColor;
    }

    public int getGridPencilColor() {
        return this.gridPencilColor;
    }

    public int getGridNumberColorSelected() {
        return this.gridNumberColorSelected;
    }

    public int getGridPencilColorSelected() {
        return this.gridPencilColorSelected;
    }

    public int getGridNumberColorShadow() {
        return this.gridNumberColorShadow;
    }

    public int getGridPencilColorShadow() {
        return this.gridPencilColorShadow;
    }

    /**
     * The palette getters expose raw slots, so a caller gets whatever colour the current theme put
     * in that slot rather than a colour with a fixed role.
     */
    public int getC1(){
        return this.c1;
    }

    public int getC2(){
        return this.c2;
    }

    public int getC3(){
        return this.c3;
    }

    public int getC4(){
        return this.c4;
    }

    public int getC5(){
        return this.c5;
    }

    public int getC6(){
        return this.c6;
    }

    /**
     * Parses the literal on each call and returns opaque white with alpha 255; getBlack does the
     * same for opaque black. assignThemeColors calls both several times per refresh.
     */
    public int getWhite(){
        return Color.parseColor("#ffffff");
    }

    public int getBlack(){
        return Color.parseColor("#000000");
    }


    /**
     * The shared instance, null until the first getInstance call creates it.
     */
    static ThemeChooser instance = null;

    // Gets a static (singleton pattern) instace of this class
    public static ThemeChooser getInstance(Context context){
        // Check-then-create: only the first call constructs the object, so the context argument of
        // every later call is ignored and the first context stays in use.
        if(instance == null)
        {
            // Construction already runs updateColorTheme, so the returned instance has its colours
            // loaded when the context is non-null.
            instance = new ThemeChooser(context);
        }
        return instance;
    }


    /**
     * Returns the raw stored id, not the branch that was applied. An id of 8 is returned as 8,
     * while the colours are those of the default branch.
     */
    public int getTheme() {
        return this.selectedTheme;
    }


    public void updateColorTheme(){

        // Re-reads the saved theme on every call and recomputes all colours, including the
        // MainMenu statics. With nothing saved yet the key yields JUST_BLUE.
        if(context != null){
            // The file name "ColorTheme" and the key
            // "SELECTED_THEME" must match those used in setNewColorTheme.
            SharedPreferences mPref = context.getSharedPreferences("ColorTheme", Context.MODE_PRIVATE);
            // getInt accepts any stored int without a range check. Ids outside 1–6 are kept in
            // selectedTheme and handled by the default branch.
            this.selectedTheme = mPref.getInt("SELECTED_THEME", JUST_BLUE);
            // Runs even when the id has not changed, so each call reloads the resources and
            // rewrites the MainMenu statics. ThemePainter.paint relies on this by calling
            // updateColorTheme before it reads any getter.
            assignThemeColors(this.selectedTheme);
        }

    }


    /**
     * Stores selectedColorTheme under SELECTED_THEME in the "ColorTheme" file and then refreshes
     * from it. Any int is accepted; for example, 7 is stored and later reloaded, but
     * assignThemeColors maps it to the default branch.
     */
    public void setNewColorTheme(int selectedColorTheme){

        // With a null context, both the write and the refresh are skipped, and the old id and
        // colours stay in place.
        if(context != null){
            SharedPreferences mPref = context.getSharedPreferences("ColorTheme", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPref.edit();
            editor.putInt("SELECTED_THEME", selectedColorTheme);
            // commit writes synchronously and returns a success flag that is ignored here. The
            // updateColorTheme call that follows reads the same key back, so the applied colours
            // come from the stored value rather than directly from the argument.
            editor.commit();
            updateColorTheme();
        }

    }




    // Assigns colors used throughout the application for ui elements.
    private void assignThemeColors(int selectedTheme){

        // Each branch first loads the six palette slots from resources and only then derives the
        // element colours from them. Assigning a derived field before its slot would pick up the
        // previous theme's colour.
        switch (selectedTheme){
            case JUST_BLUE:
                this.c1 = this.context.getResources().getColor(R.color.dull_royal_blue);
                this.c2 = this.context.getResources().getColor(R.color.pale_blue_2);
                this.c3 = this.context.getResources().getColor(R.color.pale_blue_1);
                this.c4 = this.context.getResources().getColor(R.color.light_blue);
                this.c5 = this.context.getResources().getColor(R.color.sky_blue);
                this.c6 = this.context.getResources().getColor(R.color.feather_light_blue);
                this.buttonBackgroundNormal = this.c2;
                this.buttonBackgroundPressed = this.c3;
                // JUST_BLUE uses c2 for normal buttons and c3 for pressed buttons, c1 for the main
                // menu title and c3 behind white title bar text; the dropdowns reuse the same
                // c2/c3 pair.
                this.mainMenuTitleColor = this.c1;
                this.titleBarBackgroundColor = this.c3;
                this.titleBarTextColor = getWhite();
                this.buttonTextColor = getWhite();
                this.dropdownButtonColor = this.c2;
                this.dropdownContentColor = this.c3;
                // In every branch, grid light cells are white, dark cells are c6, given numbers
                // and pencil marks are black, number and pencil shadows are white, selected
                // numbers are c2 and the grid shadow is c3. Only the remaining fields vary per
                // theme.
                this.gridLightColor = getWhite();
                this.gridDarkColor = this.c6;
                this.gridDefaultNumberColor = getBlack();
                this.gridUserNumberColor = this.c1;
                this.gridNumberColorSelected = this.c2;
                this.gridNumberColorShadow = getWhite();
                this.gridSelectedCellColor = this.c4;
                this.gridShadowColor = this.c3;
                this.gridPencilColor = getBlack();
                this.gridPencilColorSelected = getBlack();
                this.gridPencilColorShadow = getWhite();
                this.gameButtonNumberColor = this.c1;
                this.resultMenuExteriorColor = this.c3;
                this.resultMenuInteriorColor = this.c6;
                this.dialogMessageTextColor = this.c3;
                this.locationListNormalBackgroundColor = getWhite();
                this.locationListNormalTextColor = getBlack();
                this.locationListSelectedBackgroundColor = this.c2;
                this.locationListSelectedTextColor = getWhite();
                break;

            // Example: with id 2, buttons use flora_2 (c2) normally and flora_3 (c3) when pressed,
            // the title bar uses flora_4 (c4), and the selected grid cell uses flora_5 (c5).
            case FLORAL_GREY:
                this.c1 = this.context.getResources().getColor(R.color.flora_1);
                this.c2 = this.context.getResources().getColor(R.color.flora_2);
                this.c3 = this.context.getResources().getColor(R.color.flora_3);
                this.c4 = this.context.getResources().getColor(R.color.flora_4);
                this.c5 = this.context.getResources().getColor(R.color.flora_5);
                this.c6 = this.context.getResources().getColor(R.color.flora_6);
                this.buttonBackgroundNormal = this.c2;
                this.buttonBackgroundPressed = this.c3;
                this.mainMenuTitleColor = this.c2;
                this.titleBarBackgroundColor = this.c4;
                this.titleBarTextColor = getWhite();
                this.buttonTextColor = getWhite();
                this.dropdownButtonColor = this.c2;
                this.dropdownContentColor = this.c3;
                this.gridLightColor = getWhite();
                this.gridDarkColor = this.c6;
                this.gridDefaultNumberColor = getBlack();
                this.gridUserNumberColor = this.c1;
                this.gridNumberColorSelected = this.c2;
                this.gridNumberColorShadow = getWhite();
                this.gridSelectedCellColor = this.c5;
                this.gridShadowColor = this.c3;
                this.gridPencilColor = getBlack();
                this.gridPencilColorSelected = getBlack();
                this.gridPencilColorShadow = getWhite();
                this.gameButtonNumberColor = this.c1;
                this.resultMenuExteriorColor = this.c1;
                this.resultMenuInteriorColor = this.c4;
                this.dialogMessageTextColor = this.c1;
                this.locationListNormalBackgroundColor = getWhite();
                this.locationListNormalTextColor = getBlack();
                this.locationListSelectedBackgroundColor = this.c2;
                this.locationListSelectedTextColor = getWhite();
                break;

            // FEATHERED_AQUA uses c3/c4 for both buttons and dropdowns, and it is the only branch
            // whose title bar background is c1.
            case FEATHERED_AQUA:
                this.c1 = this.context.getResources().getColor(R.color.feathered_1);
                this.c2 = this.context.getResources().getColor(R.color.feathered_2);
                this.c3 = this.context.getResources().getColor(R.color.feathered_3);
                this.c4 = this.context.getResources().getColor(R.color.feathered_4);
                this.c5 = this.context.getResources().getColor(R.color.feathered_5);
                this.c6 = this.context.getResources().getColor(R.color.feathered_6);
                this.buttonBackgroundNormal = this.c3;
                this.buttonBackgroundPressed = this.c4;
                this.mainMenuTitleColor = this.c2;
                this.titleBarBackgroundColor = this.c1;
                this.titleBarTextColor = getWhite();
                this.buttonTextColor = getWhite();
                this.dropdownButtonColor = this.c3;
                this.dropdownContentColor = this.c4;
                this.gridLightColor = getWhite();
                this.gridDarkColor = this.c6;
                this.gridDefaultNumberColor = getBlack();
                this.gridUserNumberColor = this.c1;
                this.gridNumberColorSelected = this.c2;
                this.gridNumberColorShadow = getWhite();
                this.gridSelectedCellColor = this.c5;
                this.gridShadowColor = this.c3;
                this.gridPencilColor = getBlack();
                this.gridPencilColorSelected = getBlack();
                this.gridPencilColorShadow = getWhite();
                this.gameButtonNumberColor = this.c1;
                this.resultMenuExteriorColor = this.c2;
                this.resultMenuInteriorColor = this.c5;
                this.dialogMessageTextColor = this.c3;
                this.locationListNormalBackgroundColor = getWhite();
                this.locationListNormalTextColor = getBlack();
                this.locationListSelectedBackgroundColor = this.c3;
                this.locationListSelectedTextColor = getWhite();
                break;

            case BERRY_CREAM:
                this.c1 = this.context.getResources().getColor(R.color.berry_1);
                this.c2 = this.context.getResources().getColor(R.color.berry_2);
                this.c3 = this.context.getResources().getColor(R.color.berry_3);
                this.c4 = this.context.getResources().getColor(R.color.berry_4);
                this.c5 = this.context.getResources().getColor(R.color.berry_5);
                this.c6 = this.context.getResources().getColor(R.color.berry_6);
                this.buttonBackgroundNormal = this.c1;
                this.buttonBackgroundPressed = this.c3;
                this.mainMenuTitleColor = this.c3;
                this.titleBarBackgroundColor = this.c2;
                this.titleBarTextColor = getWhite();
                this.buttonTextColor = getWhite();
                this.dropdownButtonColor = this.c1;
                this.dropdownContentColor = this.c2;
                this.gridLightColor = getWhite();
                this.gridDarkColor = this.c6;
                this.gridDefaultNumberColor = getBlack();
                // BERRY_CREAM is the only branch in which user-entered grid numbers use c3 instead
                // of c1.
                this.gridUserNumberColor = this.c3;
                this.gridNumberColorSelected = this.c2;
                this.gridNumberColorShadow = getWhite();
                this.gridSelectedCellColor = this.c5;
                this.gridShadowColor = this.c3;
                this.gridPencilColor = getBlack();
                this.gridPencilColorSelected = getBlack();
                this.gridPencilColorShadow = getWhite();
                this.gameButtonNumberColor = this.c1;
                this.resultMenuExteriorColor = this.c2;
                this.resultMenuInteriorColor = this.c4;
                this.dialogMessageTextColor = this.c2;
                this.locationListNormalBackgroundColor = getWhite();
                this.locationListNormalTextColor = getBlack();
                this.locationListSelectedBackgroundColor = this.c1;
                this.locationListSelectedTextColor = getWhite();
                break;

            // ABSTRACT gives the pressed button, the main menu title and the title bar background
            // the same slot, c2.
            case ABSTRACT:
                this.c1 = this.context.getResources().getColor(R.color.abstract_1);
                this.c2 = this.context.getResources().getColor(R.color.abstract_2);
                this.c3 = this.context.getResources().getColor(R.color.abstract_3);
                this.c4 = this.context.getResources().getColor(R.color.abstract_4);
                this.c5 = this.context.getResources().getColor(R.color.abstract_5);
                this.c6 = this.context.getResources().getColor(R.color.abstract_6);
                this.buttonBackgroundNormal = this.c1;
                this.buttonBackgroundPressed = this.c2;
                this.mainMenuTitleColor = this.c2;
                this.titleBarBackgroundColor = this.c2;
                this.titleBarTextColor = getWhite();
                this.buttonTextColor = getWhite();
                this.dropdownButtonColor = this.c1;
                this.dropdownContentColor = this.c2;
                this.gridLightColor = getWhite();
                this.gridDarkColor = this.c6;
                this.gridDefaultNumberColor = getBlack();
                this.gridUserNumberColor = this.c1;
                this.gridNumberColorSelected = this.c2;
                this.gridNumberColorShadow = getWhite();
                this.gridSelectedCellColor = this.c5;
                this.gridShadowColor = this.c3;
                this.gridPencilColor = getBlack();
                this.gridPencilColorSelected = getBlack();
                this.gridPencilColorShadow = getWhite();
                this.gameButtonNumberColor = this.c1;
                this.resultMenuExteriorColor = this.c2;
                this.resultMenuInteriorColor = this.c6;
                this.dialogMessageTextColor = this.c1;
                this.locationListNormalBackgroundColor = getWhite();
                this.locationListNormalTextColor = getBlack();
                this.locationListSelectedBackgroundColor = this.c1;
                this.locationListSelectedTextColor = getWhite();
                break;

            case GLOBAL_GREEN:
                this.c1 = this.context.getResources().getColor(R.color.global_1);
                this.c2 = this.context.getResources().getColor(R.color.global_2);
                this.c3 = this.context.getResources().getColor(R.color.global_3);
                this.c4 = this.context.getResources().getColor(R.color.global_4);
                this.c5 = this.context.getResources().getColor(R.color.global_5);
                this.c6 = this.context.getResources().getColor(R.color.global_6);
                // GLOBAL_GREEN is the only branch whose pressed button colour is c5.
                this.buttonBackgroundNormal = this.c3;
                this.buttonBackgroundPressed = this.c5;
                this.mainMenuTitleColor = this.c2;
                this.titleBarBackgroundColor = this.c2;
                this.titleBarTextColor = getWhite();
                this.buttonTextColor = getWhite();
                this.dropdownButtonColor = this.c2;
                this.dropdownContentColor = this.c5;
                this.gridLightColor = getWhite();
                this.gridDarkColor = this.c6;
                this.gridDefaultNumberColor = getBlack();
                this.gridUserNumberColor = this.c1;
                this.gridNumberColorSelected = this.c2;
                this.gridNumberColorShadow = getWhite();
                this.gridSelectedCellColor = this.c5;
                this.gridShadowColor = this.c3;
                this.gridPencilColor = getBlack();
                this.gridPencilColorSelected = getBlack();
                this.gridPencilColorShadow = getWhite();
                this.gameButtonNumberColor = this.c1;
                this.resultMenuExteriorColor = this.c2;
                this.resultMenuInteriorColor = this.c5;
                this.dialogMessageTextColor = this.c1;
                this.locationListNormalBackgroundColor = getWhite();
                this.locationListNormalTextColor = getBlack();
                this.locationListSelectedBackgroundColor = this.c2;
                this.locationListSelectedTextColor = getWhite();
                break;

            // Reached for any id other than 1–6, including 0 and the THEME7–THEME9 values. It
            // repeats the JUST_BLUE palette and mappings, except that the selected grid cell uses
            // c5 (sky_blue) where JUST_BLUE uses c4 (light_blue).
            default:
                this.c1 = this.context.getResources().getColor(R.color.dull_royal_blue);
                this.c2 = this.context.getResources().getColor(R.color.pale_blue_2);
                this.c3 = this.context.getResources().getColor(R.color.pale_blue_1);
                this.c4 = this.context.getResources().getColor(R.color.light_blue);
                this.c5 = this.context.getResources().getColor(R.color.sky_blue);
                this.c6 = this.context.getResources().getColor(R.color.feather_light_blue);
                this.buttonBackgroundNormal = this.c2;
                this.buttonBackgroundPressed = this.c3;
                this.mainMenuTitleColor = this.c1;
                this.titleBarBackgroundColor = this.c3;
                this.titleBarTextColor = getWhite();
                this.buttonTextColor = getWhite();
                this.dropdownButtonColor = this.c2;
                this.dropdownContentColor = this.c3;
                this.gridLightColor = getWhite();
                this.gridDarkColor = this.c6;
                this.gridDefaultNumberColor = getBlack();
                this.gridUserNumberColor = this.c1;
                this.gridNumberColorSelected = this.c2;
                this.gridNumberColorShadow = getWhite();
                this.gridSelectedCellColor = this.c5;
                this.gridShadowColor = this.c3;
                this.gridPencilColor = getBlack();
                this.gridPencilColorSelected = getBlack();
                this.gridPencilColorShadow = getWhite();
                this.gameButtonNumberColor = this.c1;
                this.resultMenuExteriorColor = this.c3;
                this.resultMenuInteriorColor = this.c6;
                this.dialogMessageTextColor = this.c3;
                this.locationListNormalBackgroundColor = getWhite();
                this.locationListNormalTextColor = getBlack();
                this.locationListSelectedBackgroundColor = this.c2;
                this.locationListSelectedTextColor = getWhite();
                break;
        }

        // Runs after every branch, so MainMenu's static grid and list colours match the fields
        // just assigned. Without this call they would keep the previous theme's values.
        saveGridColorsToMainMenu();
    }





    // Sets the palette colors (c1 - c6) of the given theme from hex values.
    private void setColors(int selectedTheme){

        // Sets only c1–c6, from hex literals and independent of the colour resources. The derived
        // element fields, selectedTheme and the MainMenu statics keep their previous values after
        // it runs.
        switch (selectedTheme){
            case JUST_BLUE:
                this.c1 = Color.parseColor("#107fc9");
                this.c2 = Color.parseColor("#33b5e5");
                this.c3 = Color.parseColor("#0099cc");
                this.c4 = Color.parseColor("#8ad5f0");
                this.c5 = Color.parseColor("#00ddff");
                this.c6 = Color.parseColor("#e2f4fb");
                break;

            case FLORAL_GREY:
                this.c1 = Color.parseColor("#5e5656");
                this.c2 = Color.parseColor("#787d79");
                this.c3 = Color.parseColor("#b8b4b2");
                this.c4 = Color.parseColor("#bbbfbe");
                this.c5 = Color.parseColor("#dbdbdb");
                this.c6 = Color.parseColor("#f3efe9");
                break;

            case FEATHERED_AQUA:
                this.c1 = Color.parseColor("#3b4f4a");
                this.c2 = Color.parseColor("#51827b");
                this.c3 = Color.parseColor("#74aba6");
                this.c4 = Color.parseColor("#a1d1cd");
                this.c5 = Color.parseColor("#cce8e2");
                this.c6 = Color.parseColor("#dbdacc");
                break;

            case BERRY_CREAM:
                this.c1 = Color.parseColor("#b32e22");
                this.c2 = Color.parseColor("#e87e74");
                this.c3 = Color.parseColor("#938c86");
                this.c4 = Color.parseColor("#f0d4c7");
                this.c5 = Color.parseColor("#cfccc7");
                this.c6 = Color.parseColor("#e8e7df");
                break;

            case ABSTRACT:
                this.c1 = Color.parseColor("#7d3d75");
                this.c2 = Color.parseColor("#8b6d9c");
                this.c3 = Color.parseColor("#b0b749");
                this.c4 = Color.parseColor("#e67747");
                this.c5 = Color.parseColor("#fcd77e");
                this.c6 =  Color.parseColor("#bcbcba");
                break;

            case GLOBAL_GREEN:
                this.c1 = Color.parseColor("#30634a");
                this.c2 = Color.parseColor("#439462");
                this.c3 = Color.parseColor("#7ebd97");
                this.c4 = Color.parseColor("#edd4a6");
                this.c5 = Color.parseColor("#b6cfb9");
                this.c6 = Color.parseColor("#e3dcd3");
                break;

            // Ids outside 1–6 get the same literals as JUST_BLUE.
            default:
                this.c1 = Color.parseColor("#107fc9");
                this.c2 = Color.parseColor("#33b5e5");
                this.c3 = Color.parseColor("#0099cc");
                this.c4 = Color.parseColor("#8ad5f0");
                this.c5 = Color.parseColor("#00ddff");
                this.c6 = Color.parseColor("#e2f4fb");
                break;
        }

    }



    /**
     * Copies the grid and location-list colours into static fields of MainMenu, where they can be
     * read without a ThemeChooser reference. Button background colours are not copied here;
     * ThemePainter.performPaint writes MainMenu.buttonNormalColor and buttonPressedColor instead.
     */
    private void saveGridColorsToMainMenu(){
        MainMenu.gridLightColor = this.gridLightColor;
        MainMenu.gridDarkColor = this.gridDarkColor;
        MainMenu.gridDefaultNumberColor = this.gridDefaultNumberColor;
        // MainMenu.gameUserNumberColor receives gameButtonNumberColor, not gridUserNumberColor;
        // gridUserNumberColor goes to MainMenu.gridUserNumberColor below.
        MainMenu.gameUserNumberColor = this.gameButtonNumberColor;
        MainMenu.gridNumberColorSelected = this.gridNumberColorSelected;
        MainMenu.gridNumberColorShadow = this.gridNumberColorShadow;
        MainMenu.gridSelectedCellColor = this.gridSelectedCellColor;
        MainMenu.gridShadowColor = this.gridShadowColor;
        MainMenu.gridPencilColor = this.gridPencilColor;
        MainMenu.gridPencilColorSelected = this.gridPencilColorSelected;
        MainMenu.gridPencilColorShadow = this.gridPencilColorShadow;
        MainMenu.gridUserNumberColor = this.gridUserNumberColor;
        MainMenu.locationListNormalBackgroundColor = this.locationListNormalBackgroundColor;
        MainMenu.locationListNormalTextColor = this.locationListNormalTextColor;
        MainMenu.locationListSelectedBackgroundColor = this.locationListSelectedBackgroundColor;
        MainMenu.locationListSelectedTextColor = this.locationListSelectedTextColor;
    }



    // Hidden constructor to prevent external initialization
    private ThemeChooser (Context context){
        // The context must be set before updateColorTheme, which skips all work when the context
        // is null. A null context therefore leaves every colour and selectedTheme at 0.
        this.context = context;
        updateColorTheme();
    }
}
