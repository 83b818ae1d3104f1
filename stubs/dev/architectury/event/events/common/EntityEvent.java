// Stand-in for EntityEvent (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a living entity dying or hurt.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public interface EntityEvent {
    Event<LivingDeath> LIVING_DEATH = EventFactory.createLoop(LivingDeath.class);
    Event<LivingHurt> LIVING_HURT = EventFactory.createLoop(LivingHurt.class);

    interface LivingDeath {
        EventResult die(class_1309 entity, class_1282 source);
    }

    interface LivingHurt {
        EventResult hurt(class_1309 entity, class_1282 source, float amount);
    }
}
