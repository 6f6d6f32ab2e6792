/*
 * Base model for one card in the floating window: a fixed name, icon, bottom text and middle
 * layout style, plus a number, hint and number type that each subclass fills in refresh().
 * FloatView.bindData reads the getters and attaches itself with setView. During a countdown the
 * view calls refresh, setNumber and scheduleRefresh back on this object. Taps reach the subclass
 * through performClick, and dismiss reports the closing to the FloatWindowManager singleton.
 */
package com.game.matrix_pixelmoney.floatwindow;

import android.content.Context;

public abstract class AbsFloatData {
    private final String name;
    private final int iconRes;
    private final String bottomContent;
    private final int middleStyle;

    protected long number;
    protected String numberHint;
    protected int numberType;

    protected FloatView view;

    protected AbsFloatData(String name, int iconRes, String bottomContent, int middleStyle) {
        this.name = name;
        this.iconRes = iconRes;
        this.bottomContent = bottomContent;
        this.middleStyle = middleStyle;
        // refresh() runs from this constructor, before any subclass field initializers, so an
        // override must not rely on fields declared in its subclass.
        refresh();
    }

    protected abstract void refresh();

    protected abstract void onClick();

    public void performClick() {
        onClick();
    }

    public void dismiss() {
        FloatWindowManager.getInstance().onFloatClosed();
    }


    protected boolean isAvailable() {
        return true;
    }

    String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getBottomContent() {
        return bottomContent;
    }

    public int getMiddleStyle() {
        return middleStyle;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getNumberHint() {
        return numberHint;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setView(FloatView view) {
        this.view = view;
    }

    public Context getContext() {
        // Throws until setView has attached a view; FloatView.bindData does that.
        return view.getContext();
    }

    /**
     * Does nothing here; FloatView calls it once a countdown has gone negative, and the game cards
     * override it to re-read their time.
     */
    protected void scheduleRefresh() {

    }

    @Override
    public String toString() {
        return "AbsFloatData{" +
                "name=[" + name + "]" +
                ", bottomContent=[" + bottomContent + "]" +
                ", middleStyle=[" + middleStyle + "]" +
                ", number=[" + number + "]" +
                ", numberHint=[" + numberHint + "]" +
                '}';
    }
}
