// Stand-in for the Bukkit API: an online or offline player; messages to them are printed with their name in front.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class Player extends Entity implements OfflinePlayer, CommandSender {
    private final String name;
    private final UUID id;
    private final Set<Entity> hidden = new HashSet<>();
    private Player killer;

    public Player(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }

    /**
     * Ignores the plug-in, unlike Bukkit, where an entity stays hidden until every plug-in that
     * hid it shows it.
     */
    public void showEntity(Plugin plugin, Entity entity) {
        hidden.remove(entity);
    }

    public void hideEntity(Plugin plugin, Entity entity) {
        hidden.add(entity);
    }

    public boolean canSee(Entity entity) {
        return !hidden.contains(entity);
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
