// Stand-in for Vault's API: the economy service that an economy plug-in registers.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    String getName();

    boolean hasAccount(OfflinePlayer player);

    boolean hasAccount(OfflinePlayer player, String worldName);

    double getBalance(OfflinePlayer player);

    double getBalance(OfflinePlayer player, String world);

    String format(double amount);

    String currencyNameSingular();

    String currencyNamePlural();
}
