package com.valsano.perfectplayer.c;

// an EPG config: its row id, slot name and number, address and settings
public class i {
    /**
     * Row id; a_2.a leaves it unset.
     */
    public long a;
    public String b;
    public int c;
    /**
     * Saved in the url column.
     */
    public String e;
    public int f;
    public int g;
    public int h;
}
