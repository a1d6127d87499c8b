// Stand-in for the game, not the game: the server with its players and commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public PlayerList getPlayerList() { return playerList; }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public void performCommand(CommandSourceStack source, String command) {
        // Only syntax errors are reported here, while the game also reports other exceptions a
        // command throws.
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }
}
