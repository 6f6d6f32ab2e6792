/*
 * Shared contract for the large and small check-in tiles. A caller can fill in, mark, switch to
 * the lottery panel and read back any tile the same way, whichever layout it inflates.
 */
package com.daltedex.module_pixelpaint.view.checkin;

import android.view.View;

public interface ICheckinItemView {

    /**
     * 初始化控件
     */
    void initView();

    /**
     * 设置是否已签到
     */
    void setChecked(boolean isChecked);

    /**
     * 设置奖励内容
     */
    void setPrize(int propType, int awardType, int checkinDay);

    /**
     * 设置签到点击监听
     */
    void setClickListener(View.OnClickListener clickListener);

    /**
     * 获取奖励类型
     */
    int getAwardType();

    /**
     * 获取道具类型
     */
    int getPropType();

    /**
     * 获取签到天数
     */
    int getCheckinDay();

    /**
     * 设置是否显示抽奖转盘
     */
    void setGoToLottery(boolean goToLottery);
}
