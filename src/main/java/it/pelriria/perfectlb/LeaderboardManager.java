/*
 * Keeps leaderboards.yml and the in-world TextDisplay holograms in step. reload reads each
 * configured board into leaderboards, keyed by lowercase id, and updateAll renders it. Most types
 * share one display listing the top ten from StatsManager or Vault balances, while PLAYERSTATS
 * boards spawn one display per nearby player, visible only to that player. Every spawned display
 * carries a "perfectlb:" scoreboard tag, so removal can find displays by scanning world entities
 * even when the maps no longer hold them. create and delete edit the YAML, save it, and bring the
 * maps in line.
 */
package it.pelriria.perfectlb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;

public final class LeaderboardManager {
    /**
     * Each spawned display is tagged with this prefix plus the lowercase board id; per-player
     * displays get a second tag that also carries ":" and the player's UUID.
     */
    private static final String TAG_PREFIX = "perfectlb:";

    private final PerfectLBPlugin plugin;
    private final StatsManager statsManager;
    private final File file;
    /**
     * LinkedHashMap keeps the YAML order, so ids() and updateAll follow it.
     */
    private final Map<String, Leaderboard> leaderboards = new LinkedHashMap<>();
    /**
     * Shared displays for non-PLAYERSTATS boards, keyed by lowercase id.
     */
    private final Map<String, TextDisplay> holograms = new HashMap<>();
    /**
     * Lowercase board id, then player UUID, then that player's private display.
     */
    private final Map<String, Map<UUID, TextDisplay>> playerStatsHolograms = new HashMap<>();
    /**
     * Replaced on each reload; create and delete edit it and then write it back.
     */
    private YamlConfiguration config;

    public LeaderboardManager(PerfectLBPlugin plugin, StatsManager statsManager) {
        this.plugin = plugin;
        this.statsManager = statsManager;
        this.file = new File(plugin.getDataFolder(), "leaderboards.yml");
        // Loads and renders at once, so any board whose world is not loaded yet is skipped.
        reload();
    }

    /**
     * Every tagged display is removed before loading, so nothing from the previous set lingers.
     * Boards with an unknown type or an unloaded world are dropped without a message.
     */
    public void reload() {
        if (!file.exists()) plugin.saveResource("leaderboards.yml", false);
        removeAllHolograms();
        config = YamlConfiguration.loadConfiguration(file);
        leaderboards.clear();

        ConfigurationSection section = config.getConfigurationSection("leaderboards");
        // With no section there are no boards and, after the removal above, no displays.
        if (section == null) return;
        for (String id : section.getKeys(false)) {
            Leaderboard leaderboard = loadLeaderboard(id, section.getConfigurationSection(id));
            // Keys are lowercased, so "Top_Kills" and "top_kills" collide and the entry read last
            // replaces the other; the Leaderboard itself keeps the id as written.
            if (leaderboard != null) leaderboards.put(id.toLowerCase(Locale.ROOT), leaderboard);
        }
        updateAll();
    }

    /**
     * Returns false for an id that fails the pattern or is already in use. Otherwise it writes a
     * complete default entry, saves, and reloads everything, which respawns every board's display
     * and not only the new one.
     */
    public boolean create(String id, LeaderboardType type, Location location) {
        String normalized = normalizeId(id);
        if (normalized == null || leaderboards.containsKey(normalized)) return false;
        String base = "leaderboards." + normalized;
        // Uses the raw id, so "Top_Kills" is stored under top_kills but titled "Top Kills".
        String displayName = prettify(id);

        config.set(base + ".type", type.id());
        // The world is written both at the top level and under location; loadLeaderboard prefers
        // location.world.
        config.set(base + ".world", location.getWorld().getName());
        config.set(base + ".location.world", location.getWorld().getName());
        config.set(base + ".location.x", location.getX());
        config.set(base + ".location.y", location.getY());
        config.set(base + ".location.z", location.getZ());
        config.set(base + ".location.yaw", location.getYaw());
        config.set(base + ".location.pitch", location.getPitch());
        config.set(base + ".title-format", "<gradient:#00d4ff:#72ff6a>" + displayName + "</gradient>");
        // Money entries use {money_formatted}, which only moneyComponent fills; other types use
        // {value}.
        if (type == LeaderboardType.MONEY) {
            config.set(base + ".entry-format", "<gray>{rank}. <white>{player}</white> <gold>{money_formatted}</gold>");
            config.set(base + ".empty-format", "<gray>Nessun saldo disponibile o Vault non configurato.</gray>");
        } else {
            config.set(base + ".entry-format", "<gray>{rank}. <white>{player}</white> <aqua>{value}</aqua>");
            config.set(base + ".empty-format", "<gray>Nessun dato disponibile.</gray>");
        }
        // The global setting is copied in at creation time, so later changes to
        // holograms.follow-player do not affect this board.
        config.set(base + ".follow-player", plugin.getConfig().getBoolean("holograms.follow-player", false));
        config.set(base + ".playerstats-format", "<gradient:#00d4ff:#72ff6a>{player}</gradient>\n<gray>Kills: <aqua>{kills}</aqua></gray>\n<gray>Morti: <aqua>{death}</aqua></gray>\n<gray>Playtime: <aqua>{playtime}</aqua></gray>");
        saveConfig();
        reload();
        return true;
    }

    /**
     * Removes the board's displays from the maps and by tag scan, then deletes the YAML entry and
     * saves. Unlike create it does not reload, so other boards keep their displays. Returns false
     * for an invalid or unknown id.
     */
    public boolean delete(String id) {
        String normalized = normalizeId(id);
        if (normalized == null || !leaderboards.containsKey(normalized)) return false;
        removeHologram(normalized);
        config.set("leaderboards." + normalized, null);
        saveConfig();
        leaderboards.remove(normalized);
        return true;
    }

    public void updateAll() {
        for (Leaderboard leaderboard : leaderboards.values()) update(leaderboard);
    }

    /**
     * A copy of the lowercase keys in load order; changing it leaves the manager untouched.
     */
    public List<String> ids() {
        return new ArrayList<>(leaderboards.keySet());
    }

    /**
     * Checks only the format; create rejects ids that are already taken.
     */
    public boolean isValidNewId(String id) {
        return normalizeId(id) != null;
    }

    /**
     * Scans every loaded world, so tagged displays the maps no longer hold are removed too. The
     * break stops after the first matching tag so an entity is removed once. Both maps are then
     * cleared.
     */
    public void removeAllHolograms() {
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                for (String tag : entity.getScoreboardTags()) {
                    if (!tag.startsWith(TAG_PREFIX)) continue;
                    entity.remove();
                    break;
                }
            }
        }
        holograms.clear();
        playerStatsHolograms.clear();
    }

    /**
     * Returns null when the section is missing, the type is unknown, or the world is not loaded.
     * Missing coordinates read as 0. A missing entry-format or empty-format falls back to the
     * non-money text even for MONEY boards.
     */
    private Leaderboard loadLeaderboard(String id, ConfigurationSection section) {
        if (section == null) return null;
        LeaderboardType type = LeaderboardType.from(section.getString("type", ""));
        World world = Bukkit.getWorld(section.getString("location.world", section.getString("world", "")));
        if (type == null || world == null) return null;
        Location location = new Location(world,
                section.getDouble("location.x"),
                section.getDouble("location.y"),
                section.getDouble("location.z"),
                (float) section.getDouble("location.yaw"),
                (float) section.getDouble("location.pitch"));

        String title = section.getString("title-format", "<gradient:#00d4ff:#72ff6a>" + prettify(id) + "</gradient>");
        String entry = section.getString("entry-format", "<gray>{rank}. <white>{player}</white> <aqua>{value}</aqua>");
        String empty = section.getString("empty-format", "<gray>Nessun dato disponibile.</gray>");
        String playerStats = section.getString("playerstats-format", "<gradient:#00d4ff:#72ff6a>{player}</gradient>\n<gray>Kills: <aqua>{kills}</aqua></gray>\n<gray>Morti: <aqua>{death}</aqua></gray>\n<gray>Playtime: <aqua>{playtime}</aqua></gray>");
        // An explicit follow-player on the board wins; otherwise the global
        // holograms.follow-player applies, then false.
        boolean followPlayer = section.getBoolean("follow-player", plugin.getConfig().getBoolean("holograms.follow-player", false));
        return new Leaderboard(id, type, world.getName(), location, title, entry, empty, playerStats, followPlayer);
    }

    /**
     * PLAYERSTATS boards drop any shared display, and other types drop any per-player displays, so
     * a board never holds both kinds.
     */
    private void update(Leaderboard leaderboard) {
        if (leaderboard.type() == LeaderboardType.PLAYERSTATS) {
            removeSharedHologram(leaderboard.id());
            updatePlayerStats(leaderboard);
            return;
        }

        removePlayerStatsHolograms(leaderboard.id());
        Component text = componentFor(leaderboard);
        String key = leaderboard.id().toLowerCase(Locale.ROOT);
        Location base = leaderboard.location();
        TextDisplay display = holograms.get(key);
        // Respawns when the display is missing, no longer valid, or in a different world from the
        // anchor; otherwise it only teleports, so position changes apply without a respawn.
        if (display == null || !display.isValid() || display.getWorld() != base.getWorld()) {
            if (display != null) display.remove();
            display = spawnDisplay(base, leaderboard.id());
            holograms.put(key, display);
        } else {
            display.teleport(base);
        }
        // Appearance is reapplied on every update, so changes to the holograms settings show up
        // the next time the board is updated.
        configureDisplay(display, leaderboard);
        display.text(text);
    }

    /**
     * Gives each player in the board's world within playerstats-view-radius blocks (default 8) a
     * private display with their own stats. Distances are compared squared: radius 8 gives 64, and
     * a player 7 blocks away scores 49 and is kept.
     */
    private void updatePlayerStats(Leaderboard leaderboard) {
        String key = leaderboard.id().toLowerCase(Locale.ROOT);
        Map<UUID, TextDisplay> displays = playerStatsHolograms.computeIfAbsent(key, ignored -> new HashMap<>());
        Set<UUID> active = new HashSet<>();
        Location base = leaderboard.location();
        double radius = plugin.getConfig().getDouble("playerstats-view-radius", 8.0D);
        double maxDistanceSquared = radius * radius;

        for (Player player : base.getWorld().getPlayers()) {
            if (player.getLocation().distanceSquared(base) > maxDistanceSquared) continue;
            active.add(player.getUniqueId());
            TextDisplay display = displays.get(player.getUniqueId());
            if (display == null || !display.isValid() || display.getWorld() != base.getWorld()) {
                if (display != null) display.remove();
                display = spawnDisplay(base, leaderboard.id());
                // The base tag from spawnDisplay stays on, so removeHologram still finds this
                // display by board id.
                display.addScoreboardTag(TAG_PREFIX + key + ":" + player.getUniqueId());
                displays.put(player.getUniqueId(), display);
            } else {
                display.teleport(base);
            }
            configureDisplay(display, leaderboard);
            display.text(playerStatsComponent(leaderboard, player));
            setPrivateViewer(display, player);
        }

        // Each UUID not seen in this pass loses its display and its map entry; this covers players
        // who left the radius, changed world, or went offline.
        displays.entrySet().removeIf(entry -> {
            if (active.contains(entry.getKey())) return false;
            TextDisplay display = entry.getValue();
            if (display != null && display.isValid()) display.remove();
            return true;
        });

        for (Map.Entry<UUID, TextDisplay> entry : displays.entrySet()) {
            Player owner = Bukkit.getPlayer(entry.getKey());
            if (owner != null) setPrivateViewer(entry.getValue(), owner);
        }
    }

    /**
     * Title line first, filled with {leaderboard}, {world} and {stat}, then up to ten ranked
     * lines, or the empty-format line when StatsManager has nothing. MONEY boards branch off to
     * moneyComponent.
     */
    private Component componentFor(Leaderboard leaderboard) {
        Map<String, String> titlePlaceholders = Map.of(
                "leaderboard", TextUtil.escape(leaderboard.id()),
                "world", TextUtil.escape(leaderboard.worldName()),
                "stat", TextUtil.escape(leaderboard.type().label())
        );
        List<Component> lines = new ArrayList<>();
        lines.add(TextUtil.component(leaderboard.titleFormat(), titlePlaceholders));

        if (leaderboard.type() == LeaderboardType.MONEY) return moneyComponent(leaderboard, titlePlaceholders, lines);

        List<StatsManager.StatEntry> top = statsManager.top(leaderboard.worldName(), leaderboard.type(), 10);
        if (top.isEmpty()) {
            lines.add(TextUtil.component(leaderboard.emptyFormat(), titlePlaceholders));
            return joinLines(lines);
        }

        for (int i = 0; i < top.size(); i++) {
            StatsManager.StatEntry entry = top.get(i);
            // Rank counts from 1; {value} is passed through formatValue, so PLAYTIME shows as
            // duration text.
            Map<String, String> placeholders = Map.of(
                    "rank", Integer.toString(i + 1),
                    "player", TextUtil.escape(entry.name()),
                    "value", formatValue(leaderboard.type(), entry.value()),
                    "world", TextUtil.escape(leaderboard.worldName()),
                    "stat", TextUtil.escape(leaderboard.type().label())
            );
            lines.add(TextUtil.component(leaderboard.entryFormat(), placeholders));
        }
        return joinLines(lines);
    }

    /**
     * Money lines offer more placeholders than the other types. Built-in placeholders are filled
     * into the template first, then PlaceholderSupport.apply runs on it for that entry's player,
     * and the result is parsed with an empty placeholder map.
     */
    private Component moneyComponent(Leaderboard leaderboard, Map<String, String> titlePlaceholders, List<Component> lines) {
        List<MoneyEntry> top = topMoney(leaderboard.worldName(), 10);
        if (top.isEmpty()) {
            lines.add(TextUtil.component(leaderboard.emptyFormat(), titlePlaceholders));
            return joinLines(lines);
        }

        for (int i = 0; i < top.size(); i++) {
            MoneyEntry entry = top.get(i);
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("rank", Integer.toString(i + 1));
            placeholders.put("player", TextUtil.escape(entry.name()));
            placeholders.put("value", TextUtil.escape(entry.formatted()));
            // For example, a balance of 1500 gives "1500.00" for both {money} and {balance}, while
            // {value} and {money_formatted} hold the economy's own format.
            placeholders.put("money", String.format(Locale.US, "%.2f", entry.balance()));
            placeholders.put("balance", String.format(Locale.US, "%.2f", entry.balance()));
            placeholders.put("money_formatted", TextUtil.escape(entry.formatted()));
            placeholders.put("currency", TextUtil.escape(plugin.economyManager().currencyNamePlural()));
            placeholders.put("currency_singular", TextUtil.escape(plugin.economyManager().currencyNameSingular()));
            placeholders.put("currency_plural", TextUtil.escape(plugin.economyManager().currencyNamePlural()));
            placeholders.put("world", TextUtil.escape(leaderboard.worldName()));
            placeholders.put("stat", TextUtil.escape(leaderboard.type().label()));
            String template = TextUtil.applyPlaceholders(leaderboard.entryFormat(), placeholders);
            template = PlaceholderSupport.apply(entry.player(), template);
            lines.add(TextUtil.component(template, Map.of()));
        }
        return joinLines(lines);
    }

    /**
     * Returns an empty list when no economy is available. The candidates are players StatsManager
     * knows for this world plus every offline player the server knows; the LinkedHashSet removes
     * duplicate UUIDs. Balances of zero or less are skipped.
     */
    private List<MoneyEntry> topMoney(String worldName, int limit) {
        List<MoneyEntry> entries = new ArrayList<>();
        if (!plugin.economyManager().isAvailable()) return entries;

        Map<UUID, String> knownNames = statsManager.knownPlayers(worldName);
        Set<UUID> candidateIds = new LinkedHashSet<>(knownNames.keySet());
        for (OfflinePlayer offlinePlayer : Bukkit.getOfflinePlayers()) candidateIds.add(offlinePlayer.getUniqueId());

        for (UUID uuid : candidateIds) {
            OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
            double balance = plugin.economyManager().balance(player, worldName);
            if (balance <= 0.0D) continue;
            String name = player.getName();
            // The name comes from the server first, then from the name StatsManager recorded, and
            // finally from the UUID text.
            if (name == null || name.isBlank()) name = knownNames.getOrDefault(uuid, uuid.toString());
            entries.add(new MoneyEntry(player, name, balance, plugin.economyManager().format(balance)));
        }

        // Sorted by balance descending, with ties broken by name: Carl 900, Bob 500 and Alice 500
        // come out as Carl, Alice, Bob. The first limit entries are copied into a new list rather
        // than returned as a subList view.
        entries.sort(Comparator.comparingDouble(MoneyEntry::balance).reversed().thenComparing(MoneyEntry::name));
        if (entries.size() > limit) return new ArrayList<>(entries.subList(0, limit));
        return entries;
    }

    /**
     * Stats are read for this player in the board's world. The title line gets only {leaderboard},
     * {world} and {stat}, while each newline-separated line of playerstats-format gets {player},
     * {world}, {kills}, {death} and {playtime}.
     */
    private Component playerStatsComponent(Leaderboard leaderboard, Player player) {
        Map<String, String> titlePlaceholders = Map.of(
                "leaderboard", TextUtil.escape(leaderboard.id()),
                "world", TextUtil.escape(leaderboard.worldName()),
                "stat", TextUtil.escape(leaderboard.type().label())
        );
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("player", TextUtil.escape(player.getName()));
        placeholders.put("world", TextUtil.escape(leaderboard.worldName()));
        placeholders.put("kills", Long.toString(statsManager.get(player, leaderboard.worldName(), LeaderboardType.KILLS)));
        placeholders.put("death", Long.toString(statsManager.get(player, leaderboard.worldName(), LeaderboardType.DEATH)));
        placeholders.put("playtime", formatPlaytime(statsManager.get(player, leaderboard.worldName(), LeaderboardType.PLAYTIME)));

        List<Component> lines = new ArrayList<>();
        lines.add(TextUtil.component(leaderboard.titleFormat(), titlePlaceholders));
        for (String line : leaderboard.playerStatsFormat().split("\\n")) {
            lines.add(TextUtil.component(line, placeholders));
        }
        return joinLines(lines);
    }

    /**
     * Puts a newline between lines but not before the first or after the last; an empty list
     * yields an empty component.
     */
    private Component joinLines(List<Component> lines) {
        Component result = Component.empty();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) result = result.append(Component.newline());
            result = result.append(lines.get(i));
        }
        return result;
    }

    /**
     * The setup runs in the spawn callback, before the entity is added, so it never exists
     * untagged. Setting persistent to false keeps it out of saved chunks, and update respawns it
     * when it is missing.
     */
    private TextDisplay spawnDisplay(Location location, String id) {
        return location.getWorld().spawn(location, TextDisplay.class, display -> {
            display.setGravity(false);
            display.setInvulnerable(true);
            display.setPersistent(false);
            display.setSilent(true);
            display.addScoreboardTag(TAG_PREFIX + id.toLowerCase(Locale.ROOT));
        });
    }

    /**
     * CENTER turns the display toward each viewer, while FIXED keeps the anchor's rotation. The
     * defaults are line width 1000, shadow on, see-through off, and background "#66000000".
     */
    private void configureDisplay(TextDisplay display, Leaderboard leaderboard) {
        display.setBillboard(leaderboard.followPlayer() ? Display.Billboard.CENTER : Display.Billboard.FIXED);
        display.setLineWidth(plugin.getConfig().getInt("holograms.line-width", 1000));
        display.setShadowed(plugin.getConfig().getBoolean("holograms.shadow", true));
        display.setSeeThrough(plugin.getConfig().getBoolean("holograms.see-through", false));
        display.setBackgroundColor(parseColor(plugin.getConfig().getString("holograms.background-color", "#66000000")));
    }

    /**
     * Only players online right now are affected. The owner is shown the display and everyone else
     * has it hidden under this plugin.
     */
    private void setPrivateViewer(TextDisplay display, Player owner) {
        for (Player viewer : Bukkit.getOnlinePlayers()) {
            if (viewer.getUniqueId().equals(owner.getUniqueId())) {
                viewer.showEntity(plugin, display);
            } else {
                viewer.hideEntity(plugin, display);
            }
        }
    }

    /**
     * Takes an optional "#" and then 8 hex digits as AARRGGBB, or 6 as RRGGBB, which is fully
     * opaque. Blank input, other lengths, or text that is not hex fall back to black with alpha
     * 0x66.
     */
    private Color parseColor(String raw) {
        if (raw == null || raw.isBlank()) return Color.fromARGB(0x66, 0, 0, 0);
        String value = raw.trim();
        if (value.startsWith("#")) value = value.substring(1);
        try {
            long parsed = Long.parseLong(value, 16);
            if (value.length() == 8) {
                // For "80FF0000", bits 24–31 give alpha 0x80, then red 0xFF, green 0 and blue 0.
                return Color.fromARGB((int) ((parsed >> 24) & 0xFF), (int) ((parsed >> 16) & 0xFF), (int) ((parsed >> 8) & 0xFF), (int) (parsed & 0xFF));
            }
            if (value.length() == 6) {
                return Color.fromRGB((int) parsed);
            }
        } catch (NumberFormatException ignored) {
        }
        return Color.fromARGB(0x66, 0, 0, 0);
    }

    /**
     * Clears both maps, then removes any entity carrying the board's base tag in any loaded world.
     */
    private void removeHologram(String id) {
        removeSharedHologram(id);
        removePlayerStatsHolograms(id);

        String tag = TAG_PREFIX + id.toLowerCase(Locale.ROOT);
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (entity.getScoreboardTags().contains(tag)) entity.remove();
            }
        }
    }

    private void removeSharedHologram(String id) {
        // Lowercases the id so it matches the map keys.
        TextDisplay display = holograms.remove(id.toLowerCase(Locale.ROOT));
        if (display != null && display.isValid()) display.remove();
    }

    private void removePlayerStatsHolograms(String id) {
        Map<UUID, TextDisplay> displays = playerStatsHolograms.remove(id.toLowerCase(Locale.ROOT));
        if (displays == null) return;
        for (TextDisplay display : displays.values()) {
            if (display != null && display.isValid()) display.remove();
        }
    }

    /**
     * A failed write is logged and not rethrown, so create and delete still go on to update memory
     * and return true.
     */
    private void saveConfig() {
        try {
            config.save(file);
        } catch (IOException exception) {
            plugin.getLogger().log(Level.WARNING, "Could not save leaderboards.yml", exception);
        }
    }

    /**
     * Only PLAYTIME is converted; kills and deaths print as plain integers.
     */
    private String formatValue(LeaderboardType type, long value) {
        if (type == LeaderboardType.PLAYTIME) return formatPlaytime(value);
        return Long.toString(value);
    }

    /**
     * Shows at most two units, with "g" for days. For example, 93784 s gives "1g 2h", 3900 gives
     * "1h 5m", and 59 gives "0m".
     */
    private String formatPlaytime(long seconds) {
        long days = seconds / 86400L;
        long hours = (seconds % 86400L) / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        if (days > 0L) return days + "g " + hours + "h";
        if (hours > 0L) return hours + "h " + minutes + "m";
        return minutes + "m";
    }

    private String normalizeId(String id) {
        // Allows 1–32 characters from letters, digits, "_" and "-", and returns them lowercased;
        // anything else, including null, gives null.
        if (id == null || !id.matches("[A-Za-z0-9_-]{1,32}")) return null;
        return id.toLowerCase(Locale.ROOT);
    }

    /**
     * For example, "top_kills-2" becomes "top kills 2", with the case unchanged.
     */
    private String prettify(String id) {
        return id.replace('_', ' ').replace('-', ' ');
    }

    /**
     * Keeps the OfflinePlayer for PlaceholderSupport, and the formatted text is computed once in
     * topMoney.
     */
    private record MoneyEntry(OfflinePlayer player, String name, double balance, String formatted) {}
}
