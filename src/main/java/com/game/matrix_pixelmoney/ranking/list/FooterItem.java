/*
 * Row added after a history page that has a next page; view type 3.
 */
package com.game.matrix_pixelmoney.ranking.list;

public class FooterItem extends BaseRankItem {

    public FooterItem() {
        type = 3;
    }
}
