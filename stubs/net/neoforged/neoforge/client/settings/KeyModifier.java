// Stand-in for the game's loader, not the loader: a modifier key a mapping needs.
package net.neoforged.neoforge.client.settings;

public enum KeyModifier {
    CONTROL, SHIFT, ALT, NONE
}
