// Stand-in for the game, not the game: a namespaced id such as minecraft:bell.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        Identifier id = valid(namespace, path) ? new Identifier(namespace, path) : null;
        if (id == null) throw new IllegalArgumentException("Bad id: " + namespace + ":" + path);
        return id;
    }

    /** Parses "namespace:path" or a bare path in minecraft; null when malformed. */
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        return valid(namespace, path) ? new Identifier(namespace, path) : null;
    }

    private static boolean valid(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+");
    }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
