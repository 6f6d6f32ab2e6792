package com.daltedex.module_pixelpaint.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.adapter.MyWorkAdapter;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品: the pictures the user has worked on, two a row; a card opens the picture, its buttons
 * delete it or start it over. The list is read again each time the page comes back.
 */
public class MyWorkFragment extends LazyFragment {

    private static MyWorkFragment sFragment;

    private RecyclerView mList;
    private View mEmpty;
    private MyWorkAdapter mAdapter;

    /** The page last shown, which the adapter tells that the list ran empty. */
    public static MyWorkFragment getFragment() {
        return sFragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.pp_core_fragment_mywork;
    }

    @Override
    protected void lazyLoad() {
        sFragment = this;
        mList = mRootView.findViewById(R.id.pp_core_mywork_list);
        mEmpty = mRootView.findViewById(R.id.pp_core_mywork_empty);
        mList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new MyWorkAdapter(getContext(), loadWorks());
        mAdapter.setOnItemClickListener(new MyWorkAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position, String imageId) {
                DrawActivity.startActivity(getContext(), imageId);
            }

            @Override
            public void onDeleteClick(int position, String imageId) {
                ImageFileHelper.deleteMyworkImage(getContext(), imageId);
                mAdapter.deleteImageByPosition(position);
            }

            @Override
            public void onRefreshClick(int position, String imageId) {
                ImageFileHelper.refreshMyworkImage(getContext(), imageId);
                mAdapter.refreshImageByPosition(position);
            }
        });
        mList.setAdapter(mAdapter);
        updateEmptyBg();
    }

    @Override
    public void onResume() {
        super.onResume();
        sFragment = this;
        if (mAdapter != null) {
            mAdapter.setData(loadWorks());
            mAdapter.notifyDataSetChanged();
            updateEmptyBg();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sFragment == this) {
            sFragment = null;
        }
    }

    public void showEmptyBg() {
        if (mEmpty != null) {
            mEmpty.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        }
    }

    private void updateEmptyBg() {
        if (mAdapter.getItemCount() == 0) {
            showEmptyBg();
        } else {
            mEmpty.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
        }
    }

    private List<ImageWorkInfo> loadWorks() {
        return new ArrayList<>(DbHelper.queryAllImageProgress());
    }
}
