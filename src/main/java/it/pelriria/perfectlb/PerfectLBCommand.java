/*
 * Handles the /perfectlb command and its tab completion by sending the first argument to reload,
 * create or delete, and shows a help listing for anything else. Create and delete check their
 * arguments here, then hand the work to the plugin's leaderboard manager and report its boolean
 * result to the sender. Every branch of onCommand returns true, so the server never falls back to
 * the command's generic usage text; errors go to the sender as colour-coded chat messages.
 */
package it.pelriria.perfectlb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PerfectLBCommand implements CommandExecutor, TabCompleter {
    private final PerfectLBPlugin plugin;

    public PerfectLBCommand(PerfectLBPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // The subcommand is lowercased with the root locale, so "Create" or "RELOAD" work like the
        // lowercase forms whatever the server's default language.
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "reload" -> {
                plugin.reloadPerfectLB();
                sender.sendMessage("§aPerfectLB ricaricato.");
                return true;
            }
            case "create" -> {
                return create(sender, args);
            }
            case "delete" -> {
                return delete(sender, args);
            }
            default -> {
                sendHelp(sender);
                return true;
            }
        }
    }

    private boolean create(CommandSender sender, String[] args) {
        // Only players can create a leaderboard, because the new board is placed at the sender's
        // current location and world.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cQuesto comando deve essere eseguito in gioco.");
            return true;
        }
        if (args.length != 3) {
            sender.sendMessage("§cUso: /plb create <nome_leaderboard> <kills|death|playtime|playerstats|money>");
            return true;
        }
        // Checks run in a fixed order: argument count, type, name format, then creation. The first
        // failing check sends its message and stops, so an unknown type is reported even when the
        // name is also invalid.
        LeaderboardType type = LeaderboardType.from(args[2]);
        if (type == null) {
            sender.sendMessage("§cTipo non valido. Usa kills, death, playtime, playerstats o money.");
            return true;
        }
        if (!plugin.leaderboardManager().isValidNewId(args[1])) {
            sender.sendMessage("§cNome non valido. Usa solo lettere, numeri, _ o -, massimo 32 caratteri.");
            return true;
        }
        // A false result from create is reported as a clash with an existing leaderboard name.
        if (!plugin.leaderboardManager().create(args[1], type, player.getLocation())) {
            sender.sendMessage("§cEsiste gia una leaderboard con quel nome.");
            return true;
        }
        sender.sendMessage("§aLeaderboard §f" + args[1] + " §acreata nel mondo §f" + player.getWorld().getName() + "§a.");
        return true;
    }

    private boolean delete(CommandSender sender, String[] args) {
        // The third argument must be the word confirm, in any case, so an incomplete delete
        // command never removes a leaderboard.
        if (args.length != 3 || !"confirm".equalsIgnoreCase(args[2])) {
            sender.sendMessage("§cUso: /plb delete <nome_leaderboard> confirm");
            return true;
        }
        if (!plugin.leaderboardManager().delete(args[1])) {
            sender.sendMessage("§cLeaderboard non trovata.");
            return true;
        }
        sender.sendMessage("§aLeaderboard §f" + args[1] + " §aeliminata.");
        return true;
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage("§bPerfectLB §7- comandi:");
        sender.sendMessage("§7/plb reload");
        sender.sendMessage("§7/plb create <nome_leaderboard> <kills|death|playtime|playerstats|money>");
        sender.sendMessage("§7/plb delete <nome_leaderboard> confirm");
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Suggestions depend on position: subcommands first, existing leaderboard ids after
        // delete, type names as create's third argument, and confirm as delete's third. Any other
        // position gets an empty list, which shows no suggestions rather than the default player
        // names.
        if (args.length == 1) {
            return filter(Arrays.asList("reload", "create", "delete"), args[0]);
        }
        if (args.length == 2 && "delete".equalsIgnoreCase(args[0])) {
            return filter(plugin.leaderboardManager().ids(), args[1]);
        }
        if (args.length == 3 && "create".equalsIgnoreCase(args[0])) {
            return filter(Arrays.asList("kills", "death", "playtime", "playerstats", "money"), args[2]);
        }
        if (args.length == 3 && "delete".equalsIgnoreCase(args[0])) {
            return filter(List.of("confirm"), args[2]);
        }
        return List.of();
    }

    /**
     * Keeps the values that start with the typed prefix, ignoring case, in their original order
     * and spelling. For example, prefix "Cr" keeps only "create", and an empty prefix keeps every
     * value.
     */
    private List<String> filter(List<String> values, String prefix) {
        String lowerPrefix = prefix.toLowerCase(Locale.ROOT);
        List<String> result = new ArrayList<>();
        for (String value : values) {
            if (value.toLowerCase(Locale.ROOT).startsWith(lowerPrefix)) {
                result.add(value);
            }
        }
        return result;
    }
}
