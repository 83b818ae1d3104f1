// Stand-in for PlayerEvent (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a player crafting, picking up or dropping items.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1263;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public interface PlayerEvent {
    Event<CraftItem> CRAFT_ITEM = EventFactory.createLoop(CraftItem.class);
    Event<PickupItem> PICKUP_ITEM_POST = EventFactory.createLoop(PickupItem.class);
    Event<DropItem> DROP_ITEM = EventFactory.createLoop(DropItem.class);

    interface CraftItem {
        void craft(class_1657 player, class_1799 constructed, class_1263 inventory);
    }

    interface PickupItem {
        void pickup(class_1657 player, class_1542 entity, class_1799 stack);
    }

    interface DropItem {
        EventResult drop(class_1657 player, class_1542 entity);
    }
}
