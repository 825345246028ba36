/*
 * Lists the supported leaderboard kinds, each pairing the id stored in leaderboards.yml with the
 * label used for {stat}.
 */
package it.pelriria.perfectlb;

public enum LeaderboardType {
    KILLS("kills", "kills"),
    DEATH("death", "morti"),
    PLAYTIME("playtime", "playtime"),
    PLAYERSTATS("playerstats", "statistiche"),
    MONEY("money", "soldi");

    private final String id;
    private final String label;

    LeaderboardType(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String id() { return id; }
    public String label() { return label; }

    /**
     * Matches case-insensitively, so "Kills" gives KILLS. An unknown or null input gives null, and
     * loadLeaderboard then skips the entry.
     */
    public static LeaderboardType from(String input) {
        for (LeaderboardType type : values()) {
            if (type.id.equalsIgnoreCase(input)) return type;
        }
        return null;
    }
}
