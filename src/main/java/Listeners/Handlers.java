/*
 * Listens for chat, movement, commands and quitting, and ends a player's AFK state when one of
 * these happens. Chat, move and command act only when their config key (CHAT_EVENT, MOVE_EVENT or
 * CMD_EVENT) is the exact string "true" and the player is in Main.syxafk. They then remove the
 * player from Main.syxafk and Afk.delayCommand, show a title, broadcast AFK_BROADCAST_OFF if
 * BROADCAST_EVENT is "true", and send AFK_DISABLED. Quitting always clears both collections.
 */
package Listeners;

import Commands.Afk;

import com.jaltenia.afk.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Handlers implements Listener {

	Main plugin = Main.getPlugin(Main.class);
	Class<Afk> afk = Afk.getPlugin(Afk.class);

	@EventHandler(ignoreCancelled = true)
	public void onPlayerChat(PlayerChatEvent e) {
		Player p = e.getPlayer();
		String name = p.getName();
		// Name and display name are read before any removal, for the broadcast placeholders below.
		String displayname = p.getDisplayName();
		if (plugin.getConfig().getString("CHAT_EVENT").equals("true")) {
			if (Main.syxafk.contains(p)) {
				
				if (Main.syxafk.contains(p)) {
					Main.syxafk.remove(p);
					// Clearing Afk.delayCommand too lets the player run /afk enter again right
					// away.
					Afk.delayCommand.remove(p);
					p.sendTitle("" + ChatColor.AQUA + ChatColor.BOLD + "AFK", ChatColor.BLUE + "You are no longer in AFK mode!", 10, 20, 30); 
					
					 if(plugin.getConfig().getString("BROADCAST_EVENT").equals("true")) {
						 String broadcastoff = plugin.getConfig().getString("AFK_BROADCAST_OFF");
						 // Same order as in the command: & becomes § before the placeholders are
						 // filled, so names keep their own & characters.
						 broadcastoff = broadcastoff.replaceAll("&", "§");
						 broadcastoff = broadcastoff.replace("%player%", name);
						 broadcastoff = broadcastoff.replace("%displayname%", displayname);
						 Bukkit.getServer().broadcastMessage(broadcastoff);
					 }
					 
					 if(plugin.getConfig().getString("BROADCAST_EVENT").equals("false")) {
						 p.sendMessage("");
					 }
					
					// AFK_DISABLED is sent whatever BROADCAST_EVENT holds.
					String afkdisabled = plugin.getConfig().getString("AFK_DISABLED");
					afkdisabled = afkdisabled.replaceAll("&", "§");
					p.sendMessage(afkdisabled);
				}
			if (plugin.getConfig().getString("CHAT_EVENT").equals("false")) {
				if (Main.syxafk.contains(p)) {
					e.setCancelled(false);
					}
				}
			} else {
				// ignoreCancelled keeps a cancellation set by a listener with lower priority: this
				// listener never gets that event, so the flag is already clear here.
				e.setCancelled(false);
			}
		}
	}

	/**
	 * PlayerMoveEvent also fires when the player only turns their head, so with MOVE_EVENT set to
	 * "true", looking around ends AFK too.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPlayerMove(PlayerMoveEvent e) {
		// The key is looked up on every move event, and any value other than "true" leaves the AFK
		// state untouched.
		if (plugin.getConfig().getString("MOVE_EVENT").equals("true")) {
				Player p = e.getPlayer();
				String name = p.getName();
				String displayname = p.getDisplayName();
				if (Main.syxafk.contains(p)) {
					Main.syxafk.remove(p);
					Afk.delayCommand.remove(p);
					p.sendTitle("" + ChatColor.AQUA + ChatColor.BOLD + "AFK", ChatColor.BLUE + "You are no longer in AFK mode!", 10, 20, 30);
					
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
					
				}
			if (plugin.getConfig().getString("MOVE_EVENT").equals("false")) {
				if (Main.syxafk.contains(p)) {
					e.setCancelled(false);
				}
			}
		} else {
			e.setCancelled(false);
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		// A rejoining player is a new Player object, so the old one must leave both lists.
		Main.syxafk.remove(e.getPlayer());
		Afk.delayCommand.remove(e.getPlayer());
	}

	/**
	 * This fires before the typed command runs, /afk included. With CMD_EVENT set to "true", an
	 * AFK player who types /afk leave is removed here first and is then told they have to be in
	 * afk mode. Typing /afk enter puts them back into AFK, because both lists were just cleared.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onCommandEvent(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		String name = p.getName();
		String displayname = p.getDisplayName();
		if (plugin.getConfig().getString("CMD_EVENT").equals("true")) {
			if (Main.syxafk.contains(p)) {
				Main.syxafk.remove(p);
				Afk.delayCommand.remove(p);
				p.sendTitle("" + ChatColor.AQUA + ChatColor.BOLD + "AFK", ChatColor.BLUE + "You are no longer in AFK mode!", 10, 20, 30);
				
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
				
			}
			if (plugin.getConfig().getString("CMD_EVENT").equals("false")) {
				if (Main.syxafk.contains(p)) {
					e.setCancelled(false);
					}
				}
			} else {
				e.setCancelled(false);
			}
		}
}
