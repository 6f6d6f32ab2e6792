/*
 * Holds string keys for usage events, one constant per tracked screen view or tap, and each value
 * is its constant name in lower case. The keys cover the welcome and guide pages, the five guide
 * steps with one pass key per step, purchase page views and taps, purchase outcomes, tab displays,
 * image taps by unlock kind, ad unlocks and image playing time. The class has no logic and only
 * holds these values for callers to pass on.
 */
package com.daltedex.module_pixelpaint.common;

public class UsageConst {
    //欢迎页PV
    public static final String WELCOME_PAGE_PV = "welcome_page_pv";
    //引导页PV
    public static final String SIMPLE_GUIDE_SUBSCRIBE_PAGE_PV = "simple_guide_subscribe_page_pv";
    //点击跳过
    public static final String SIMPLE_GUIDE_CLICK_SKIP = "simple_guide_click_skip";
    //订阅
    public static final String SIMPLE_GUIDE_CLICK_SUBSCRIBE = "simple_guide_click_subscribe";
    //step 1 - 5 page pv
    public static final String SIMPLE_GUIDE_STEP_1 = "simple_guide_step_1";
    /**
     * Step page keys follow simple_guide_step_N, with N running from 1 to 5, so a step index
     * reaches its key only through these fixed names.
     */
    public static final String SIMPLE_GUIDE_STEP_2 = "simple_guide_step_2";
    public static final String SIMPLE_GUIDE_STEP_3 = "simple_guide_step_3";
    public static final String SIMPLE_GUIDE_STEP_4 = "simple_guide_step_4";
    public static final String SIMPLE_GUIDE_STEP_5 = "simple_guide_step_5";

    //step 1 - 5 Next 点击 (pass)
    public static final String SIMPLE_GUIDE_STEP_PASS_1 = "simple_guide_step_pass_1";
    /**
     * Pass keys put pass before the number, so the pass key for step 3 is
     * simple_guide_step_pass_3, which is separate from the page key simple_guide_step_3.
     */
    public static final String SIMPLE_GUIDE_STEP_PASS_2 = "simple_guide_step_pass_2";
    public static final String SIMPLE_GUIDE_STEP_PASS_3 = "simple_guide_step_pass_3";
    public static final String SIMPLE_GUIDE_STEP_PASS_4 = "simple_guide_step_pass_4";
    public static final String SIMPLE_GUIDE_STEP_PASS_5 = "simple_guide_step_pass_5";

    //购买页展示
    public static final String MAIN_PURCHASE_FEATURE_SHOW = "main_purchase_feature_show";
    //购买页点击按钮
    public static final String MAIN_PURCHASE_FEATURE_SUBS_CLICK = "main_purchase_feature_subs_click";
    //购买页点击广告
    public static final String MAIN_PURCHASE_FEATURE_AD_CLICK = "main_purchase_feature_ad_click";


    //订阅成功
    public static final String PURCHASE_SUCCESS = "purchase_success";

    //订阅失败
    public static final String PURCHASE_FAILURE = "purchase_failure";

    //订阅流程点击Subscribe按钮
    public static final String PURCHASE_FLOW = "purchase_flow";

    //显示myWork页面
    public static final String TAB_MYWORK_SHOW = "tab_mywork_show";

    //显示Library Category页面
    public static final String TAB_LIBRARY_CATEGORY_SHOW = "tab_library_category_show";

    //显示Library列表页
    public static final String TAB_LIBRARY_SHOW = "tab_library_show";

    //显示UserUpload列表页
    public static final String TAB_USER_UPLOAD_SHOW = "tab_user_upload_show";

    /**
     * The three image-click keys differ only in their suffix: normal, ad and subscribe.
     */
    public static final String IMAGE_CLICK_NORMAL = "image_click_normal";

    public static final String IMAGE_CLICK_AD = "image_click_ad";

    public static final String IMAGE_CLICK_SUBSCRIBE = "image_click_subscribe";

    public static final String UNLOCK_IMAGE_BY_AD = "unlock_image_by_ad";

    public static final String IMAGE_PLAYING_TIME = "image_playing_time";
}
