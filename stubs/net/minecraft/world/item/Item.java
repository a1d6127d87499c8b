// Stand-in for the game, not the game: an item type; its id is its registry key.
package net.minecraft.world.item;

public class Item {
}
