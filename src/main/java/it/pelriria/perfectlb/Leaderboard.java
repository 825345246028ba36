/*
 * Holds one leaderboard as loaded from configuration: its id, type, world, anchor location, the
 * text templates used to render it, and whether its display turns to face the viewer.
 */
package it.pelriria.perfectlb;

import org.bukkit.Location;

public final class Leaderboard {
    private final String id;
    private final LeaderboardType type;
    private final String worldName;
    private final Location location;
    private final String titleFormat;
    private final String entryFormat;
    private final String emptyFormat;
    private final String playerStatsFormat;
    private final boolean followPlayer;

    public Leaderboard(String id, LeaderboardType type, String worldName, Location location, String titleFormat, String entryFormat, String emptyFormat, String playerStatsFormat, boolean followPlayer) {
        this.id = id;
        this.type = type;
        this.worldName = worldName;
        this.location = location;
        this.titleFormat = titleFormat;
        this.entryFormat = entryFormat;
        this.emptyFormat = emptyFormat;
        this.playerStatsFormat = playerStatsFormat;
        this.followPlayer = followPlayer;
    }

    public String id() { return id; }
    public LeaderboardType type() { return type; }
    public String worldName() { return worldName; }
    /**
     * Hands out a copy, so a caller can change the returned location without moving the stored
     * anchor.
     */
    public Location location() { return location.clone(); }
    public String titleFormat() { return titleFormat; }
    public String entryFormat() { return entryFormat; }
    public String emptyFormat() { return emptyFormat; }
    public String playerStatsFormat() { return playerStatsFormat; }
    /**
     * When true, the manager renders the display with a CENTER billboard, otherwise with FIXED.
     */
    public boolean followPlayer() { return followPlayer; }
}
