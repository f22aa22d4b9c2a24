// Stand-in for the WeChat SDK's com.tencent.mm.sdk.constants.ConstantsAPI: the command type
// constant the app compares with.
package com.tencent.mm.sdk.constants;

/**
 * WeChat request/response type constants.
 */
public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
