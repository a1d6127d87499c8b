// Stand-in for the game's loader, not the loader: mods add their key categories and mappings to the options.
package net.neoforged.neoforge.client.event;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;
    private final Set<KeyMapping.Category> categories = new HashSet<>();

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void registerCategory(KeyMapping.Category category) {
        categories.add(category);
    }

    /** A mod's mapping goes in a category it registered. */
    public void register(KeyMapping mapping) {
        if (!categories.contains(mapping.getCategory()))
            throw new IllegalStateException("Unregistered category " + mapping.getCategory().id() + " for " + mapping.getName());
        options.keyMappings = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
        options.keyMappings[options.keyMappings.length - 1] = mapping;
    }
}
