// Stand-in for the game, not the game: the player's movement input for one tick.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class ClientInput {
    public Input keyPresses;
    private Vec2 moveVector;

    public ClientInput(Input keyPresses, Vec2 moveVector) {
        this.keyPresses = keyPresses;
        this.moveVector = moveVector;
    }

    public Vec2 getMoveVector() { return moveVector; }
}
