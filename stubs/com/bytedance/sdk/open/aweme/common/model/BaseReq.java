package com.bytedance.sdk.open.aweme.common.model;

/**
 * Stand-in for the Douyin Open SDK's request base: the activity that Douyin answers to.
 */
public abstract class BaseReq {

    public String callerLocalEntry;
}
