/*
 * Random helpers for a prize interaction: a prize value picked from 2, 0 and 4, and a message
 * picked from nine fixed strings, each with an equal chance.
 */
package com.daltedex.module_pixelpaint.util;

import java.util.Random;

public class PiPiPrizeUtil {

    /**
     * Returns a value from 0 to max minus one; Random.nextInt throws IllegalArgumentException when
     * max is zero or negative. A new Random is built on every call.
     */
    public static int getRandomInt(int max) {
        Random random = new Random();
        return random.nextInt(max);
    }

    public static int getRandomPrize() {
        // Draws 0, 1 or 2 and maps them to 2, 0 and 4, so each result has a one-in-three chance.
        int prize = getRandomInt(3);
        if(prize == 0) {
            return 2;
        } else if(prize == 1) {
            return 0;
        } else {
            return 4;
        }
    }

    public static String getRandomLabel() {
        int label = getRandomInt(9);
        if(label == 0) {
            return "啊～戳到了，送你个小礼物吧";
        } else if (label == 1) {
            return "有点舒服呢，再来一次";
        } else if (label == 2) {
            return "既然你戳我了，我会对你负责的";
        } else if (label == 3) {
            return "咱也没啥才艺，给您个礼物吧";
        } else if(label == 4) {
            return "常来玩啊，等你哦～";
        } else if (label == 5) {
            return "人家还要，再来一次...";
        } else if (label == 6) {
            return "好事成双，再来一次吧";
        } else if (label == 7) {
            return "咦？掉出来啥了";
        } else {
            return "看我的百宝箱，走你！";
        }
    }
}
