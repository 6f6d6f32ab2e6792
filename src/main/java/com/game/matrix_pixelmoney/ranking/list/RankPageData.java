/*
 * Plain holder for the current ranking screen built by RankRepository. It holds the finished flag
 * taken from has_history, the update time, the user rows numbered from 1, and the reward avatars,
 * which stay null when no history phase exists.
 */
package com.game.matrix_pixelmoney.ranking.list;

import com.game.matrix_pixelmoney.ranking.rewardinfo.RewardInfo;

import java.util.ArrayList;

public class RankPageData {

    private boolean finished;
    private String updateTime;
    private ArrayList<UserRankItem> items;
    /**
     * Null when the overview has no history phases.
     */
    private RewardInfo reward;

    public RankPageData() {
    }

    public RewardInfo getReward() {
        return reward;
    }

    public void setReward(RewardInfo reward) {
        this.reward = reward;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public ArrayList<UserRankItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<UserRankItem> items) {
        this.items = items;
    }
}
