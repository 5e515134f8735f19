package com.valsano.perfectplayer.util;

public class j {
    // true for a local EPG file, an address with no network scheme
    public static boolean b(String s) {
        // Case-insensitive, and it must match the whole string; a null s throws.
        return !s.matches("(?i)(https?|ftp)://.*");
    }
}
