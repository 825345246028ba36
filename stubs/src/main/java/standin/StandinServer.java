// Stand-in server, not Paper: one world named "world", the plug-ins of plugins/*.jar, 20 ticks a
// second, and console lines typed on standard input. Start arguments: "vault" adds a Vault plug-in
// with an in-memory economy, "placeholderapi" adds a PlaceholderAPI plug-in.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandinServer extends Server {
    private final File folder;
    private final CommandSender console = message -> System.out.println(message);
    private Bank bank;

    public StandinServer(File folder, String... args) {
        this.folder = folder;
        worlds.put("world", new World("world"));
        Bukkit.setServer(this);
        for (String arg : args) {
            if (arg.equals("vault")) {
                bank = new Bank();
                Plugin vault = () -> "Vault";
                getPluginManager().enablePlugin(vault);
                getServicesManager().register(Economy.class, bank, vault);
            } else if (arg.equals("placeholderapi")) {
                getPluginManager().enablePlugin(() -> "PlaceholderAPI");
            }
        }
    }

    /** Loads and enables the plug-in whose plugin.yml the class loader holds. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            PluginCommand command = new PluginCommand();
            // Only bare names and aliases are mapped here, while Bukkit also registers each
            // command under the plug-in's name as a prefix.
            commands.put(entry.getKey().toLowerCase(Locale.ROOT), command);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            for (Object alias : aliases instanceof List<?> list ? list : List.of()) commands.put(alias.toString().toLowerCase(Locale.ROOT), command);
        }
        getPluginManager().enablePlugin(plugin);
    }

    /** Runs one console line; see the README for the lines. */
    public void line(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "tp" -> {
                World world = worlds.computeIfAbsent(words[2], World::new);
                players.computeIfAbsent(words[1], name -> new Player(name, uuid(name))).teleport(new Location(world,
                        Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0, 0));
            }
            case "quit" -> online(words[1]).remove();
            case "as" -> run(online(words[1]), line.trim().split(" +", 3)[2], false);
            case "kill" -> {
                Player victim = online(words[1]);
                victim.setKiller(words.length > 2 ? online(words[2]) : null);
                getPluginManager().callEvent(new PlayerDeathEvent(victim));
            }
            case "money" -> {
                if (bank == null) throw new IllegalStateException("no economy: start with vault");
                bank.balances.put(uuid(words[1]), Double.parseDouble(words[2]));
            }
            case "tab" -> run(console, line.stripLeading().substring(4), true);
            case "holograms" -> printHolograms();
            default -> run(console, line.trim(), false);
        }
    }

    private void run(CommandSender sender, String commandLine, boolean complete) {
        String[] words = commandLine.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (complete) {
            sender.sendMessage(command.tabComplete(sender, words[0], args).toString());
        } else {
            command.execute(sender, words[0], args);
        }
    }

    private void printHolograms() {
        for (World world : getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (!(entity instanceof TextDisplay display)) continue;
                Location at = display.getLocation();
                List<String> hiddenFrom = getOnlinePlayers().stream().filter(player -> !player.canSee(display)).map(Player::getName).toList();
                System.out.printf(Locale.ROOT, "%s %.2f %.2f %.2f tags=%s billboard=%s width=%d shadow=%b see-through=%b background=#%08X hidden-from=%s%n",
                        world.getName(), at.getX(), at.getY(), at.getZ(), display.getScoreboardTags(), display.getBillboard(), display.getLineWidth(),
                        display.isShadowed(), display.isSeeThrough(), display.getBackgroundColor().asARGB(), hiddenFrom);
                for (String text : PlainTextComponentSerializer.plainText().serialize(display.text()).split("\n")) System.out.println("  " + text);
            }
        }
    }

    private Player online(String name) {
        Player player = players.get(name);
        if (player == null || !player.isValid()) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** As an offline-mode server: the UUID follows from the name. */
    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(new File("."), args);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Jars load in the order the listing gives, while Bukkit orders them by depend, softdepend
        // and loadbefore.
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandinServer.class.getClassLoader()));
        }
        ScheduledExecutorService tickThread = Executors.newSingleThreadScheduledExecutor();
        tickThread.scheduleAtFixedRate(() -> guarded(server.getScheduler()::tick), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String typed = line;
            if (!typed.isBlank()) tickThread.execute(() -> guarded(() -> server.line(typed)));
        }
        tickThread.submit(() -> guarded(server.getPluginManager()::disablePlugins)).get();
        System.exit(0);
    }

    private static void guarded(Runnable work) {
        try {
            work.run();
        } catch (RuntimeException exception) {
            System.out.println("Error: " + exception);
        }
    }

    /** The Vault economy of the stand-in: global accounts, kept in memory. */
    private static final class Bank implements Economy {
        private final Map<UUID, Double> balances = new HashMap<>();

        @Override
        public String getName() {
            return "StandinBank";
        }

        @Override
        public boolean hasAccount(OfflinePlayer player) {
            return balances.containsKey(player.getUniqueId());
        }

        @Override
        public boolean hasAccount(OfflinePlayer player, String worldName) {
            return hasAccount(player);
        }

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0D);
        }

        @Override
        public double getBalance(OfflinePlayer player, String world) {
            return getBalance(player);
        }

        @Override
        public String format(double amount) {
            return String.format(Locale.US, "$%,.2f", amount);
        }

        @Override
        public String currencyNameSingular() {
            return "coin";
        }

        @Override
        public String currencyNamePlural() {
            return "coins";
        }
    }
}
