// Stand-in for the game, not the game: the game's own key mappings, then every one a mod registered.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.Identifier;

public class Options {
    public final KeyMapping keyUp = key("key.forward", 26, "movement");
    public final KeyMapping keyDown = key("key.back", 22, "movement");
    public final KeyMapping keyLeft = key("key.left", 4, "movement");
    public final KeyMapping keyRight = key("key.right", 7, "movement");
    public final KeyMapping keyJump = key("key.jump", 44, "movement");
    public final KeyMapping keyShift = key("key.sneak", 225, "movement");
    public final KeyMapping keySprint = key("key.sprint", 224, "movement");
    public final KeyMapping keyInventory = key("key.inventory", 8, "inventory");
    public final KeyMapping keyChat = key("key.chat", 23, "multiplayer");
    public final KeyMapping keyDrop = key("key.drop", 20, "inventory");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, category("gameplay"));
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, category("gameplay"));
    public KeyMapping[] keyMappings = {keyUp, keyDown, keyLeft, keyRight, keyJump, keyShift, keySprint,
            keyInventory, keyChat, keyDrop, keyAttack, keyUse};

    private static KeyMapping key(String name, int code, String category) {
        return new KeyMapping(name, InputConstants.Type.KEYBOARD, code, category(category));
    }

    private static KeyMapping.Category category(String path) {
        return new KeyMapping.Category(Identifier.fromNamespaceAndPath("minecraft", path));
    }

    /** Reads the key bindings saved in options.txt, lines such as key_key.jump:key.keyboard.space. */
    public void load(Path file) {
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file)) {
                int colon = line.indexOf(':');
                if (!line.startsWith("key_") || colon < 0) continue;
                for (KeyMapping km : keyMappings)
                    if (km.getName().equals(line.substring(4, colon))) km.setKey(InputConstants.getKey(line.substring(colon + 1)));
            }
        } catch (IOException e) {
            // The stub rethrows a read error; the game's options load catches it, logs the failure
            // and goes on.
            throw new UncheckedIOException(e);
        }
        KeyMapping.resetMapping();
    }
}
