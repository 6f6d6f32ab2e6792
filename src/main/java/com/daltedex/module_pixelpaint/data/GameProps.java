/*
 * Defines integer codes for game props and auto-pen speed levels, picks random props, and maps a
 * prop code to its drawable icon.
 */
package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Random;

public class GameProps {

    public static final int BOMB = 0;
    public static final int MAGIC_ERASER = 1;
    public static final int PROMPT = 2;
    public static final int PROTECT = 3;
    public static final int BUCKET = 4;
    public static final int SBML_CHANCE = 5;

    //自动上色的倍速
    public static final int AUTO_PEN_SPEED_ONE = 7;
    public static final int AUTO_PEN_SPEED_TWO = 8;
    public static final int AUTO_PEN_SPEED_FOUR = 9;
    public static final int AUTO_PEN_SPEED_EIGHT = 10;

    /**
     * Source retention means the annotation is discarded at compile time and acts only as a marker
     * in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GAMEPROP {
    }

    /**
     * 随机获取一个道具
     *
     * @return
     */
    public static int getRandomProp() {
        Random r = new Random();
        // nextInt(5) yields 0 to 4, which is BOMB through BUCKET, so SBML_CHANCE and the speed
        // codes are never returned.
        return r.nextInt(5) + 0;
    }

    public static int getRandomPropForStoryLine() {
        Random r = new Random();
        // Each of the two values has an even chance, so BOMB and PROMPT are picked equally often.
        int i = r.nextInt(2);
        if (i == 0) {
            return BOMB;
        } else {
            return PROMPT;
        }
    }

    public static int getPropResId(int propType) {
        // Codes without a case, such as the speed values 7 to 10, return 0.
        int resId = 0;
        switch (propType) {
            case BOMB:
                resId = R.drawable.penqiang_icon;
                break;
            case MAGIC_ERASER:
                resId = R.drawable.mofabang_icon;
                break;
            case PROMPT:
                resId = R.drawable.light;
                break;
            case PROTECT:
                resId = R.drawable.pen_protect_icon;
                break;
            case BUCKET:
                resId = R.drawable.youqitong_icon;
                break;
            case SBML_CHANCE:
                resId = R.drawable.checkin_sbml_icon;
                break;
        }
        return resId;
    }
}
