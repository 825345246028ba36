/*
 * Builds the stats, economy and leaderboard managers on enable and registers the command handler
 * and the stats listener. It then starts one repeating task that drives both playtime counting and
 * leaderboard refreshes. Reload rereads the config and each manager, then restarts that task;
 * disable stops the task, saves stats and removes holograms.
 */
package it.pelriria.perfectlb;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class PerfectLBPlugin extends JavaPlugin {
    private StatsManager statsManager;
    private EconomyManager economyManager;
    private LeaderboardManager leaderboardManager;
    private BukkitTask task;
    private int updateCountdown;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        statsManager = new StatsManager(this);
        economyManager = new EconomyManager(this);
        economyManager.setup();
        leaderboardManager = new LeaderboardManager(this, statsManager);

        PerfectLBCommand command = new PerfectLBCommand(this);
        PluginCommand pluginCommand = getCommand("perfectlb");
        if (pluginCommand != null) {
            pluginCommand.setExecutor(command);
            pluginCommand.setTabCompleter(command);
        }

        getServer().getPluginManager().registerEvents(new StatsListener(statsManager), this);
        startTask();
        getLogger().info("PerfectLB enabled.");
    }

    @Override
    public void onDisable() {
        // Each field is checked for null so disable does not fail if enable stopped before setting
        // it.
        if (task != null) {
            task.cancel();
        }
        if (statsManager != null) {
            statsManager.save();
        }
        if (leaderboardManager != null) {
            leaderboardManager.removeAllHolograms();
        }
        getLogger().info("PerfectLB disabled.");
    }

    public void reloadPerfectLB() {
        reloadConfig();
        economyManager.setup();
        statsManager.reload();
        leaderboardManager.reload();
        startTask();
    }

    public LeaderboardManager leaderboardManager() {
        return leaderboardManager;
    }

    public EconomyManager economyManager() {
        return economyManager;
    }

    // Runs once per second: counts playtime and refreshes leaderboards every configured interval.
    private void startTask() {
        // Cancelling the old task first keeps a reload from leaving two timers running, which
        // would double playtime counting.
        if (task != null) {
            task.cancel();
        }
        // Starting at zero makes the first run drop to -1 and refresh leaderboards at once. After
        // that the countdown is reset to the configured seconds, at least 1, so a configured 0 or
        // negative value means a refresh on every run.
        updateCountdown = 0;
        // The delay and the period are both 20 ticks, one second at the normal tick rate, so each
        // run adds one second of playtime.
        task = getServer().getScheduler().runTaskTimer(this, () -> {
            statsManager.tickPlaytime();
            updateCountdown--;
            if (updateCountdown <= 0) {
                leaderboardManager.updateAll();
                updateCountdown = Math.max(1, getConfig().getInt("update-interval-seconds", 5));
            }
        }, 20L, 20L);
    }
}
