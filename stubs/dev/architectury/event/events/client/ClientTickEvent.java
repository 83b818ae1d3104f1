// Stand-in for ClientTickEvent (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the client tick event.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_310;

public interface ClientTickEvent<T> {
    Event<Client> CLIENT_POST = EventFactory.createLoop(Client.class);

    void tick(T instance);

    interface Client extends ClientTickEvent<class_310> {
    }
}
