/*
 * Holds a subscriber's reflected Method together with the event class it receives; both are set
 * once in the constructor and only read afterwards.
 */
package eventbus;

import java.lang.reflect.Method;

/**
 * 订阅者中被 @EventBusAnnotation 标记的方法及其接收的事件类型
 */
public class SubscriberMethod {

    private final Method method;
    private final Class<?> eventType;

    public SubscriberMethod(Method method, Class<?> eventType) {
        this.method = method;
        this.eventType = eventType;
    }

    public Method getMethod() {
        return method;
    }

    public Class<?> getEventType() {
        return eventType;
    }
}
