/*
 * Holds a single notice text string and nothing else.
 */
package com.daltedex.module_pixelpaint.bean;

public class NoticeBean {
    public String txt;
}
