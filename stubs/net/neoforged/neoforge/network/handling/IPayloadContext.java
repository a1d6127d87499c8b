// Stand-in for the game's loader, not the loader: who a payload came from; work runs on the main thread.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    default void enqueueWork(Runnable work) { work.run(); }
}
