/*
 * Row added at the end of every history page; view type 2.
 */
package com.game.matrix_pixelmoney.ranking.list;

public class HintItem extends BaseRankItem {

    public HintItem() {
        type = 2;
    }
}
