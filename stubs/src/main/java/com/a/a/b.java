package com.a.a;

// Stand-in for the event bus that event/EventPoster wraps (obfuscated name): a = register,
// b = unregister, c = post. A posted event goes, on the posting thread, to every public method
// named onEvent of a registered object whose single parameter accepts the event.

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public void a(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void b(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void c(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().equals("onEvent") && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
