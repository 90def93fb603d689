/* Stand-in for Forge's EventBus (host, plain): registers an object's @SubscribeEvent instance methods
 * or a class's static ones, and posts an event to every subscriber of its type, HIGHEST first. */
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class EventBus {
    private final List<Listener> listeners = new ArrayList<>();

    public synchronized void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            // Other parameter counts are silently skipped; Forge throws IllegalArgumentException
            // for them.
            if (subscription != null && method.getParameterCount() == 1
                    && Modifier.isStatic(method.getModifiers()) == isClass) {
                this.listeners.add(new Listener(target, method, subscription.priority()));
            }
        }
        this.listeners.sort(Comparator.comparing(listener -> listener.priority));
    }

    /**
     * Returns void with no cancellation, unlike Forge's post, which returns whether the event was
     * cancelled.
     */
    public void post(Object event) {
        List<Listener> current;
        synchronized (this) {
            current = new ArrayList<>(this.listeners);
        }
        for (Listener listener : current) {
            if (listener.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.method.invoke(listener.target instanceof Class ? null : listener.target, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }

    private static final class Listener {
        private final Object target;
        private final Method method;
        private final EventPriority priority;

        private Listener(Object target, Method method, EventPriority priority) {
            this.target = target;
            this.method = method;
            this.priority = priority;
        }
    }
}
