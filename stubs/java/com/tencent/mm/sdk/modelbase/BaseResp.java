// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer to a
// request.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer, handed to IWXAPIEventHandler.onResp. errCode 0 = success, -2 = user cancelled.
 */
public class BaseResp {

    public int errCode;
    public String errStr;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    /** The command type of the request answered, see ConstantsAPI. */
    public int getType() {
        return type;
    }
}
