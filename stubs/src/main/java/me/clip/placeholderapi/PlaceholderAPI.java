// Stand-in for PlaceholderAPI: fills %player_name% only.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {
    private PlaceholderAPI() {
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        String name = player.getName();
        return text.replace("%player_name%", name == null ? "" : name);
    }
}
