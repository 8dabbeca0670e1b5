package com.bytedance.sdk.open.aweme.common.model;

/**
 * Stand-in for the Douyin Open SDK's answer base: error code 0 is success, -2 a cancel.
 */
public class BaseResp {

    public static final int SUCCESS = 0;
    public static final int CANCEL = -2;

    private final int type;
    public int errorCode;
    public String errorMsg;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public boolean isCancel() {
        return errorCode == CANCEL;
    }
}
