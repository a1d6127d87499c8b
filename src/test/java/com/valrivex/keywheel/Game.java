package com.valrivex.keywheel;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Plays the stand-in game with the mod loaded, in a process of its own, from typed lines. */
final class Game {
    private Game() {}

    /** What the game printed for the lines. */
    static String play(Path gameDir, String... lines) throws Exception {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", gameDir.toString())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (Writer in = new OutputStreamWriter(p.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) in.write(line + "\n");
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    /** The last frame printed. */
    static String lastFrame(String out) {
        return out.substring(out.lastIndexOf("frame\n"));
    }

    /** A config with one profile whose pages hold the given slots, as JSON arrays; the first page is active. */
    static void config(Path gameDir, String settings, String... pageSlots) throws IOException {
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < pageSlots.length; i++)
            pages.append(i == 0 ? "" : ",").append("{\"name\":\"Page ").append(i + 1).append("\",\"count\":8,\"slots\":").append(pageSlots[i]).append("}");
        write(gameDir.resolve("config/keywheel.json"),
                "{" + settings + "\"profiles\":[{\"name\":\"Main\",\"pages\":[" + pages + "]}]}");
    }

    /** Binds key mappings in options.txt, each as name:key, e.g. key.keywheel.page.2:2. */
    static void bind(Path gameDir, String... bindings) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String b : bindings) text.append("key_").append(b.replace(":", ":key.keyboard.")).append('\n');
        write(gameDir.resolve("options.txt"), text.toString());
    }

    static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
