/*
 * Plain record of one game's statistics: an id plus pencil, time, verify, points and
 * auto-highlight values, all stored as ints and read or replaced through getters and setters. The
 * default constructor yields id -1 and zeros elsewhere. The six-argument constructor copies its
 * arguments in without any range checks. The public POSITION constants are not read anywhere
 * inside this class.
 */
package com.branero.travelsudoku.datacontainers;

public class GameStats {
    public static final int ID_POSITION = 3;
    public static final int PENCIL_POSITION = 7;
    public static final int TIME_POSITION = 5;
    public static final int VERIFY_POSITION = 7;
    public static final int POINTS_POSITION = 7;
    public static final int AUTO_HIGHLIGHT_POSITION = 15;

    private int id = -1; //Not valid
    private int pencil = 0;
    private int time = 0;
    private int verify = 0;
    private int points = 0;
    private int autoHighlight = 0;

    public GameStats(){
    }

    /**
     * Arguments follow the field order id, pencil, time, verify, points, autoHighlight; since all
     * are ints, a swapped pair still compiles.
     */
    public GameStats(int id,
                     int pencil,
                     int time,
                     int verify,
                     int points,
                     int autoHighlight){
        this.id = id;
        this.pencil = pencil;
        this.time = time;
        this.verify = verify;
        this.points = points;
        this.autoHighlight = autoHighlight;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPencil() {
        return pencil;
    }

    public void setPencil(int pencil) {
        this.pencil = pencil;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getAutoHighlight() {
        return autoHighlight;
    }

    public void setAutoHighlight(int autoHighlight) {
        this.autoHighlight = autoHighlight;
    }
}
