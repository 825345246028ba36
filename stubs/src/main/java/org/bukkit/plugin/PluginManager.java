// Stand-in for the Bukkit API: the enabled plug-ins and the event listeners they registered. A plain class here.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
    }

    /** In the reverse order of enabling. */
    public void disablePlugins() {
        List<Plugin> enabled = new ArrayList<>(plugins.values());
        for (int i = enabled.size() - 1; i >= 0; i--) enabled.get(i).onDisable();
        plugins.clear();
        listeners.clear();
    }

    /**
     * The plug-in argument is ignored here, unlike Bukkit, which ties listeners to the plug-in
     * that registered them.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Hands the event to each @EventHandler method that takes its type. */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (IllegalAccessException | InvocationTargetException exception) {
                    // Bukkit logs a handler's exception and goes on, while this throws and skips
                    // every later handler.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + listener, exception);
                }
            }
        }
    }
}
