/*
 * Builds the body that LoginService.thirdAuthLogin posts for a Weixin login. The app group and
 * account type sit at the top level, and the app id and authorization code sit in the nested
 * WeixinParam.
 */
package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ThirdLoginParam {

    public static final String TYPE_WEIXIN = "com.daltedex.auth.weixin";

    public String account_group;
    public String account_type;
    public WeixinParam weixin;


    public static ThirdLoginParam obtainWeixinParam(String code) {
        ThirdLoginParam weixinParam = new ThirdLoginParam();
        weixinParam.account_group = BaseUtil.getBasePackageInfo().appGroup;
        weixinParam.account_type = TYPE_WEIXIN;
        WeixinParam subParam = new WeixinParam();
        subParam.app_id = BaseUtil.getBasePackageInfo().weixinAppId;
        subParam.code = code;
        weixinParam.weixin = subParam;
        return weixinParam;
    }

    static class WeixinParam {
        public String app_id;
        public String code;
    }
}
