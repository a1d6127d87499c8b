// Stand-in for the game's loader, not the loader: which side runs.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
