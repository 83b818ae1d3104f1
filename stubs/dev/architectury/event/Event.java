// Stand-in for Event (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): listeners of one kind and an invoker that calls them.
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);
}
