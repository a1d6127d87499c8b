// Stand-in for the game's loader, not the loader: the player's movement input, before the player moves.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.ClientInput;
import net.neoforged.bus.api.Event;

public class MovementInputUpdateEvent extends Event {
    private final ClientInput input;

    public MovementInputUpdateEvent(ClientInput input) {
        this.input = input;
    }

    public ClientInput getInput() { return input; }
}
