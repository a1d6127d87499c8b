// Stand-in for the game, not the game: names for translation keys, from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private Language() {}

    private static Map<String, String> names;

    /** The name for key, or the key itself when there is none. */
    public static String get(String key) {
        if (names == null) {
            names = new HashMap<>();
            for (Path assets : resources("assets")) {
                try (Stream<Path> spaces = Files.list(assets)) {
                    for (Path lang : spaces.map(p -> p.resolve("lang/en_us.json")).filter(Files::exists).toList())
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet())
                            names.put(e.getKey(), e.getValue().getAsString());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return names.getOrDefault(key, key);
    }

    /** Every folder or file of that name at a class path root (folders on the class path only). */
    public static List<Path> resources(String name) {
        List<Path> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources(name)))
                if (url.getProtocol().equals("file")) out.add(Path.of(url.toURI()));
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
