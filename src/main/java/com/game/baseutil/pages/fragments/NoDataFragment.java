/*
 * Shows an empty-state page whose text and image come from the arguments Bundle written by
 * newInstance. The views are looked up in onViewCreated and filled right away, so the arguments
 * are read only when the view is first built.
 */
package com.game.baseutil.pages.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;

public class NoDataFragment extends BaseFragment {

    private ImageView imageView;
    private TextView textView;
    private TextView subTextView;

    /**
     * The image id is always stored here, so the containsKey check in initializeData is true for
     * every instance built by this method.
     */
    public static NoDataFragment newInstance(String pageName, String text, int imageId){
        NoDataFragment fragment = new NoDataFragment();
        Bundle args = new Bundle();
        args.putString("extra_page_name", pageName);
        args.putString("extra_text", text);
        args.putInt("extra_image_id", imageId);
        fragment.setArguments(args);
        return fragment;
    }

    public NoDataFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_frag_no_data, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getView() != null){
            getView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView returns, so the inflated children already exist.
        // initializeData needs all three fields set before it runs.
        imageView = (ImageView) view.findViewById(R.id.frag_no_data_image);
        textView = (TextView) view.findViewById(R.id.frag_no_data_text);
        subTextView = (TextView) view.findViewById(R.id.frag_no_data_sub_text);
        initializeData();
    }

    private void initializeData() {
        // The arguments are used without a null check, so instances must come from newInstance
        // rather than from the bare constructor.
        Bundle args = getArguments();
        String text = args.getString("extra_text");
        // A null or empty text keeps whatever text the layout already defines.
        if(!TextUtils.isEmpty(text)){
            textView.setText(text);
        }
        if(args.containsKey("extra_image_id")) {
            int imageId = args.getInt("extra_image_id");
            imageView.setImageResource(imageId);
        }
    }

}
