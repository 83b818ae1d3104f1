// Stand-in for EventFactory (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): events whose invoker calls every listener in order.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventFactory {
    private EventFactory() {
    }

    /** The invoker stops at the first listener whose CompoundEventResult interrupts, else passes (an EventResult passes too). */
    public static <T> Event<T> createLoop(Class<T> type) {
        List<T> listeners = new CopyOnWriteArrayList<>();
        T invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode")
                    ? System.identityHashCode(proxy) : "Event invoker of " + type.getName();
            }
            for (T listener : listeners) {
                Object result;
                try {
                    result = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Architectury also stops at an interrupting EventResult and returns it; this
                // check stops only on a CompoundEventResult.
                if (result instanceof CompoundEventResult<?> compound && compound.interruptsFurtherEvaluation()) {
                    return compound;
                }
            }
            return method.getReturnType() == CompoundEventResult.class ? CompoundEventResult.pass()
                : method.getReturnType() == EventResult.class ? EventResult.pass() : null;
        }));
        return new Event<>() {
            @Override
            public T invoker() {
                return invoker;
            }

            @Override
            public void register(T listener) {
                listeners.add(listener);
            }
        };
    }
}
