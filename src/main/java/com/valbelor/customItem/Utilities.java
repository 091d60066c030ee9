/*
 * Formats milliseconds as clock text and maps between a time and a seek-bar progress.
 */
package com.valbelor.customItem;

import java.util.Locale;

/**
 * Converts between playback time and the seek bar. The bar's scale is its default maximum, 100,
 * and getProgressPercentage and progressToTimer use it both ways.
 */
public class Utilities {
    private static final int SEEK_BAR_MAX = 100;

    /** "m:ss", or "h:mm:ss" from one hour on. */
    public String milliSecondsToTimer(long milliseconds) {
        // Integer division drops the fractional seconds: 125999 ms gives 125 s, which shows as
        // 2:05.
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600, minutes = totalSeconds / 60 % 60, seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Multiplies before dividing to keep precision: 30000 of 120000 ms gives 25. totalDuration
        // must not be 0.
        return (int) (currentDuration * SEEK_BAR_MAX / totalDuration);
    }

    /** The time in milliseconds that the bar's progress stands for. */
    public int progressToTimer(int progress, int totalDuration) {
        // Widened to long so progress times duration cannot overflow int. Progress 50 on a 120000
        // ms song gives 60000.
        return (int) ((long) progress * totalDuration / SEEK_BAR_MAX);
    }
}
