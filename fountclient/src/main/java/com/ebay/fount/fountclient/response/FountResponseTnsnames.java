/*
 * Holds the win and unix tnsnames strings for one entry.
 */
package com.ebay.fount.fountclient.response;

public class FountResponseTnsnames {
    private String win;
    private String unix;

    public FountResponseTnsnames() {
    }

    public FountResponseTnsnames(String win, String unix) {
        this.win = win;
        this.unix = unix;
    }

    /**
     * True only when both are null or empty. For example, win "" with unix null is empty, but win
     * "" with unix "x" is not.
     */
    public boolean isEmpty() {
        return ((win == null || win.length() == 0) && (unix == null || unix.length() == 0)) ? true
                : false;
    }

    public String getWin() {
        return win;
    }

    public String getUnix() {
        return unix;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public void setUnix(String unix) {
        this.unix = unix;
    }
}
