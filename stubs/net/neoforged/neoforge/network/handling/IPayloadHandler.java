// Stand-in for the game's loader, not the loader: handles a payload that arrived.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
