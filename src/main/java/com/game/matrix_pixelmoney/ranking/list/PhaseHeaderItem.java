/*
 * Row that titles a history phase with its phase string; view type 0.
 */
package com.game.matrix_pixelmoney.ranking.list;

public class PhaseHeaderItem extends BaseRankItem {

    private String title;

    public PhaseHeaderItem(String title) {
        this.title = title;
        this.type = 0;
    }

    public String getTitle() {
        return title;
    }
}
