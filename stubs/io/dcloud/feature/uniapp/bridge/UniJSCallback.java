package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app runtime's callback that hands a module's answer back to JavaScript.
 */
public interface UniJSCallback {

    void invoke(Object data);
}
