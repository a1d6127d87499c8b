// Stand-in for the game, not the game: who runs a command, at what level; replies are printed.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final int level;

    public CommandSourceStack(int level) {
        this.level = level;
    }

    public boolean hasPermission(int level) { return this.level >= level; }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println("reply: " + message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println("error: " + message.getString());
    }
}
