/*
 * Holds one draw result: the prizes won and the number of draws left.
 */
package com.game.matrix_pixelmoney.gashapon.data;

import java.util.ArrayList;
import java.util.List;

public class DrawInfo {
    private List<PrizeItem> prizes = new ArrayList<>();
    private int leftTime = 0;

    public List<PrizeItem> getPrizes() {
        return prizes;
    }

    /**
     * Copies into the list this object owns instead of keeping the caller's list, so later changes
     * to the argument do not show up here; a null argument throws.
     */
    public void setPrizes(List<PrizeItem> prizes) {
        this.prizes.clear();
        this.prizes.addAll(prizes);
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }
}
