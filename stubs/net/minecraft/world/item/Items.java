// Stand-in for the game, not the game: the item keywheel names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    private Items() {}

    public static final Item AIR = BuiltInRegistries.ITEM.get(Identifier.fromNamespaceAndPath("minecraft", "air")).orElseThrow().value();
}
