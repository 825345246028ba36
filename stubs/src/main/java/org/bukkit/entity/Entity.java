// Stand-in for the Bukkit API: an entity in a world. A plain class here.
package org.bukkit.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final Set<String> tags = new LinkedHashSet<>();
    private Location location;
    private boolean valid;

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public Set<String> getScoreboardTags() {
        return tags;
    }

    public boolean addScoreboardTag(String tag) {
        return tags.add(tag);
    }

    public boolean isValid() {
        return valid;
    }

    public void remove() {
        if (valid) getWorld().removeEntity(this);
        valid = false;
    }

    /** Moves the entity; one that is in no world yet (just spawned, or a player coming online) is added to the target world. */
    public boolean teleport(Location to) {
        if (valid && to.getWorld() != getWorld()) remove();
        if (!valid) to.getWorld().addEntity(this);
        location = to.clone();
        valid = true;
        return true;
    }

    // The stand-in has no physics, damage or sound: these settings change nothing here.
    public void setGravity(boolean gravity) {
    }

    public void setInvulnerable(boolean invulnerable) {
    }

    public void setPersistent(boolean persistent) {
    }

    public void setSilent(boolean silent) {
    }
}
