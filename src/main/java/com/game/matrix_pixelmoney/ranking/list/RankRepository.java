/*
 * Builds the current ranking screen and reports finished paintings to the ranking service.
 * fetchCurrentRank fetches the overview with the stored token, unwraps it with
 * BaseResponseTransformer, and maps it into RankPageData. submitPaintFinish acts only for a
 * logged-in account: otherwise it emits nothing, and for a logged-in account it signs the
 * finish_paint path with a seconds timestamp and posts the paint id.
 */
package com.game.matrix_pixelmoney.ranking.list;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.game.matrix_pixelmoney.commons.BaseResponseTransformer;
import com.game.matrix_pixelmoney.ranking.api.HistoryRankPage;
import com.game.matrix_pixelmoney.ranking.api.RankApi;
import com.game.matrix_pixelmoney.ranking.api.RankOverview;
import com.game.matrix_pixelmoney.ranking.api.SignResponse;
import com.game.matrix_pixelmoney.ranking.rewardinfo.RewardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class RankRepository {

    public RankRepository() {
    }

    public Observable<RankPageData> fetchCurrentRank() {
        return NetHandler.createService(RankApi.class)
                .fetchCurrentRank(AccountUtil.getAuthToken())
                .compose(new BaseResponseTransformer<RankOverview>())
                .flatMap(new Func1<RankOverview, Observable<RankPageData>>() {
                    @Override
                    public Observable<RankPageData> call(RankOverview rankOverview) {
                        return toPageData(rankOverview);
                    }

                    public Observable<RankPageData> toPageData(RankOverview rankOverview) {
                        RankPageData rankPageData = new RankPageData();
                        // The has_history flag is stored as the page's finished flag.
                        rankPageData.setFinished(rankOverview.isHasHistory());
                        rankPageData.setUpdateTime(rankOverview.getUpdateTime());
                        rankPageData.setItems(toRankItems(rankOverview.getRankList()));
                        // A null or empty history gives a null reward, not an empty RewardInfo.
                        rankPageData.setReward(toRewardInfo(rankOverview.getHistoryRank()));
                        return Observable.just(rankPageData);
                    }

                    // avatars of the top three users of the first history phase
                    private RewardInfo toRewardInfo(List<HistoryRankPage.RankPhase> historyRank) {
                        if (historyRank == null || historyRank.size() == 0) {
                            return null;
                        }

                        RewardInfo rewardInfo = new RewardInfo();
                        // Only the first phase is used; a null user list there throws inside
                        // flatMap and reaches the subscriber as onError.
                        List<HistoryRankPage.PhaseRankUser> firstPhaseRank = historyRank.get(0).getUserList();
                        // Each slot is set only when that many users exist: a phase with two users
                        // fills the first and second avatars and leaves the third unset.
                        if (firstPhaseRank.size() > 0) {
                            rewardInfo.setFirstAvatarUrl(firstPhaseRank.get(0).getAvatarUrl());
                        }
                        if (firstPhaseRank.size() > 1) {
                            rewardInfo.setSecondAvatarUrl(firstPhaseRank.get(1).getAvatarUrl());
                        }
                        if (firstPhaseRank.size() > 2) {
                            rewardInfo.setThirdAvatarUrl(firstPhaseRank.get(2).getAvatarUrl());
                        }

                        return rewardInfo;
                    }
                });
    }

    private static ArrayList<UserRankItem> toRankItems(List<RankOverview.RankUser> rankList) {
        ArrayList<UserRankItem> rankItems = new ArrayList<>();
        // Rank comes from list position, so the server's ordering decides it: the third entry gets
        // rank 3.
        for (int index = 0; index < rankList.size(); index++) {
            rankItems.add(toRankItem(rankList.get(index), index+1));
        }
        return rankItems;
    }

    private static UserRankItem toRankItem(RankOverview.RankUser rankUser, int rank) {
        UserRankItem item = new UserRankItem();
        item.setRank(rank);
        item.setFinishedCount(rankUser.getFinishedCount());
        item.setNickName(rankUser.getNickName());
        item.setAvatarUrl(rankUser.getAvatarUrl());
        return item;
    }

    public static Observable<SignResponse> submitPaintFinish(String paintId) {
        Map<String, String> params = new HashMap<>();
        params.put("paint_id", paintId);
        // Computed once when the Observable is built, not on subscription, so resubscribing reuses
        // the same timestamp; integer division drops milliseconds, e.g. 5,999 ms becomes "5".
        final String ts = String.valueOf(ServerTimeManager.getInst().currentTimeMillis() / 1000);
        // defer reads the login state at subscription time rather than when this method is called.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override public Observable<Boolean> call() {
                return checkLogin();
            }

            public Observable<Boolean> checkLogin() {
                return Observable.just(AccountUtil.isLogged());
            }
        }).filter(new Func1<Boolean, Boolean>() {
            // Drops false, so for a logged-out user the stream completes without a value and no
            // request is sent.
            @Override public Boolean call(Boolean aBoolean) {
                return passThrough(aBoolean);
            }

            public Boolean passThrough(Boolean aBoolean) {
                return aBoolean;
            }
        }).flatMap(new Func1<Boolean, Observable<BaseResponse<SignResponse>>>() {
            @Override public Observable<BaseResponse<SignResponse>> call(Boolean aBoolean) {
                return requestFinish(aBoolean);
            }

            // The sign covers the same path and ts that go out as _ts, so both must stay in step
            // with RankApi's finishPaint path.
            public Observable<BaseResponse<SignResponse>> requestFinish(Boolean aBoolean) {
                return NetHandler.createService(RankApi.class)
                        .finishPaint(AccountUtil.getAuthToken(),
                                NetworkUtil.getSign("/yellowpage_v3/matrix_general/pixel_earn/finish_paint", ts), ts, params);
            }
        }).compose(new BaseResponseTransformer<SignResponse>());
    }
}
