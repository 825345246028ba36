// Stand-in for the Bukkit API: a world holds its entities, players among them.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A copy, so callers may remove entities while they go through it. */
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    /** Makes the entity, runs the setup on it, then adds it to this world at the location. */
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> setup) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            setup.accept(entity);
            entity.teleport(location);
            return entity;
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException("Cannot spawn " + type.getName(), exception);
        }
    }

    /** Stand-in only: Entity moves itself in and out of worlds through these two. */
    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
