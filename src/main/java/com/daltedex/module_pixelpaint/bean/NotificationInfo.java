/*
 * Serializable notification content: a title, a subtitle, a button label and a prize count, with a
 * toString that lists all four.
 */
package com.daltedex.module_pixelpaint.bean;

import java.io.Serializable;

public class NotificationInfo implements Serializable {

    public String title;
    public String sub_title;
    public String button;
    public int prize_count;

    @Override
    public String toString() {
        return "NotificationInfo{" +
                "title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", button='" + button + '\'' +
                ", prize_count=" + prize_count +
                '}';
    }

}
