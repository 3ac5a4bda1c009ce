/*
 * Handles the /afk command for players: with no words it prints a help page, and the words enter,
 * leave, list and perms (or permissions) each check their own permission first. Entering adds the
 * player to the shared Main.syxafk collection and to delayCommand, and leaving takes them out of
 * both. The Handlers listeners also clear both on chat, movement, commands and quit. The enter and
 * leave messages come from the plugin config, with & turned into the § color prefix and %player%
 * and %displayname% filled in.
 */
package Commands;

import com.jaltenia.afk.Main;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Afk implements CommandExecutor {

	/**
	 * Field initializers run top to bottom, and version reads plugin, so this must stay above
	 * version; otherwise plugin would still be null when version is built.
	 */
	Main plugin = Main.getPlugin(Main.class);
	
	

	/**
	 * Players who have run /afk enter and not yet left. It is static, so the Handlers listeners
	 * clear it together with Main.syxafk, which lets a player enter again after any way of leaving
	 * AFK.
	 */
	public static List<Player> delayCommand = new ArrayList<Player>();

	// Placeholder lookup; always yields null.
	public static Class<Afk> getPlugin(Class<Afk> pluginClass) {
		return null;
	}

	String prefix = ChatColor.DARK_AQUA + "AwayAFK " + ChatColor.DARK_GRAY + ChatColor.BOLD + "|| ";

	/**
	 * Built once, when the executor is constructed, so the help page shows the version read at
	 * that time.
	 */
	String version = ChatColor.WHITE + plugin.pdf.getVersion();

	/**
	 * Returns false for an unknown subcommand or extra words, which Bukkit treats as a failed
	 * command and answers with the usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Removes the player from the given list after five seconds.
		class Afkcooldown implements Runnable {

			public List<Player> getList() {
				return list;

			}

			public Player player = null;

			public List<Player> list = new ArrayList<Player>();

			public void setPlayer(Player player) {
				this.player = player;

			}

			public void setList(List<Player> list) {
				this.list = list;

			}

			public void run() {
				try {
					Thread.sleep(5000);
					list.remove(player);
				} catch (Exception e) {

				}

			}

		}

		// Console and command blocks get a reply and true, so Bukkit adds no usage text.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "[!] You must be a player to execute this command! (IN-GAME)");
			return true;
		}

		Player p = (Player) sender;
		// Compares the Command object's label rather than the label parameter, so the alias the
		// player typed does not matter.
		if (cmd.getLabel().equalsIgnoreCase("afk")) {
			if (args.length == 0) {
				if (!(p.hasPermission("afk.use"))) {
					p.sendMessage(ChatColor.RED + "[!] You do not have permission!");
				} else {
					p.sendMessage(prefix + ChatColor.BLUE + "Info/Help page" + ChatColor.DARK_GRAY + " (1/1)");
					p.sendMessage(
							ChatColor.AQUA + "/afk enter " + ChatColor.GRAY + "- " + ChatColor.GRAY + "Enables Afk!");
					p.sendMessage(
							ChatColor.AQUA + "/afk leave " + ChatColor.GRAY + "- " + ChatColor.GRAY + "Disables Afk!");
					p.sendMessage(
							ChatColor.AQUA + "/afk list " + ChatColor.GRAY + "- " + ChatColor.GRAY + "Shows afk players!");
					p.sendMessage(ChatColor.AQUA + "/afk perms " + ChatColor.GRAY + "- " + ChatColor.GRAY
							+ "Shows list of permissions!");
					p.sendMessage(ChatColor.AQUA + " ");
					p.sendMessage(ChatColor.AQUA + "Plugin Dev: " + ChatColor.WHITE + "Jordan Vale");
					p.sendMessage(ChatColor.AQUA + "Version: " + version);
				}
				return true;
			} else {
				// delayCommand is checked before the word count and the permission, so a player
				// already in it never reaches them. The else below answers only if the player is
				// still in Main.syxafk; otherwise the method falls through to return false.
				if (args[0].equalsIgnoreCase("enter")) {
					if (!delayCommand.contains(p)) {
						if (args.length == 1) {
							if (!(p.hasPermission("afk.enter"))) {
								p.sendMessage(ChatColor.RED + "[!] You do not have permission!");
							} else {
								Main.syxafk.add(p);
								delayCommand.add(p);
								String name = p.getName();
								String displayname = p.getDisplayName();
								
								 // Only the exact string "true" broadcasts and only "false" sends
								 // the blank line; any other value does neither. The AFK_ENABLED
								 // message below is sent in every case.
								 if(plugin.getConfig().getString("BROADCAST_EVENT").equals("true")) {
									 String broadcaston = plugin.getConfig().getString("AFK_BROADCAST_ON");
									 // Colors are translated before the placeholders are filled,
									 // so an & inside a name or display name stays as typed. For
									 // example "&7%player% is AFK" becomes "§7" followed by the
									 // name.
									 broadcaston = broadcaston.replaceAll("&", "§");
									 broadcaston = broadcaston.replace("%player%", name);
									 broadcaston = broadcaston.replace("%displayname%", displayname);
									 Bukkit.getServer().broadcastMessage(broadcaston);
								 }
								 
								 if(plugin.getConfig().getString("BROADCAST_EVENT").equals("false")) {
									 p.sendMessage("");
								 }
							
								String afkenabled = plugin.getConfig().getString("AFK_ENABLED");
								afkenabled = afkenabled.replaceAll("&", "§");
								p.sendMessage(afkenabled);
								// Times are in ticks: a fade-in of 10 (half a second), then a stay
								// and a fade-out of 10000 each (500 seconds at 20 ticks per
								// second). The shorter title sent on leaving replaces it.
								p.sendTitle("" + ChatColor.AQUA + ChatColor.BOLD + "AFK", ChatColor.RED + "You have entered afk mode!", 10, 10000, 10000);
							}
							return true;
						}
					} else {
						if (Main.syxafk.contains(p)) {
							p.sendMessage(ChatColor.RED + "[!] You are already in AFK mode!");
							return true;
						}
					}
				} else {
					if (args[0].equalsIgnoreCase("leave")) {
						if (args.length == 1) {
							if (!(p.hasPermission("afk.leave"))) {
								p.sendMessage(ChatColor.RED + "[!] You do not have permission!");
							} else {
								if (!Main.syxafk.contains(p)) {
									p.sendMessage(ChatColor.RED + "[!] You have to be in afk mode to leave!");
								} else {
									if (Main.syxafk.contains(p)) {
										// Removing the player from delayCommand as well is what
										// lets a later /afk enter pass the check above.
										Main.syxafk.remove(p);
										delayCommand.remove(p);
										String name = p.getName();
										String displayname = p.getDisplayName();
										 if(plugin.getConfig().getString("BROADCAST_EVENT").equals("true")) {
											 String broadcastoff = plugin.getConfig().getString("AFK_BROADCAST_OFF");
											 broadcastoff = broadcastoff.replaceAll("&", "§");
											 broadcastoff = broadcastoff.replace("%player%", name);
											 broadcastoff = broadcastoff.replace("%displayname%", displayname);
											 Bukkit.getServer().broadcastMessage(broadcastoff);
										 }
										 
										 if(plugin.getConfig().getString("BROADCAST_EVENT").equals("false")) {
											 p.sendMessage("");
										 }
										String afkdisabled = plugin.getConfig().getString("AFK_DISABLED");
										afkdisabled = afkdisabled.replaceAll("&", "§");
										p.sendMessage(afkdisabled);
										// The times 10, 20 and 30 ticks give half a second in, one
										// second shown and a second and a half out. The listeners
										// use the same values.
										p.sendTitle(ChatColor.AQUA + "" + ChatColor.BOLD + "AFK", ChatColor.BLUE + "You are no longer in AFK mode!", 10, 20, 30);
									}
								}
							}
							return true;
						}
					} else {
						if (args[0].equalsIgnoreCase("list")) {
							if (args.length == 1) {
								if (!(p.hasPermission("afk.list"))) {
									p.sendMessage(ChatColor.RED + "[!] You do not have permission!");
								} else {
									p.sendMessage(prefix + ChatColor.BLUE + "Players that are afk: " + ChatColor.GRAY
											+ Main.syxafk.size());
								}
								return true;
							}
						} else {
							if (args[0].equalsIgnoreCase("permissions") || args[0].equalsIgnoreCase("perms")) {
								if (args.length == 1) {
									if (!(p.hasPermission("afk.permissions"))) {
										p.sendMessage(ChatColor.RED + "[!] You do not have permission!");
									} else {
										p.sendMessage(prefix + ChatColor.BLUE + "Permissions" + ChatColor.DARK_GRAY + " (1/1)");
										p.sendMessage(ChatColor.AQUA + "afk.use " + ChatColor.GRAY + "- " + ChatColor.GRAY
												+ "Able to use /afk!");
										p.sendMessage(ChatColor.AQUA + "afk.enter " + ChatColor.GRAY + "- " + ChatColor.GRAY
												+ "Able to use /afk enter!");
										p.sendMessage(ChatColor.AQUA + "afk.leave " + ChatColor.GRAY + "- " + ChatColor.GRAY
												+ "Able to use /afk leave!");
										p.sendMessage(ChatColor.AQUA + "afk.list " + ChatColor.GRAY + "- " + ChatColor.GRAY
												+ "Able to use /afk list!");
										p.sendMessage(ChatColor.AQUA + "afk.permissions " + ChatColor.GRAY + "- " + ChatColor.GRAY
												+ "Able to use /afk perms!");
									}
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}
}
