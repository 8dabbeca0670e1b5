package eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记事件总线的接收方法，
 * 通过注解标记 @EventBusAnnotation 的方式，可以使当前类的多个方法接收事件，
 * 被标记的方法只能有一个参数
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventBusAnnotation {
}
