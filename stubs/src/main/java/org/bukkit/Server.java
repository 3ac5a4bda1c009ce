// Stand-in for a Minecraft server, not the real thing: it loads the plug-in named by plugin.yml,
// enables it, and then plays the console lines read from standard input.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    public final CommandSender console = new CommandSender("console");
    public final PluginDescriptionFile description;
    public final File dataFolder;
    public final JavaPlugin plugin;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();

    /** Loads the plug-in whose plugin.yml is on the classpath, with its data folder in pluginsFolder. */
    public Server(File pluginsFolder) throws Exception {
        // Each Server replaces the singleton here, while Bukkit's setServer refuses to change it
        // once set.
        Bukkit.server = this;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        description.getCommands().forEach((name, values) -> commands.put(name,
                new PluginCommand(name, String.valueOf(values.getOrDefault("usage", "/<command>")))));
        dataFolder = new File(pluginsFolder, description.getName());
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.run(in.nextLine());
        }
    }

    /** Plays one console line: join, quit, cmd, chat, move or console. */
    public void run(String line) {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "join" -> join(words[1], rest.split(" "));
            case "quit" -> call(new PlayerQuitEvent(players.remove(words[1])));
            case "cmd" -> {
                Player player = players.get(words[1]);
                if (call(new PlayerCommandPreprocessEvent(player))) {
                    dispatch(player, rest);
                }
            }
            case "chat" -> {
                Player player = players.get(words[1]);
                if (call(new PlayerChatEvent(player))) {
                    broadcastMessage("<" + player.getDisplayName() + "> " + rest);
                }
            }
            case "move" -> call(new PlayerMoveEvent(players.get(words[1])));
            case "console" -> dispatch(console, line.substring("console ".length()));
            default -> console.sendMessage("Unknown line: " + line);
        }
    }

    public Player join(String name, String... permissions) {
        Player player = new Player(name, permissions);
        players.put(name, player);
        return player;
    }

    /** Fires the event and tells whether it is still uncancelled. */
    private boolean call(PlayerEvent event) {
        pluginManager.callEvent(event);
        return !event.isCancelled();
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Returns nothing here; Bukkit's broadcastMessage returns how many received the message.
     */
    public void broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }
}
