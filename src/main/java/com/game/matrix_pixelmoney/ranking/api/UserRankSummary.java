/*
 * Gson-mapped summary of the signed-in user's standing: current rank, finished count, and a list
 * of past phases with the rank and count reached in each. RankApi.fetchUserCurrentRank returns it.
 * Unlike HistoryRankPage.PhaseRankUser, each entry carries its rank from the server instead of
 * deriving it from list position.
 */
package com.game.matrix_pixelmoney.ranking.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserRankSummary {

    @SerializedName("current_rank")
    private int currentRank;

    @SerializedName("finished_num")
    private int finishedNum;

    @SerializedName("history_rank")
    private List<RankHistoryEntry> historyRank;

    /**
     * No-argument constructor lets Gson create the object before it fills the fields.
     */
    public UserRankSummary() {
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public List<RankHistoryEntry> getHistoryRank() {
        return historyRank;
    }

    public static class RankHistoryEntry {
        @SerializedName("phase")
        private String phase;

        @SerializedName("rank")
        private int rank;

        @SerializedName("finished_num")
        private int finishedNum;

        public String getPhase() {
            return phase;
        }

        public int getRank() {
            return rank;
        }

        public int getFinishedNum() {
            return finishedNum;
        }
    }
}
