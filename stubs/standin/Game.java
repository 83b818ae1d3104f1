// Stand-in for the Minecraft client with Fabric Loader (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): starts the mod in a one-player world and plays input lines.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1132;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3445;
import net.minecraft.class_3468;
import net.minecraft.class_342;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_447;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * The host's part: Fabric's start (mixins, then the main and client entrypoints of
 * fabric.mod.json), the integrated server with the local player, and the input of a player, one
 * action a line (see HOST.md). {@link #start} does the start once per JVM; {@link #execute} plays
 * one line.
 */
public final class Game {
    /**
     * Only these names resolve to GLFW key codes; any other key that GLFW defines gives null here
     * and is reported as an unknown action.
     */
    private static final Map<String, Integer> KEYS = new HashMap<>();
    private static Game instance;

    static {
        for (char c = 'A'; c <= 'Z'; c++) {
            KEYS.put(String.valueOf(c), (int) c);
        }
        for (char c = '0'; c <= '9'; c++) {
            KEYS.put(String.valueOf(c), (int) c);
        }
        KEYS.put("SPACE", 32);
        KEYS.put("ESCAPE", 256);
        KEYS.put("ENTER", 257);
        KEYS.put("TAB", 258);
        KEYS.put("BACKSPACE", 259);
        KEYS.put("INSERT", 260);
        KEYS.put("DELETE", 261);
        KEYS.put("RIGHT", 262);
        KEYS.put("LEFT", 263);
        KEYS.put("DOWN", 264);
        KEYS.put("UP", 265);
        KEYS.put("PAGE_UP", 266);
        KEYS.put("PAGE_DOWN", 267);
        KEYS.put("HOME", 268);
        KEYS.put("END", 269);
        for (int i = 1; i <= 12; i++) {
            KEYS.put("F" + i, 289 + i);
        }
        KEYS.put("KP_ENTER", 335);
        KEYS.put("LEFT_SHIFT", 340);
        KEYS.put("LEFT_CONTROL", 341);
        KEYS.put("LEFT_ALT", 342);
    }

    private final Path gameDir;
    private final class_310 client;
    private final class_1132 server;
    /** The mouse's last position in GUI coordinates (from hover, click, release, drag or scroll). */
    private double mouseX = -1, mouseY = -1;

    private Game(Path gameDir, class_310 client, class_1132 server) {
        this.gameDir = gameDir;
        this.client = client;
        this.server = server;
    }

    /** Starts the game in the given directory; later calls return the game already started. */
    public static synchronized Game start(Path gameDir) {
        if (instance != null) {
            return instance;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            Files.createDirectories(gameDir);
            class_310 mc = new class_310(gameDir.toFile());
            JsonObject modJson = readModJson();
            JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
            MixinApplier.apply();
            List<Object> mains = instantiate(entrypoints, "main");
            List<Object> clients = instantiate(entrypoints, "client");
            for (Object main : mains) {
                ((ModInitializer) main).onInitialize();
            }
            for (Object clientEntry : clients) {
                ((ClientModInitializer) clientEntry).onInitializeClient();
            }
            class_1132 server = new class_1132(gameDir.resolve("saves").resolve("world"));
            mc.setServer(server);
            // Listeners get a null build context and a null environment, whereas Architectury
            // passes both to CommandRegistrationEvent listeners.
            CommandRegistrationEvent.EVENT.invoker().register(server.dispatcher, null, null);
            class_3222 host = server.join("Player");
            mc.field_1724 = new class_746(host);
            mc.field_1687 = server.level;
            instance = new Game(gameDir, mc, server);
            System.out.println("Game started: " + host.method_5477().getString() + " in " + gameDir);
            return instance;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in game could not start", e);
        }
    }

    private static JsonObject readModJson() throws IOException {
        InputStream in = Game.class.getClassLoader().getResourceAsStream("fabric.mod.json");
        if (in == null) {
            throw new IOException("fabric.mod.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static List<Object> instantiate(JsonObject entrypoints, String kind) throws ReflectiveOperationException {
        List<Object> result = new ArrayList<>();
        if (entrypoints == null || !entrypoints.has(kind)) {
            return result;
        }
        JsonArray names = entrypoints.getAsJsonArray(kind);
        for (JsonElement name : names) {
            String className = name.isJsonObject() ? name.getAsJsonObject().get("value").getAsString() : name.getAsString();
            // Only a plain class name with a no-argument constructor is handled, and an object
            // entry's adapter is ignored; Fabric Loader also resolves Class::member references and
            // language adapters.
            result.add(Class.forName(className).getDeclaredConstructor().newInstance());
        }
        return result;
    }

    public class_310 client() {
        return this.client;
    }

    public class_1132 server() {
        return this.server;
    }

    /** Starts the game in args[0] (default "run") and plays the lines of standard input until quit. */
    public static void main(String[] args) throws IOException {
        Game game = start(Paths.get(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                game.execute(line);
            } catch (RuntimeException e) {
                System.out.println("[crash] " + e);
                e.printStackTrace();
            }
            System.out.flush();
            if (line.trim().equals("quit")) {
                break;
            }
        }
    }

    /** Plays one action line (see HOST.md). Blank lines and lines starting with '#' do nothing. */
    public void execute(String line) {
        String trimmed = line.strip();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return;
        }
        if (trimmed.startsWith("/")) {
            this.server.runCommand(this.server.getHost(), trimmed.substring(1));
            this.frame();
            return;
        }
        int space = trimmed.indexOf(' ');
        String action = space < 0 ? trimmed : trimmed.substring(0, space);
        String rest = space < 0 ? "" : trimmed.substring(space + 1);
        String[] args = rest.isBlank() ? new String[0] : rest.strip().split("\\s+");
        try {
            switch (action) {
                case "key" -> this.key(args);
                case "bind" -> this.bind(args, line);
                case "hover" -> this.mouse(args, 2, (s, a) -> { });
                case "tick" -> this.tick(args.length > 0 ? Integer.parseInt(args[0]) : 1);
                case "click" -> this.mouse(args, 2, (s, a) -> s.method_25402(d(a[0]), d(a[1]), button(a)));
                case "release" -> this.mouse(args, 2, (s, a) -> s.method_25406(d(a[0]), d(a[1]), button(a)));
                case "drag" -> this.mouse(args, 4, (s, a) -> s.method_25403(d(a[0]), d(a[1]), 0, d(a[2]), d(a[3])));
                case "scroll" -> this.mouse(args, 3, (s, a) -> s.method_25401(d(a[0]), d(a[1]), d(a[2])));
                case "type" -> this.type(typedText(line));
                case "screen" -> this.printScreen();
                case "shot" -> this.shot(rest.strip());
                case "open" -> this.open(args, line);
                case "join" -> this.join(args, line);
                case "move" -> this.move(args, line);
                case "player" -> this.player(args, line);
                case "mine", "place" -> this.block(action, args, line);
                case "use", "craft", "pickup", "drop" -> this.item(action, args, line);
                case "kill", "hurt", "hurtby", "breed" -> this.entity(action, args, line);
                case "quit" -> this.quit();
                default -> System.out.println("Unknown action: " + trimmed);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("Unknown action: " + trimmed);
        }
        this.frame();
    }

    /** The text after "type " (its spaces kept). */
    private static String typedText(String line) {
        String text = line.stripLeading().substring(4);
        if (text.endsWith("\r")) {
            text = text.substring(0, text.length() - 1);
        }
        return text.startsWith(" ") ? text.substring(1) : text;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static int button(String[] args) {
        return args.length > 2 ? Integer.parseInt(args[2]) : 0;
    }

    private interface MouseAction {
        void run(class_437 screen, String[] args);
    }

    private void mouse(String[] args, int needed, MouseAction action) {
        if (args.length < needed) {
            throw new ArrayIndexOutOfBoundsException(needed);
        }
        this.mouseX = d(args[0]);
        this.mouseY = d(args[1]);
        class_437 screen = this.client.field_1755;
        if (screen != null) {
            action.run(screen, args);
        }
    }

    /** A key press: to the open screen, else to the key mappings (F3 toggles the debug overlay); then one tick. */
    private void key(String[] args) {
        if (args.length < 1) {
            throw new ArrayIndexOutOfBoundsException(1);
        }
        Integer code = keyCode(args[0]);
        if (code == null) {
            System.out.println("Unknown action: key " + args[0]);
            return;
        }
        class_437 screen = this.client.field_1755;
        if (screen != null) {
            // The scan code and modifiers are always 0, so a screen never sees Shift, Control or
            // Alt held, unlike the game, which passes the real ones.
            screen.method_25404(code, 0, 0);
        } else if (code == 292) {
            this.client.field_1690.field_1866 = !this.client.field_1690.field_1866;
        } else {
            KeyMappingRegistry.press(code);
        }
        this.tick(1);
    }

    /** The GLFW code of a key name (K, GLFW_KEY_K or KEY_K), else null. */
    private static Integer keyCode(String arg) {
        String name = arg.toUpperCase(Locale.ROOT);
        if (name.startsWith("GLFW_KEY_")) {
            name = name.substring(9);
        } else if (name.startsWith("KEY_")) {
            name = name.substring(4);
        }
        return KEYS.get(name);
    }

    /** Binds a registered key mapping (by name, e.g. key.beautiful_statistics_screen.quick_export) to a key, as the Controls screen does. */
    private void bind(String[] args, String line) {
        Integer code = args.length == 2 ? keyCode(args[1]) : null;
        if (code == null || !KeyMappingRegistry.bind(args[0], code)) {
            System.out.println("Unknown action: " + line.strip());
        }
    }

    /** Client ticks: the open screen's tick, then the CLIENT_POST handlers. */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            class_437 screen = this.client.field_1755;
            if (screen != null) {
                screen.method_25393();
            }
            ClientTickEvent.CLIENT_POST.invoker().tick(this.client);
        }
    }

    private void type(String text) {
        class_437 screen = this.client.field_1755;
        if (screen == null) {
            return;
        }
        for (char c : text.toCharArray()) {
            screen = this.client.field_1755;
            if (screen != null) {
                screen.method_25400(c, 0);
            }
        }
    }

    private void printScreen() {
        class_437 screen = this.client.field_1755;
        if (screen == null) {
            System.out.println("no screen");
            return;
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.method_25440().getString() + "\"");
        for (class_364 child : screen.method_25396()) {
            StringBuilder out = new StringBuilder("  ").append(child.getClass().getSimpleName());
            if (child instanceof class_339 widget) {
                out.append(" \"").append(widget.method_25369() == null ? "" : widget.method_25369().getString()).append("\" ")
                    .append(widget.method_46426()).append(',').append(widget.method_46427()).append(',')
                    .append(widget.method_25368()).append(',').append(widget.method_25364())
                    .append(widget.field_22763 ? " active" : " inactive");
                if (widget instanceof class_342 box) {
                    out.append(" value=\"").append(box.method_1882()).append('"');
                }
                if (!widget.field_22764) {
                    out.append(" hidden");
                }
                if (widget.method_25370()) {
                    out.append(" focused");
                }
            } else if (child instanceof class_350<?> list) {
                out.append(" \"\" ").append(list.getLeft()).append(',').append(list.getTop()).append(',')
                    .append(list.getRight() - list.getLeft()).append(',').append(list.getBottom() - list.getTop())
                    .append(" active entries=").append(list.method_25396().size());
                Object selected = list.method_25334();
                if (selected != null) {
                    out.append(" selected=").append(list.method_25396().indexOf(selected));
                }
            }
            System.out.println(out);
        }
    }

    /** A frame, as Minecraft draws one each tick: the open screen at the mouse's last position, into an image that is not saved. */
    private void frame() {
        class_437 screen = this.client.field_1755;
        if (screen != null) {
            BufferedImage image = new BufferedImage(this.client.method_22683().method_4486(), this.client.method_22683().method_4502(), BufferedImage.TYPE_INT_RGB);
            screen.method_25394(new class_332(image), (int) this.mouseX, (int) this.mouseY, 0f);
        }
    }

    /** Draws the HUD, then the open screen (mouse at its last position), at the window's GUI size, and saves a PNG. */
    private void shot(String file) {
        if (file.isEmpty()) {
            throw new ArrayIndexOutOfBoundsException(1);
        }
        int width = this.client.method_22683().method_4486();
        int height = this.client.method_22683().method_4502();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        class_332 graphics = new class_332(image);
        // The world is not drawn, so this flat colour fills the area where the game would show it
        // behind the HUD.
        graphics.method_25294(0, 0, width, height, 0xFF4A6A8A);
        // Only what RENDER_HUD listeners draw appears, with partial tick 0; the vanilla HUD itself
        // is not drawn here as it is in the game.
        ClientGuiEvent.RENDER_HUD.invoker().renderHud(graphics, 0f);
        class_437 screen = this.client.field_1755;
        if (screen != null) {
            screen.method_25394(graphics, (int) this.mouseX, (int) this.mouseY, 0f);
        }
        Path path = Paths.get(file);
        try {
            if (path.toAbsolutePath().getParent() != null) {
                Files.createDirectories(path.toAbsolutePath().getParent());
            }
            ImageIO.write(image, "png", path.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("Saved screenshot to " + file);
    }

    private void open(String[] args, String line) {
        if (args.length == 1 && args[0].equals("stats")) {
            this.client.method_1507(new class_447(this.client.field_1755));
        } else {
            System.out.println("Unknown action: " + line.strip());
        }
    }

    private void join(String[] args, String line) {
        if (args.length != 1) {
            System.out.println("Unknown action: " + line.strip());
            return;
        }
        this.server.join(args[0]);
    }

    private List<class_1657> localPlayers() {
        List<class_1657> players = new ArrayList<>();
        players.add(this.client.field_1724);
        players.add(this.server.getHost());
        return players;
    }

    private void move(String[] args, String line) {
        if (args.length != 3) {
            System.out.println("Unknown action: " + line.strip());
            return;
        }
        double x = d(args[0]);
        double y = d(args[1]);
        double z = d(args[2]);
        for (class_1657 player : this.localPlayers()) {
            // The coordinates are written straight into both players' fields, with none of the
            // collision or movement handling the game applies when a player moves.
            player.x = x;
            player.y = y;
            player.z = z;
        }
    }

    /** Sets what the mod's conditions read of the local player (both sides) and of the world. */
    private void player(String[] args, String line) {
        if (args.length != 2) {
            System.out.println("Unknown action: " + line.strip());
            return;
        }
        String property = args[0];
        String value = args[1];
        List<class_1657> players = this.localPlayers();
        switch (property) {
            // These flags are set directly on both sides and stay as set, whereas the game
            // computes them from the world.
            case "in_water" -> players.forEach(p -> p.inWater = bool(value));
            case "under_water" -> players.forEach(p -> p.underWater = bool(value));
            case "in_lava" -> players.forEach(p -> p.inLava = bool(value));
            case "on_ground" -> players.forEach(p -> p.onGround = bool(value));
            case "sprinting" -> players.forEach(p -> p.sprinting = bool(value));
            case "sneaking" -> players.forEach(p -> p.sneaking = bool(value));
            case "health" -> players.forEach(p -> p.health = Float.parseFloat(value));
            case "hunger" -> players.forEach(p -> p.method_7344().foodLevel = Integer.parseInt(value));
            case "level" -> players.forEach(p -> p.field_7520 = Integer.parseInt(value));
            case "game_mode" -> {
                String mode = value.toLowerCase(Locale.ROOT);
                if (!List.of("survival", "creative", "adventure", "spectator").contains(mode)) {
                    System.out.println("Unknown action: " + line.strip());
                    return;
                }
                for (class_1657 p : players) {
                    p.method_31549().field_7477 = mode.equals("creative");
                    p.method_31549().field_7479 = mode.equals("spectator") || (mode.equals("creative") && p.method_31549().field_7479);
                    p.spectator = mode.equals("spectator");
                }
            }
            case "held_item" -> {
                class_1799 stack;
                if (value.equals("empty") || value.equals("none")) {
                    stack = class_1799.field_8037;
                } else {
                    class_1792 item = lookup(class_7923.field_41178, value);
                    if (item == null) {
                        System.out.println("Unknown item: " + value);
                        return;
                    }
                    stack = new class_1799(item);
                }
                players.forEach(p -> p.mainHand = stack);
            }
            case "biome" -> this.server.level.biome = new class_2960(value);
            case "dimension" -> this.server.level.dimension = new class_2960(value);
            case "weather" -> {
                switch (value) {
                    case "clear" -> {
                        this.server.level.raining = false;
                        this.server.level.thundering = false;
                    }
                    case "rain" -> {
                        this.server.level.raining = true;
                        this.server.level.thundering = false;
                    }
                    case "thunder" -> {
                        this.server.level.raining = true;
                        this.server.level.thundering = true;
                    }
                    default -> System.out.println("Unknown action: " + line.strip());
                }
            }
            case "time" -> this.server.level.timeOfDay = Long.parseLong(value);
            case "light" -> {
                int light = Integer.parseInt(value);
                if (light < 0 || light > 15) {
                    System.out.println("Unknown action: " + line.strip());
                    return;
                }
                this.server.level.light = light;
            }
            default -> System.out.println("Unknown action: " + line.strip());
        }
    }

    /** The value registered under exactly this id, else null. */
    private static <T> T lookup(class_2378<T> registry, String name) {
        class_2960 id = class_2960.method_12829(name);
        T value = id == null ? null : registry.method_10223(id);
        return value != null && id.equals(registry.method_10221(value)) ? value : null;
    }

    /** Counts a stat of the host player as the game does: its value plus the amount, in the server's counter. */
    private void award(class_3445<?> stat, int amount) {
        class_3222 host = this.server.getHost();
        host.method_14248().method_15023(host, stat, host.method_14248().method_15025(stat) + amount);
    }

    /** The host player mines or places a block where it stands: BlockEvent.BREAK or PLACE, then, unless cancelled, its stat. */
    private void block(String action, String[] args, String line) {
        class_2248 block = args.length == 1 ? lookup(class_7923.field_41175, args[0]) : null;
        if (block == null) {
            System.out.println("Unknown action: " + line.strip());
            return;
        }
        class_3222 host = this.server.getHost();
        class_2338 pos = host.method_24515();
        if (action.equals("mine")) {
            if (!BlockEvent.BREAK.invoker().breakBlock(host.world, pos, block.method_9564(), host, null).isFalse()) {
                this.award(class_3468.field_15427.method_14956(block), 1);
            }
        } else if (!BlockEvent.PLACE.invoker().placeBlock(host.world, pos, block.method_9564(), host).isFalse()) {
            this.award(class_3468.field_15372.method_14956(block.method_8389()), 1);
        }
    }

    /**
     * The host player uses an item (now held in the main hand), crafts, picks up or drops [count] of it: the event
     * (RIGHT_CLICK_ITEM, CRAFT_ITEM, PICKUP_ITEM_POST, DROP_ITEM), then, unless cancelled, its stat.
     */
    private void item(String action, String[] args, String line) {
        class_1792 item = args.length == 1 || args.length == 2 && !action.equals("use") ? lookup(class_7923.field_41178, args[0]) : null;
        int count = args.length == 2 ? Integer.parseInt(args[1]) : 1;
        if (item == null || count < 1) {
            System.out.println("Unknown action: " + line.strip());
            return;
        }
        class_3222 host = this.server.getHost();
        class_1799 stack = new class_1799(item, count);
        switch (action) {
            case "use" -> {
                this.localPlayers().forEach(p -> p.mainHand = stack);
                if (!InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(host, class_1268.field_5808).interruptsFurtherEvaluation()) {
                    this.award(class_3468.field_15372.method_14956(item), 1);
                }
            }
            case "craft" -> {
                // An empty anonymous container is passed where the game passes the crafting grid;
                // the stat is then counted whatever listeners do.
                PlayerEvent.CRAFT_ITEM.invoker().craft(host, stack, new class_1263() { });
                this.award(class_3468.field_15370.method_14956(item), count);
            }
            case "pickup" -> {
                PlayerEvent.PICKUP_ITEM_POST.invoker().pickup(host, new class_1542(host.world, host.x, host.y, host.z, stack), stack);
                this.award(class_3468.field_15392.method_14956(item), count);
            }
            default -> {
                if (!PlayerEvent.DROP_ITEM.invoker().drop(host, new class_1542(host.world, host.x, host.y, host.z, stack)).isFalse()) {
                    this.award(class_3468.field_15405.method_14956(item), count);
                }
            }
        }
    }

    /**
     * The host player kills or hurts a new living entity, is hurt by one (LIVING_DEATH, LIVING_HURT, then, unless
     * cancelled, its stats; damage in tenths), or breeds two (no event: the game counts animals_bred).
     */
    private void entity(String action, String[] args, String line) {
        boolean hurt = action.startsWith("hurt");
        class_1299<?> type = args.length == (hurt ? 2 : 1) ? lookup(class_7923.field_41177, args[0]) : null;
        class_1297 entity = type == null ? null : type.method_5883(this.server.level);
        float amount = hurt ? Float.parseFloat(args[1]) : 0;
        if (!(entity instanceof class_1309 living) || amount < 0) {
            System.out.println("Unknown action: " + line.strip());
            return;
        }
        class_3222 host = this.server.getHost();
        switch (action) {
            case "kill" -> {
                // Nothing here damages or removes the entity, as the game would on death; only the
                // event fires and, unless it returns false, the stats are counted.
                if (!EntityEvent.LIVING_DEATH.invoker().die(living, new class_1282(host)).isFalse()) {
                    this.award(class_3468.field_15403.method_14956(type), 1);
                    this.award(class_3468.field_15419.method_14956(class_3468.field_15414), 1);
                }
            }
            case "hurt" -> {
                // The entity's health is not lowered as in the game; only the event fires and,
                // unless it returns false, the damage stat is counted in tenths.
                if (!EntityEvent.LIVING_HURT.invoker().hurt(living, new class_1282(host), amount).isFalse()) {
                    this.award(class_3468.field_15419.method_14956(class_3468.field_15399), Math.round(amount * 10));
                }
            }
            case "hurtby" -> {
                if (!EntityEvent.LIVING_HURT.invoker().hurt(host, new class_1282(living), amount).isFalse()) {
                    this.award(class_3468.field_15419.method_14956(class_3468.field_15388), Math.round(amount * 10));
                }
            }
            default -> this.award(class_3468.field_15419.method_14956(class_3468.field_15410), 1);
        }
    }

    private static boolean bool(String value) {
        if (value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes")) {
            return true;
        }
        if (value.equalsIgnoreCase("false") || value.equals("0") || value.equalsIgnoreCase("no")) {
            return false;
        }
        throw new NumberFormatException(value);
    }

    /** Leaving the world: the server saves every player's statistics, as on a real save-and-quit. */
    private void quit() {
        for (class_3222 player : this.server.method_3760().getPlayers()) {
            player.method_14248().method_14912();
        }
    }
}
