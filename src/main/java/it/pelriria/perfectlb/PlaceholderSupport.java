/*
 * Replaces PlaceholderAPI placeholders in text for a player when that plugin is installed, calling
 * its setPlaceholders method through reflection. The text comes back unchanged if it or the player
 * is missing, the plugin is absent, the lookup or call fails, or the result is not a string.
 */
package it.pelriria.perfectlb;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public final class PlaceholderSupport {
    private static Method setPlaceholdersMethod;
    private static boolean lookedUp;

    private PlaceholderSupport() {
    }

    public static String apply(OfflinePlayer player, String text) {
        if (text == null || text.isBlank() || player == null || Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
            return text;
        }
        try {
            Method method = method();
            if (method == null) {
                return text;
            }
            Object parsed = method.invoke(null, player, text);
            return parsed instanceof String parsedText ? parsedText : text;
        } catch (ReflectiveOperationException exception) {
            return text;
        }
    }

    // Looks up PlaceholderAPI via reflection only once, so there is no hard dependency on it.
    private static Method method() throws ReflectiveOperationException {
        if (!lookedUp) {
            // The flag is set before the lookup, so if the class or method is missing the
            // exception is thrown once, and every later call gets a null method and returns the
            // text unchanged.
            lookedUp = true;
            Class<?> api = Class.forName("me.clip.placeholderapi.PlaceholderAPI");
            setPlaceholdersMethod = api.getMethod("setPlaceholders", OfflinePlayer.class, String.class);
        }
        return setPlaceholdersMethod;
    }
}
