// Stand-in for the game, not the game: the player on the client.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientPacketListener connection) {
        this.connection = connection;
    }

    /**
     * This prints the text, where the game shows it above the hotbar.
     */
    public void sendOverlayMessage(Component message) {
        System.out.println("overlay: " + message.getString());
    }

    public PermissionSet permissions() { return new PermissionSet(permissionLevel); }
}
