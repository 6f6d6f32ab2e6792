/*
 * Subclasses TouchLifePageActivity without adding any behavior, and only publishes four public
 * string constants that other code can share as keys.
 */
package com.daltedex.smartdialer.feedsNew;

import com.daltedex.smartdialer.touchlife.TouchLifePageActivity;

public class FindNewsBrowserActivity extends TouchLifePageActivity{

    public static final String FROM_FIND_NEWS_LIST_ACTIVITY = "from_find_news_list_activity";
    public static final String BACK_TO_FEEDS_LIST = "back_to_feeds_list";

    public static final String LOAD_STATUS = "fnb_load_status";
    public static final String LOAD_START = "fnb_load_start";

}
