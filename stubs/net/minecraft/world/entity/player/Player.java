// Stand-in for the game, not the game: a player's permission level and game mode.
package net.minecraft.world.entity.player;

public abstract class Player {
    public int permissionLevel;
    public boolean creative;

    public String getName() { return "Player"; }

    public boolean isCreative() { return creative; }
}
