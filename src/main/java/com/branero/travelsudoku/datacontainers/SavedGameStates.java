/*
 * Mutable snapshot of a game's help usage: separate active and used flags for auto-pencil and
 * auto-highlight, a verify count and a time overhead, each read and replaced through its own
 * getter and setter. A new instance starts with every flag false and both numbers 0. No setter
 * checks or links the values, so an active flag can be true while its used flag stays false unless
 * the caller sets both.
 */
package com.branero.travelsudoku.datacontainers;

public class SavedGameStates {
    boolean autoPencilActive = false;
    boolean autoPencilUsed = false;
    boolean autoHighlightActive = false;
    boolean autoHighlightUsed = false;
    int verify = 0;
    /**
     * The only long field; it is stored and returned as given, with no unit conversion here.
     */
    long timeOverhead = 0;

    public boolean isAutoPencilUsed() {
        return autoPencilUsed;
    }

    public void setAutoPencilUsed(boolean autoPencilUsed) {
        this.autoPencilUsed = autoPencilUsed;
    }

    public boolean isAutoPencilActive() {
        return autoPencilActive;
    }

    public void setAutoPencilActive(boolean autoPencilActive) {
        this.autoPencilActive = autoPencilActive;
    }

    public boolean isAutoHighlightUsed() {
        return autoHighlightUsed;
    }

    public void setAutoHighlightUsed(boolean autoHighlightUsed) {
        this.autoHighlightUsed = autoHighlightUsed;
    }

    public boolean isAutoHighlightActive() {
        return autoHighlightActive;
    }

    public void setAutoHighlightActive(boolean autoHighlightActive) {
        this.autoHighlightActive = autoHighlightActive;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public long getTimeOverhead() {
        return timeOverhead;
    }

    public void setTimeOverhead(long timeOverhead) {
        this.timeOverhead = timeOverhead;
    }
}
