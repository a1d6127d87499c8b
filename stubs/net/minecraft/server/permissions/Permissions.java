// Stand-in for the game, not the game: the permission keywheel checks.
package net.minecraft.server.permissions;

public final class Permissions {
    private Permissions() {}

    public static final Permission COMMANDS_GAMEMASTER = new Permission(2);
}
