/*
 * Gson-mapped model of one page of past ranking results: a flag saying whether another page
 * follows, and a list of phases, each holding its users in the order the server sends them.
 * HistoryRankRepository turns each phase into a header followed by user rows, and numbers the
 * users by their list position.
 */
package com.game.matrix_pixelmoney.ranking.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryRankPage {

    /**
     * Read by the repository to decide whether a footer row goes after this page's rows.
     */
    @SerializedName("has_next")
    private boolean hasNext;

    @SerializedName("history_rank_list")
    private List<RankPhase> historyRankList;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<RankPhase> getHistoryRankList() {
        return historyRankList;
    }

    public static class RankPhase {
        @SerializedName("phase")
        private String phase;

        @SerializedName("user_list")
        private List<PhaseRankUser> userList;

        public String getPhase() {
            return phase;
        }

        public List<PhaseRankUser> getUserList() {
            return userList;
        }
    }

    public static class PhaseRankUser {
        @SerializedName("nick_name")
        private String nickName;

        @SerializedName("avatar_url")
        private String avatarUrl;

        @SerializedName("finished_num")
        private int finishedNum;

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getFinishedNum() {
            return finishedNum;
        }
    }
}
