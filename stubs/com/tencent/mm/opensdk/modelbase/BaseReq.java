// Stand-in for WeChat's open SDK (a sign-in service): the base of a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
