/*
 * Gson-mapped current ranking: an update time, the current user list, a has_history flag, and the
 * latest past phases, which reuse HistoryRankPage.RankPhase. RankRepository copies these into
 * RankPageData, numbering rank_list entries by position and taking the first history phase's top
 * three avatars for the reward.
 */
package com.game.matrix_pixelmoney.ranking.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankOverview {

    /**
     * Copied into RankPageData as its finished flag.
     */
    @SerializedName("has_history")
    private boolean hasHistory;

    @SerializedName("update_time")
    private String updateTime;

    @SerializedName("rank_list")
    private List<RankUser> rankList;

    @SerializedName("history_rank")
    private List<HistoryRankPage.RankPhase> historyRank;

    public List<HistoryRankPage.RankPhase> getHistoryRank() {
        return historyRank;
    }

    public boolean isHasHistory() {
        return hasHistory;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<RankUser> getRankList() {
        return rankList;
    }

    public static class RankUser {
        @SerializedName("nick_name")
        private String nickName;

        @SerializedName("avatar_url")
        private String avatarUrl;

        /**
         * Serialized as finished_count here, unlike finished_num in the history models.
         */
        @SerializedName("finished_count")
        private int finishedCount;

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getFinishedCount() {
            return finishedCount;
        }
    }
}
