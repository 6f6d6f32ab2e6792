/*
 * Shows a fixed current-ranking list that is handed in when the fragment is created. newInstance
 * puts the list into the arguments bundle and onCreate reads it back. onViewCreated then wires a
 * CurrentRankingAdapter into the RecyclerView, feeds it the list and tints the page background.
 */
package com.game.matrix_pixelmoney.ranking.page;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.ranking.list.UserRankItem;

import java.util.ArrayList;
import java.util.List;

public class CurrentRankingFragment extends Fragment {

    private static final String KEY_RANKING_INFO = "KEY_RANKING_INFO";

    private CurrentRankingAdapter    adapter;
    private List<UserRankItem> rankingInfo;

    public CurrentRankingFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the list through arguments rather than a field lets the framework restore it when it
     * recreates the fragment.
     */
    public static CurrentRankingFragment newInstance(ArrayList<UserRankItem> rankingInfo) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_RANKING_INFO, rankingInfo);
        CurrentRankingFragment fragment = new CurrentRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankingInfo = getArguments().getParcelableArrayList(KEY_RANKING_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_current, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new CurrentRankingAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setItems(rankingInfo);
        // Colours the page behind the rows by the parity of the list size, the opposite shade to
        // the one the adapter uses for that parity. With 5 items the background is #FFEBDE, the
        // colour the adapter gives even ranks.
        if (rankingInfo != null && getView() != null) {
            if (rankingInfo.size() % 2 == 1) {
                getView().setBackgroundColor(Color.parseColor("#FFEBDE"));
            } else {
                getView().setBackgroundColor(Color.parseColor("#FFE2CC"));
            }
        }
    }
}
