/*
 * Shows a story chapter's title and text taken from the launching intent. A tap on the story area
 * opens DrawActivity for the same material id and then closes this page. Both the page opening and
 * the click are recorded through StatRecorder with that id.
 */
package com.daltedex.module_pixelpaint.storyline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.ExecutorServiceManager;

public class ChapterActivity extends BaseAppCompatActivity {
    /**
     * Extra keys read in onCreate; MATERIAL_ID is passed on to DrawActivity and used as the stat
     * value.
     */
    public static final String MATERIAL_ID = "MATERIAL_ID";
    public static final String MATERIAL_TITLE = "MATERIAL_TITLE";
    public static final String MATERIAL_CONTENT = "MATERIAL_CONTENT";
    public static final String NEED_INTERACTION_AD = "NEED_INTERACTION_AD";
    View mChapter;
    private TextView mChapterTitle;
    private TextView mChapterContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.activity_chapter);
        mChapter = findViewById(R.id.fl_story);
        mChapterTitle = findViewById(R.id.tv_title);
        mChapterContent = findViewById(R.id.tv_content);
        String mId = getIntent().getStringExtra(MATERIAL_ID);
        String mMaterialTitle = getIntent().getStringExtra(MATERIAL_TITLE);
        String mMaterialContent = getIntent().getStringExtra(MATERIAL_CONTENT);
        // A missing extra reads as false, and the value goes to DrawActivity unchanged.
        boolean need = getIntent().getBooleanExtra(NEED_INTERACTION_AD, false);
        // Null and empty extras both show as empty text.
        mChapterTitle.setText(TextUtils.isEmpty(mMaterialTitle) ? "" : mMaterialTitle);
        mChapterContent.setText(TextUtils.isEmpty(mMaterialContent) ? "" : mMaterialContent);
        mChapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is removed on the first tap, so a quick second tap cannot launch
                // DrawActivity again before finish takes effect.
                mChapter.setOnClickListener(null);
                DrawActivity.startActivity(ChapterActivity.this, mId, need, false, true);
                finish();
                // The click stat is submitted to an executor from ExecutorServiceManager and runs
                // off the UI thread, after finish has already been called.
                ExecutorServiceManager.getIns().getExecutorService().submit(new Runnable() {
                    @Override
                    public void run() {
                        StatRecorder.record(StatConst.MATRIX_PATH, "click_chapter_content", mId);
                    }
                });
            }
        });
        StatRecorder.record(StatConst.MATRIX_PATH, "open_page_chapter", mId);
    }
}
