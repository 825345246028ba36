package it.pelriria.perfectlb;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public final class TextUtil {
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z0-9_]+)}");

    private TextUtil() {
    }

    /**
     * Escapes MiniMessage tags, so a player name or an id cannot add formatting.
     */
    public static String escape(String value) {
        return MINI_MESSAGE.escapeTags(value);
    }

    /**
     * Replaces each {key} that the map holds in one pass, so a value that itself contains {key}
     * stays as it is. Unknown keys are left in the text.
     */
    public static String applyPlaceholders(String template, Map<String, String> placeholders) {
        Matcher matcher = PLACEHOLDER.matcher(template);
        return matcher.replaceAll(match -> Matcher.quoteReplacement(placeholders.getOrDefault(match.group(1), match.group())));
    }

    public static Component component(String template, Map<String, String> placeholders) {
        return MINI_MESSAGE.deserialize(applyPlaceholders(template, placeholders));
    }
}
