/*
 * Loads one page of past rankings with the stored auth token, unwraps the response through
 * BaseResponseTransformer, and flattens it into one list of mixed row types for a single adapter.
 * Each phase contributes a PhaseHeaderItem followed by its users as UserRankItems ranked by list
 * position. A FooterItem follows only when another page exists, and a HintItem always closes the
 * list.
 */
package com.game.matrix_pixelmoney.ranking.list;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.game.matrix_pixelmoney.commons.BaseResponseTransformer;
import com.game.matrix_pixelmoney.ranking.api.HistoryRankPage;
import com.game.matrix_pixelmoney.ranking.api.RankApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class HistoryRankRepository {

    public HistoryRankRepository() {
    }

    public Observable<List<BaseRankItem>> fetchHistoryRanks(int pageNum) {
        return NetHandler.createService(RankApi.class)
                .fetchHistoryRank(AccountUtil.getAuthToken(), pageNum)
                .compose(new BaseResponseTransformer<HistoryRankPage>())
                .flatMap(new Func1<HistoryRankPage, Observable<List<BaseRankItem>>>() {
                    @Override public Observable<List<BaseRankItem>> call(HistoryRankPage historyRankPage) {
                        return toItems(historyRankPage);
                    }

                    public Observable<List<BaseRankItem>> toItems(HistoryRankPage historyRankPage) {
                        List<BaseRankItem> items = new ArrayList<>();
                        boolean hasNext = historyRankPage.isHasNext();
                        // A null history list or user list throws inside flatMap, and RxJava
                        // delivers that as onError.
                        for (HistoryRankPage.RankPhase rankPhase : historyRankPage.getHistoryRankList()) {
                            items.add(new PhaseHeaderItem(rankPhase.getPhase()));

                            List<HistoryRankPage.PhaseRankUser> userList = rankPhase.getUserList();
                            for (int index = 0; index < userList.size(); index++) {
                                HistoryRankPage.PhaseRankUser phaseRankUser = userList.get(index);
                                // Rank restarts at 1 in each phase: two phases of three users give
                                // ranks 1, 2, 3 and then 1, 2, 3.
                                items.add(toUserItem(phaseRankUser, index + 1));
                            }
                        }
                        if (hasNext) {
                            items.add(new FooterItem());
                        }
                        // Added after the footer, so when a next page exists the list ends with
                        // FooterItem and then HintItem.
                        items.add(new HintItem());
                        return Observable.just(items);
                    }
                });
    }

    private static UserRankItem toUserItem(HistoryRankPage.PhaseRankUser phaseRankUser, int rankIndex) {
        UserRankItem rankItem = new UserRankItem();
        rankItem.setRank(rankIndex);
        rankItem.setAvatarUrl(phaseRankUser.getAvatarUrl());
        rankItem.setNickName(phaseRankUser.getNickName());
        rankItem.setFinishedCount(phaseRankUser.getFinishedNum());
        return rankItem;
    }
}
