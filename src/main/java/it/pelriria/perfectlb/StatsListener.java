package it.pelriria.perfectlb;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Counts a death for the player who died and, when another player killed them, a kill for the
 * killer.
 */
public final class StatsListener implements Listener {
    private final StatsManager statsManager;

    public StatsListener(StatsManager statsManager) {
        this.statsManager = statsManager;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        statsManager.incrementDeaths(victim);
        Player killer = victim.getKiller();
        if (killer != null) statsManager.incrementKills(killer);
    }
}
