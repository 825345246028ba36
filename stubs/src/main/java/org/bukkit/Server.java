// Stand-in for the Bukkit API: the server's worlds, players, plug-ins, services, scheduler and
// commands. A plain class here; standin.StandinServer fills it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    protected final Map<String, World> worlds = new LinkedHashMap<>();
    /** Every player seen, by name; the online ones are those in a world. */
    protected final Map<String, Player> players = new LinkedHashMap<>();
    /** Plug-in commands by name and by alias, lower case. */
    protected final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(Entity::isValid).toList();
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    /** A player never seen has no name, as on a real server. */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return new UnknownPlayer(id, null);
    }

    public Player getPlayer(UUID id) {
        return getOfflinePlayer(id) instanceof Player player && player.isValid() ? player : null;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    private record UnknownPlayer(UUID getUniqueId, String getName) implements OfflinePlayer {
    }
}
