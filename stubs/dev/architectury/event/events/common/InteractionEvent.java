// Stand-in for InteractionEvent (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a player using the item in a hand.
package dev.architectury.event.events.common;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public interface InteractionEvent {
    Event<RightClickItem> RIGHT_CLICK_ITEM = EventFactory.createLoop(RightClickItem.class);

    interface RightClickItem {
        CompoundEventResult<class_1799> click(class_1657 player, class_1268 hand);
    }
}
