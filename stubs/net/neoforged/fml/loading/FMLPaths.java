// Stand-in for the game's loader, not the loader: the config folder under the game directory.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of("").toAbsolutePath();

    public Path get() { return gameDir.resolve("config"); }

    /** Sets the game directory and makes its config folder. */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
        try {
            Files.createDirectories(CONFIGDIR.get());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
