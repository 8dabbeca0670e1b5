package com.bytedance.sdk.open.douyin.model;

import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;

import java.util.ArrayList;

/**
 * Stand-in for the Douyin Open SDK's request to open Douyin's record page.
 */
public class OpenRecord {

    public static class Request extends BaseReq {
        public ArrayList<String> mHashTagList;
        public MicroAppInfo mMicroAppInfo;
        public String mState;
    }
}
