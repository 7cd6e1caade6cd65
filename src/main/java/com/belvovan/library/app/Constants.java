package com.belvovan.library.app;

public class Constants {

    /**
     * Per sport id, {minutes of a half, minutes of the break between halves}. Id 0 is football, the
     * app's own sport (R.integer.sport_id); CurrentEventView shows sports 2 and 3 only as playing
     * until they end.
     */
    public static final int[][] SPORTS_RULES_VALUES = {
            {45, 15},
            {20, 10},
            {20, 15},
            {40, 10}
    };
}
