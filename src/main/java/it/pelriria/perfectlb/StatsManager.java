/*
 * Stores per-world player statistics in data.yml under worlds.<world>.<uuid>, with one numeric key
 * per stat beside the player's last known name. Kills and deaths are saved as soon as they change.
 * Playtime grows by one unit per online player on each tickPlaytime call and is written to disk
 * every 60 calls. Readers can get single values, a sorted top list, or the players recorded for a
 * world.
 */
package it.pelriria.perfectlb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class StatsManager {
    private final PerfectLBPlugin plugin;
    private final File file;
    private YamlConfiguration data;
    private int saveCountdown = 60;

    public StatsManager(PerfectLBPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "data.yml");
        reload();
    }

    public void reload() {
        // A failure to create the folder is only logged, and the data still loads.
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
            plugin.getLogger().warning("Could not create plugin folder.");
        }
        data = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * The plugin's task calls this once per second, so each call adds 1 to every online player's
     * playtime in their current world, and the file is saved on every 60th call rather than on
     * each one.
     */
    public void tickPlaytime() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            add(player, "playtime", 1L);
        }
        saveCountdown--;
        if (saveCountdown <= 0) {
            save();
            saveCountdown = 60;
        }
    }

    public void incrementKills(Player player) {
        add(player, "kills", 1L);
        save();
    }

    public void incrementDeaths(Player player) {
        add(player, "death", 1L);
        save();
    }

    public long get(Player player, String worldName, LeaderboardType type) {
        return get(player.getUniqueId(), worldName, type);
    }

    public long get(UUID uuid, String worldName, LeaderboardType type) {
        // A player or stat with no stored value reads as 0.
        return data.getLong(path(worldName, uuid) + "." + type.id(), 0L);
    }

    public List<StatEntry> top(String worldName, LeaderboardType type, int limit) {
        List<StatEntry> entries = new ArrayList<>();
        ConfigurationSection worldSection = data.getConfigurationSection("worlds." + worldName);
        if (worldSection == null) {
            return entries;
        }
        for (String uuidText : worldSection.getKeys(false)) {
            ConfigurationSection playerSection = worldSection.getConfigurationSection(uuidText);
            if (playerSection == null) {
                continue;
            }
            long value = playerSection.getLong(type.id(), 0L);
            // Zero or negative values are left out, so players with no count for this stat never
            // appear.
            if (value <= 0L) {
                continue;
            }
            String name = playerSection.getString("name", uuidText);
            entries.add(new StatEntry(name, value));
        }
        // Sorts by value from high to low, then by name from A to Z for ties; for example, carl 9,
        // alice 5 and bob 5 come out in that order.
        entries.sort(Comparator.comparingLong(StatEntry::value).reversed().thenComparing(StatEntry::name));
        // Returns a copy of the first limit entries, so the caller does not hold a view backed by
        // the full list.
        if (entries.size() > limit) {
            return new ArrayList<>(entries.subList(0, limit));
        }
        return entries;
    }

    public Map<UUID, String> knownPlayers(String worldName) {
        Map<UUID, String> players = new LinkedHashMap<>();
        ConfigurationSection worldSection = data.getConfigurationSection("worlds." + worldName);
        if (worldSection == null) {
            return players;
        }
        // Keys that do not parse as a UUID are skipped, and the map keeps the keys in their order
        // in the file.
        for (String uuidText : worldSection.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(uuidText);
                String name = worldSection.getString(uuidText + ".name", uuidText);
                players.put(uuid, name);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return players;
    }

    public Set<UUID> knownPlayerIds(String worldName) {
        return new LinkedHashSet<>(knownPlayers(worldName).keySet());
    }

    public void save() {
        try {
            data.save(file);
        } catch (IOException exception) {
            plugin.getLogger().log(Level.WARNING, "Could not save data.yml", exception);
        }
    }

    private void add(Player player, String stat, long amount) {
        World world = player.getWorld();
        String base = path(world.getName(), player.getUniqueId());
        // The name is rewritten on each update so top lists show the player's latest name, and the
        // stat is stored under the player's current world.
        data.set(base + ".name", player.getName());
        data.set(base + "." + stat, data.getLong(base + "." + stat, 0L) + amount);
    }

    private String path(String worldName, UUID uuid) {
        return "worlds." + worldName + "." + uuid;
    }

    public record StatEntry(String name, long value) {
    }
}
