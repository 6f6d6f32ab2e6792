package com.game.matrix_pixelmoney.ranking.list;

/**
 * Base of every row in the ranking lists; subclasses set type to pick the row layout.
 */
public class BaseRankItem {

    // list item view type
    protected int type;

    public BaseRankItem() {
    }

    public int getType() {
        return type;
    }
}
