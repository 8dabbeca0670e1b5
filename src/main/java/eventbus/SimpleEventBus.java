/*
 * Process-wide singleton that maps each registered subscriber object to its @EventBusAnnotation
 * methods, found by reflection when it registers. post delivers an event to every cached method
 * whose single parameter type is assignable from the event's class, working from a snapshot of
 * subscribers so handlers may unregister mid-delivery. Handler exceptions are printed rather than
 * rethrown.
 */
package eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 简单的事件总线
 * 注意：只适合单进程项目使用，多进程项目需要改写；
 * 接收事件的方法需通过注解标记 @EventBusAnnotation，可以使当前类的多个方法接收事件
 * */
public class SimpleEventBus {

    /**
     * Keys are subscriber objects (matched by equals/hashCode); values are their cached handler
     * methods. The HashMap is used without locking.
     */
    private final Map<Object, List<SubscriberMethod>> subscriberMap;

    private SimpleEventBus() {
        subscriberMap = new HashMap<>();
    }

    /**
     * The holder class is initialized on first getInstance, giving one lazily created instance.
     */
    private static class SimpleEventBusHolder {
        private static final SimpleEventBus INSTANCE = new SimpleEventBus();
    }

    public static SimpleEventBus getInstance() {
        return SimpleEventBusHolder.INSTANCE;
    }

    /**
     * 注册订阅者
     * 通过反射查找被 @EventBusAnnotation 注解的方法
     */
    public void register(Object subscriber) {
        Class<?> clazz = subscriber.getClass();
        // Registering the same subscriber twice keeps one entry and does not rescan.
        List<SubscriberMethod> subscriberMethods = subscriberMap.get(subscriber);
        if (subscriberMethods == null) {
            subscriberMethods = findSubscriberMethods(clazz);
            subscriberMap.put(subscriber, subscriberMethods);
        }
    }

    /**
     * 取消订阅者的注册
     */
    public void unregister(Object subscriber) {
        // A null subscriber throws; an unregistered one is ignored.
        Objects.requireNonNull(subscriber);
        List<SubscriberMethod> subscriberMethods = subscriberMap.get(subscriber);
        if (subscriberMethods != null) {
            subscriberMap.remove(subscriber);
        }
    }

    /**
     * 发送事件给订阅者
     */
    public void post(Object event) {
        Class<?> eventType = event.getClass();
        // 遍历副本，订阅者在接收事件时可能取消注册
        for (Object subscriber : new ArrayList<>(subscriberMap.keySet())) {
            List<SubscriberMethod> subscriberMethods = subscriberMap.get(subscriber);
            if (subscriberMethods != null && !subscriberMethods.isEmpty()) {
                for (SubscriberMethod method : subscriberMethods) {
                    // 只调用参数类型与事件类型匹配的方法
                    if (method.getEventType().isAssignableFrom(eventType)) {
                        invokeMethod(method, subscriber, event);
                    }
                }
            }
        }
    }

    /**
     * 查找订阅者所有被 @EventBusAnnotation 注解的方法
     */
    private List<SubscriberMethod> findSubscriberMethods(Class<?> clazz) {
        List<SubscriberMethod> subscriberMethods = new ArrayList<>();
        // Only methods declared on the subscriber's own class are scanned; inherited ones are not
        // found.
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            EventBusAnnotation eventBusAnnotation = method.getAnnotation(EventBusAnnotation.class);
            if (eventBusAnnotation != null) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length != 1) {
                    // Thrown during register before anything is stored, so the subscriber stays
                    // unregistered.
                    throw new RuntimeException("EventBus只能接收一个参数");
                }
                Class<?> eventType = parameterTypes[0];
                SubscriberMethod subscriberMethod = new SubscriberMethod(method, eventType);
                subscriberMethods.add(subscriberMethod);
            }
        }
        return subscriberMethods;
    }

    /**
     * 调用订阅者的方法
     */
    private void invokeMethod(SubscriberMethod method, Object subscriber, Object event) {
        try {
            // Exceptions, including those thrown inside the handler, are printed and delivery
            // continues with the next method.
            method.getMethod().invoke(subscriber, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
