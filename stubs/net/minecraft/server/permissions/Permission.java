// Stand-in for the game, not the game: a permission, granted from an operator level up.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
