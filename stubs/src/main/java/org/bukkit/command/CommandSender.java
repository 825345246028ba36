// Stand-in for the Bukkit API: who runs a command; the console is one.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
