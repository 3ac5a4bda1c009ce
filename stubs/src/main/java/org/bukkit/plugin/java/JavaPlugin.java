// Stand-in for the Bukkit API, not Bukkit itself: the plug-in as the server that loaded it sees it.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private final Server server = Bukkit.getServer();
    private FileConfiguration config;

    public abstract void onEnable();

    public PluginDescriptionFile getDescription() {
        return server.description;
    }

    /** Null when plugin.yml does not declare the command. */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    /** The data folder's config.yml over the defaults of the bundled one, read once. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(getClass().getClassLoader().getResourceAsStream("config.yml"),
                    new File(server.dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save(new File(server.dataFolder, "config.yml"));
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(Bukkit.getServer().plugin);
    }
}
