// Stand-in for the game, not the game: the player on the server.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server) {
        this.server = server;
    }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    /**
     * Only the permission level here; the game's also holds the player.
     */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(permissionLevel); }
}
