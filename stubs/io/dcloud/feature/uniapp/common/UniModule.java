package io.dcloud.feature.uniapp.common;

/**
 * Stand-in for the uni-app runtime's base of a native module; the runtime sets mUniSDKInstance.
 */
public abstract class UniModule {

    public UniSDKInstance mUniSDKInstance;
}
