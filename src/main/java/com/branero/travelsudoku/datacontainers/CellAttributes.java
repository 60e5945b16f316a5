/*
 * Holds the state of one Sudoku grid cell: its entered value, correct value and given flag, a
 * nine-slot pencil-mark array with a matching list of possible values, flags for wrong and
 * conflicting entries, and the border, thickness, color and selection flags used when drawing it.
 * The pencil-mark methods need the full constructor, because only it allocates the mark array and
 * the possible-values list; the no-argument constructor leaves both null. Entering a value through
 * setValueTaken clears the wrong flag. setPossibleValues rebuilds the marks from its list only
 * while the user pencil-mark flag or the static Game.autoPencilUsed flag is on.
 */
package com.branero.travelsudoku.datacontainers;

import com.branero.travelsudoku.activities.Game;

import java.util.ArrayList;

public class CellAttributes {

    private int valueTaken = 0; //Value of 1-9 that a cell has
    private ArrayList<Integer> possibleValues; //Values that can possible go into the cell
    private int position; //Position of the cell in the grid
    private int correctValue; //The correct value for the cell.
    private boolean isPossibe; //Is this value a possible value?
    private boolean isGiven; //Is this is given value at start up?
    /**
     * One slot per digit at index digit - 1, so slot 0 is digit 1 and slot 8 is digit 9; true
     * means that digit is marked.
     */
    private boolean[] userPencilData;
    public boolean dataWrong = false;
    /**
     * Together with Game.autoPencilUsed, this gates setPossibleValues; while both are false that
     * call changes nothing.
     */
    private boolean pencilMarkMadeByUser = false;
    /**
     * Set false by the full constructor; afterwards only setDataConclict writes it.
     */
    private boolean dataConflict;

    public void setDataConclict(boolean state){
        dataConflict = state;
    }
    public boolean getDataConflictStatus(){
        return dataConflict;
    }

    public boolean isDataWrong() {
        return dataWrong;
    }
    public void setDataWrong(boolean dataWrong) {
        this.dataWrong = dataWrong;
    }
    public int getValueTaken() {
        return valueTaken;
    }
    public void setValueTaken(int valueTaken) {
        this.valueTaken = valueTaken;
        dataWrong = false; //When a vlue changes, the wrong data flash will be removed.
    }

    /**
     * Returns the stored list itself, so a caller's edits change this cell's list.
     */
    public ArrayList<Integer> getPossibleValues() {
        return possibleValues;
    }

    public void setPossibleValues(ArrayList<Integer> v) {
        // When neither flag is set the call is ignored, and the list and the marks stay as they
        // were.
        if(pencilMarkMadeByUser || Game.autoPencilUsed) {
            possibleValues = null;
            // Keeps the caller's list by reference rather than a copy.
            possibleValues = v;
            // The marks are cleared first because setUserPencilData toggles; starting from all
            // false, each listed digit ends up true. A digit listed twice toggles back off, so [3,
            // 3] leaves slot 2 false.
            resetUserPencilData();
            for (int i = 0; i < v.size(); i++) {
                setUserPencilData(v.get(i).intValue());
            }
        }
    }
    public void setPencilMarkMadeByUser(boolean state){
        pencilMarkMadeByUser = state;
    }
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public boolean isPossibe() {
        return isPossibe;
    }

    public void setPossibe(boolean isPossibe) {
        this.isPossibe = isPossibe;
    }

    public boolean isGiven() {
        return isGiven;
    }

    public void setGiven(boolean isGiven) {
        this.isGiven = isGiven;
    }

    public CellAttributes(){
    }

    private void initializeDataVariables(){
        // Runs only from the full constructor after cellId is assigned, so position starts equal
        // to the cell id.
        position = cellId;
        possibleValues = new ArrayList<Integer>();
    }

    /**
     * For non-given cells, appends the digits 1 through 9 to the current list without removing
     * what is already there, so the list must be empty beforehand to end up with exactly nine
     * entries. Given cells are left untouched.
     */
    public void resetPossibles(){
        if(!isGiven){
            for(int i = 0; i < 9; i++)
                possibleValues.add(i + 1);
        }

    }

    public int getCorrectlValue() {
        return correctValue;
    }

    public void setCorrectValue(int correctValue) {
        this.correctValue = correctValue;
    }

    /**
     * These defaults apply only with the no-argument constructor; the full constructor overwrites
     * all eight border and thickness flags.
     */
    private boolean leftBorder = false;
    private boolean rightBorder = true;
    private boolean topBorder = true;
    private boolean bottomBorder = false;

    private boolean thickLeft = false;
    private boolean thickRight = false;
    private boolean thickTop = false;
    private boolean thickBottom = false;

    /**
     * Field initializers run before any constructor body, so cellId is 0 until the full
     * constructor assigns it.
     */
    private int cellId = 0;
    private int color;

    private boolean selected = false;
    private boolean selectedShadow = false;

    public CellAttributes(int value,
                          boolean leftBorder,
                          boolean rightBorder,
                          boolean topBorder,
                          boolean bottomBorder,
                          boolean thickLeft,
                          boolean thickRight,
                          boolean thickTop,
                          boolean thickBottom,
                          int cellId,
                          int color){
        this.valueTaken = value;
        this.leftBorder = leftBorder;
        this.rightBorder = rightBorder;
        this.topBorder = topBorder;
        this.bottomBorder = bottomBorder;
        this.thickLeft = thickLeft;
        this.thickRight = thickRight;
        this.thickTop = thickTop;
        this.thickBottom = thickBottom;
        this.cellId = cellId;
        this.color = color;
        // Nine slots, one per digit, all starting false.
        userPencilData = new boolean[9];
        dataConflict = false;
        // Must follow the cellId assignment above, since it copies cellId into position.
        initializeDataVariables();
    }
    public boolean isLeftBorder() {
        return leftBorder;
    }

    public void setLeftBorder(boolean leftBorder) {
        this.leftBorder = leftBorder;
    }

    public boolean isRightBorder() {
        return rightBorder;
    }

    public void setRightBorder(boolean rightBorder) {
        this.rightBorder = rightBorder;
    }

    public boolean isTopBorder() {
        return topBorder;
    }

    public void setTopBorder(boolean topBorder) {
        this.topBorder = topBorder;
    }

    public boolean isBottomBorder() {
        return bottomBorder;
    }

    public void setBottomBorder(boolean bottomBorder) {
        this.bottomBorder = bottomBorder;
    }

    public boolean isThickLeft() {
        return thickLeft;
    }

    public void setThickLeft(boolean thickLeft) {
        this.thickLeft = thickLeft;
    }

    public boolean isThickRight() {
        return thickRight;
    }

    public void setThickRight(boolean thickRight) {
        this.thickRight = thickRight;
    }

    public boolean isThickTop() {
        return thickTop;
    }

    public void setThickTop(boolean thickTop) {
        this.thickTop = thickTop;
    }

    public boolean isThickBottom() {
        return thickBottom;
    }

    public void setThickBottom(boolean thickBottom) {
        this.thickBottom = thickBottom;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectedShadow() {
        return selectedShadow;
    }

    public void setSelectedShadow(boolean selectedShadow) {
        this.selectedShadow = selectedShadow;
    }

    public static int colorTwo = 1;
    public static int colorOne = 2;

    //Toggles the pencil mark for the given value (1-9)
    public void setUserPencilData(int data){
        // Maps the digit to its slot, so digit 4 flips index 3; a digit outside 1-9 throws
        // ArrayIndexOutOfBoundsException.
        if(!userPencilData[data - 1])
            userPencilData[data - 1] = true;
        else
            userPencilData[data - 1] = false;
    }

    /**
     * Returns the live array, not a copy, so callers can read or change the marks directly.
     */
    public boolean[] getUserPencilData(){
        return userPencilData;
    }

    /**
     * Sets every slot back to false and leaves possibleValues as it is.
     */
    public void resetUserPencilData(){
        for(int i = 0; i < userPencilData.length; i++)
            userPencilData[i] = false;
    }

    public void resetSelectedStates(){
        selected = false;
        selectedShadow = false;
    }
}
