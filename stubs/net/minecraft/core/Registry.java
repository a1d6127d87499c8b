// Stand-in for the game, not the game: values by id, in the order registered.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class Registry<T> implements Iterable<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new HashMap<>();

    public void register(Identifier id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    public Optional<Holder<T>> get(Identifier id) {
        T value = byId.get(id);
        return value == null ? Optional.empty() : Optional.of(() -> value);
    }

    /**
     * Unknown values give null here; the game's item registry gives its default key.
     */
    public Identifier getKey(T value) { return ids.get(value); }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }
}
