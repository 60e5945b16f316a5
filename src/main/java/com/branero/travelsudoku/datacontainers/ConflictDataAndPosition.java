/*
 * Pairs a conflict flag with a cell position; the constructor sets both once, and the class offers
 * only getters to read them.
 */
package com.branero.travelsudoku.datacontainers;

public class ConflictDataAndPosition {
    boolean conflictStatus;
    int position;
    public ConflictDataAndPosition(boolean conflictStatus, int position){
        this.conflictStatus = conflictStatus;
        this.position = position;
    }
    public boolean getConflictStatus(){return conflictStatus;}
    public int getConflictPosition(){return position;}
}
