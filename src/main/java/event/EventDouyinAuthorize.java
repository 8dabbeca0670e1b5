/*
 * Carries a Douyin authorization code; null means authorization failed.
 */
package event;

/**
 * 用来传递抖音授权事件的类
 */
public class EventDouyinAuthorize {
    public String authCode;

    public EventDouyinAuthorize(String authCode){
        this.authCode = authCode;
    }
}
