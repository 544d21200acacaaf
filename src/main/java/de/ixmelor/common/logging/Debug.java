package de.ixmelor.common.logging;

/**
 * Debug output to standard error, printed when its level is at most the level set by the system
 * property "debug.level" (0 by default, so nothing is printed).
 */
public class Debug {

    private static final int LEVEL = Integer.getInteger("debug.level", 0);

    public static void print(int level, String message) {
        if (level <= LEVEL)
            System.err.print(message);
    }

    public static void println(int level, String message) {
        if (level <= LEVEL)
            System.err.println(message);
    }
}
