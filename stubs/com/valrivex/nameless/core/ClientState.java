// Stand-in for the Nameless mod, not that mod: its flag for a connection to its server, which keywheel reads by reflection.
package com.valrivex.nameless.core;

public final class ClientState {
    private ClientState() {}

    public static boolean connectedToModServer;
}
