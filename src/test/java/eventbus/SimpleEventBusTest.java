/*
 * Checks SimpleEventBus delivery. A posted event reaches each registered method marked
 * @EventBusAnnotation whose single parameter type accepts it, and nothing reaches an unregistered
 * subscriber. A marked method with two parameters makes register throw.
 */
package eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SimpleEventBusTest {

    static class Subscriber {
        final List<Object> got = new ArrayList<>();

        @EventBusAnnotation
        public void onText(String event) {
            got.add(event);
        }

        @EventBusAnnotation
        public void onNumber(Number event) {
            got.add(event);
        }
    }

    static class TwoParameters {
        @EventBusAnnotation
        public void on(String a, String b) {
        }
    }

    /**
     * getInstance may hand every test the same bus, so each test unregisters its subscriber to
     * keep later posts away from it.
     */
    private final SimpleEventBus bus = SimpleEventBus.getInstance();

    @Test
    public void postReachesAnAnnotatedMethod() {
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        bus.post("event");
        bus.unregister(subscriber);
        assertEquals(List.of("event"), subscriber.got);
    }

    @Test
    public void deliveryFollowsTypeAndRegistration() {
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        // 42 is boxed to Integer, a Number, so onNumber takes it. 'c' becomes a Character, which
        // is neither String nor Number, so it reaches no method.
        bus.post(42);
        bus.post('c');
        bus.unregister(subscriber);
        bus.post("after");
        assertEquals(List.of(42), subscriber.got);
    }

    @Test
    public void registerRejectsTwoParameters() {
        assertThrows(RuntimeException.class, () -> bus.register(new TwoParameters()));
    }
}
