/*
 * Wraps an optional Vault economy so other code can read balances and format money even when no
 * economy plugin is present. setup looks the provider up and stores it in economy. isAvailable,
 * balance, format and the currency-name methods all check that field and fall back to fixed values
 * while it is null, so setup must run before they report real data.
 */
package it.pelriria.perfectlb;

import java.util.Locale;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;

public final class EconomyManager {
    private final PerfectLBPlugin plugin;
    private Economy economy;

    public EconomyManager(PerfectLBPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Clears the old provider first, so a failed re-run leaves the manager unavailable instead of
     * holding a stale economy; returns true only when a provider was stored.
     */
    public boolean setup() {
        economy = null;
        if (plugin.getServer().getPluginManager().getPlugin("Vault") == null) {
            plugin.getLogger().info("Vault non trovato: la leaderboard money restera disattivata.");
            return false;
        }
        RegisteredServiceProvider<Economy> provider = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if (provider == null) {
            plugin.getLogger().info("Vault e presente, ma nessun plugin economia e registrato.");
            return false;
        }
        economy = provider.getProvider();
        plugin.getLogger().info("Economia Vault collegata: " + economy.getName());
        return true;
    }

    public boolean isAvailable() {
        return economy != null;
    }

    /**
     * Tries the world-specific account before the global one, and gives 0.0 when neither exists.
     */
    public double balance(OfflinePlayer player, String worldName) {
        if (economy == null) return 0.0D;
        if (economy.hasAccount(player, worldName)) return economy.getBalance(player, worldName);
        if (economy.hasAccount(player)) return economy.getBalance(player);
        return 0.0D;
    }

    public String format(double amount) {
        // With no economy, 1234.5 becomes "1234.50", always with a dot separator whatever the
        // server locale.
        if (economy == null) return String.format(Locale.US, "%.2f", amount);
        return economy.format(amount);
    }

    public String currencyNameSingular() {
        return economy == null ? "soldi" : economy.currencyNameSingular();
    }

    public String currencyNamePlural() {
        return economy == null ? "soldi" : economy.currencyNamePlural();
    }
}
