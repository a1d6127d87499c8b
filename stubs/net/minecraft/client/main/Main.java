// Stand-in for the game, not the game: loads the mods as the loader does, starts the server, logs the
// player in, then plays the game from typed lines on standard input, one input each.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.valrivex.nameless.core.ClientState;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Main {
    private final Minecraft mc = new Minecraft();
    private final MinecraftServer server = new MinecraftServer();
    /** The game's own mappings come first in the options. */
    private final int ownKeys = mc.options.keyMappings.length;
    private final boolean[] wasDown = new boolean[ownKeys];
    private ServerPlayer serverPlayer;
    private int opLevel;
    private boolean creative;
    private String lastMove = "none";
    private double mouseX;
    private double mouseY;

    public static void main(String[] args) throws Exception {
        // The event bus logs through Log4j; its simple logger writes to the console.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // Only --gameDir is read here; the game's launcher parses many more options, such as the
        // user name and window size.
        int at = Arrays.asList(args).indexOf("--gameDir");
        Path gameDir = Path.of(at >= 0 && at + 1 < args.length ? args[at + 1] : "");
        FMLPaths.setGameDir(gameDir);
        Main game = new Main();
        game.centreCursor();
        game.start(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            Screen before = game.mc.gui.screen();
            game.input(line.trim());
            // A screen opened from the game finds the cursor in the middle of the window.
            if (before == null && game.mc.gui.screen() != null) game.centreCursor();
            game.frame(false);
        }
    }

    /** Finds each mod through its neoforge.mods.toml, constructs it and registers its subscribers, then starts. */
    private void start(Path gameDir) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        for (Path toml : Language.resources("META-INF/neoforge.mods.toml")) {
            Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
            if (!id.find()) continue;
            Path root = toml.getParent().getParent();
            List<Class<?>> mods = new ArrayList<>();
            List<Class<?>> subscribers = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader());
                    Mod mod = c.getAnnotation(Mod.class);
                    EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                    if (mod != null && mod.value().equals(id.group(1))) mods.add(c);
                    if (sub != null && sub.modid().equals(id.group(1)) && Arrays.asList(sub.value()).contains(Dist.CLIENT))
                        subscribers.add(c);
                }
            }
            for (Class<?> c : mods) {
                Constructor<?> k = c.getConstructors()[0];
                // Only IEventBus and Dist parameters get values here; NeoForge also supplies the
                // ModContainer, which this loop passes as null.
                k.newInstance(Arrays.stream(k.getParameterTypes())
                        .map(t -> t == IEventBus.class ? modBus : t == Dist.class ? Dist.CLIENT : null).toArray());
            }
            for (Class<?> c : subscribers) NeoForge.EVENT_BUS.register(c);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        mc.options.load(gameDir.resolve("options.txt"));
        modBus.post(new FMLClientSetupEvent());
        ServerLifecycleHooks.setCurrentServer(server);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));
        login();
    }

    private void input(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.split(" ");
        Screen screen = mc.gui.screen();
        switch (words[0]) {
            case "key" -> {
                boolean one = args.length == 1;
                InputConstants.Key key = InputConstants.getKey("key.keyboard." + args[args.length - 1]);
                if (key == InputConstants.UNKNOWN) System.out.println("unknown key: " + rest);
                else {
                    if (one || args[0].equals("down")) key(key, 1);
                    if (one || args[0].equals("up")) key(key, 0);
                }
            }
            case "type" -> rest.chars().forEach(c -> { if (mc.gui.screen() != null) mc.gui.screen().charTyped((char) c); });
            case "mouse" -> {
                mouseX = Double.parseDouble(args[0]);
                mouseY = Double.parseDouble(args[1]);
            }
            case "click" -> {
                if (args.length == 3) {
                    mouseX = Double.parseDouble(args[1]);
                    mouseY = Double.parseDouble(args[2]);
                }
                int button = args[0].equals("right") ? 1 : 0;
                if (screen != null) {
                    screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(button, 0)), false);
                } else {
                    InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
                    KeyMapping.click(key);
                    KeyMapping.set(key, true);
                    KeyMapping.set(key, false);
                }
            }
            case "scroll" -> {
                int notches = Integer.parseInt(rest);
                for (int i = 0; i < Math.abs(notches) && mc.gui.screen() != null; i++)
                    mc.gui.screen().mouseScrolled(mouseX, mouseY, 0, Math.signum(notches));
            }
            case "tick" -> {
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) tick();
            }
            case "frame" -> frame(true);
            case "clipboard" -> {
                if (rest.isEmpty()) System.out.println("clipboard: " + mc.keyboardHandler.getClipboard());
                else mc.keyboardHandler.setClipboard(rest);
            }
            case "command" -> server.performCommand(new CommandSourceStack(4), rest);
            case "op" -> {
                opLevel = Integer.parseInt(rest);
                playerState();
            }
            case "gamemode" -> {
                creative = rest.equals("creative");
                playerState();
            }
            case "logout" -> logout();
            case "login" -> login();
            case "nameless" -> ClientState.connectedToModServer = rest.equals("on");
            default -> System.out.println("unknown input: " + line);
        }
    }

    private void centreCursor() {
        mouseX = mc.getWindow().getGuiScaledWidth() / 2.0;
        mouseY = mc.getWindow().getGuiScaledHeight() / 2.0;
    }

    private void key(InputConstants.Key key, int action) {
        mc.keyboardHandler.keyPress(mc.getWindow().handle(), action, new KeyEvent(key.getValue(), 0, 0));
    }

    /** The game's own key handling, movement input, ClientTickEvent.Post, then the screen's tick. */
    private void tick() {
        KeyMapping[] keys = mc.options.keyMappings;
        if (mc.gui.screen() == null && mc.player != null)
            for (int i = 0; i < ownKeys; i++) while (keys[i].consumeClick()) System.out.println("pressed " + keys[i].getName());
        if (mc.player != null) {
            Options o = mc.options;
            ClientInput in = new ClientInput(
                    new Input(o.keyUp.isDown(), o.keyDown.isDown(), o.keyLeft.isDown(), o.keyRight.isDown(),
                            o.keyJump.isDown(), o.keyShift.isDown(), o.keySprint.isDown()),
                    new Vec2(impulse(o.keyLeft.isDown(), o.keyRight.isDown()), impulse(o.keyUp.isDown(), o.keyDown.isDown()))
                            .normalized());
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(in));
            String move = describe(in);
            if (!move.equals(lastMove)) System.out.println("move: " + move);
            lastMove = move;
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (mc.gui.screen() != null) mc.gui.screen().tick();
        for (int i = 0; i < ownKeys; i++) {
            if (keys[i].isDown() != wasDown[i]) System.out.println((keys[i].isDown() ? "holding " : "let go ") + keys[i].getName());
            wasDown[i] = keys[i].isDown();
        }
    }

    private static float impulse(boolean positive, boolean negative) {
        return positive == negative ? 0 : positive ? 1 : -1;
    }

    private static String describe(ClientInput in) {
        Input k = in.keyPresses;
        String held = (k.forward() ? " forward" : "") + (k.backward() ? " back" : "") + (k.left() ? " left" : "")
                + (k.right() ? " right" : "") + (k.jump() ? " jump" : "") + (k.shift() ? " sneak" : "")
                + (k.sprint() ? " sprint" : "");
        Vec2 v = in.getMoveVector();
        return held.isEmpty() ? "none" : held.trim() + " (" + v.x + ", " + v.y + ")";
    }

    /** Renders one frame, the HUD and then the screen, and prints it when asked. */
    private void frame(boolean print) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        Screen screen = mc.gui.screen();
        if (screen != null) {
            screen.extractBackground(g, (int) mouseX, (int) mouseY, 0);
            screen.extractRenderState(g, (int) mouseX, (int) mouseY, 0);
        }
        if (!print) return;
        System.out.println("frame");
        for (String line : g.lines()) System.out.println("  " + line);
    }

    private void login() {
        if (mc.player != null) return;
        serverPlayer = new ServerPlayer(server);
        // The client and server players are wired straight to each other, with no network
        // connection or handshake between them as in the game.
        LocalPlayer player = new LocalPlayer(new ClientPacketListener(serverPlayer));
        serverPlayer.connection = new ServerGamePacketListenerImpl(player);
        mc.player = player;
        playerState();
        server.getPlayerList().getPlayers().add(serverPlayer);
        System.out.println("logged in");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
    }

    private void logout() {
        if (mc.player == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        if (mc.gui.screen() != null) mc.gui.setScreen(null);
        mc.player = null;
        server.getPlayerList().getPlayers().remove(serverPlayer);
        System.out.println("logged out");
    }

    /** The player's operator level and game mode, on the server and on the client. */
    private void playerState() {
        if (mc.player == null) return;
        mc.player.permissionLevel = serverPlayer.permissionLevel = opLevel;
        mc.player.creative = serverPlayer.creative = creative;
    }
}
