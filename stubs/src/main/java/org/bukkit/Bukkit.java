// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }
}
