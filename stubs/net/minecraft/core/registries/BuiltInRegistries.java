// Stand-in for the game, not the game: the game's items, air and a few dozen others.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Any other vanilla id is absent here, while the game's registry holds every vanilla item.
        for (String id : ("air stone dirt oak_log oak_planks torch lantern chest crafting_table furnace bed "
                + "diamond emerald iron_ingot gold_ingot redstone diamond_sword diamond_pickaxe bow arrow shield "
                + "compass clock map spyglass bucket water_bucket bread apple ender_pearl ender_eye firework_rocket "
                + "elytra totem_of_undying name_tag bell feather note_block paper book writable_book armor_stand "
                + "oak_sign").split(" "))
            ITEM.register(Identifier.fromNamespaceAndPath("minecraft", id), new Item());
    }
}
