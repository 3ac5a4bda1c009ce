/*
 * Runs the plug-in end to end through the stub Server, one fresh server per start, which first
 * clears the plug-in's static collections and optionally writes config.yml. Enabling the plug-in
 * reads and saves config.yml, so the reset and the config must both come before the Server is
 * built. One player then joins with all five permissions and one with none. Tests play console
 * lines through server.run, or fire events directly, and check the messages each sender gathered
 * in its received list.
 */
package com.jaltenia.afk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Commands.Afk;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Runs the plug-in in the stand-in server: players join, type commands, chat and move, and the
 * tests read what the players and the console received.
 */
class MainTest {

	static final String USAGE = "/afk [enter|leave|list|perms]";
	/**
	 * The stub Player grants exactly these nodes, with no wildcard, so a player joined without
	 * them fails every permission check.
	 */
	static final String[] ALL = { "afk.use", "afk.enter", "afk.leave", "afk.list", "afk.permissions" };

	/**
	 * A new folder for each test, but shared by both passes of the parameterized loop, where
	 * Files.write replaces the earlier config.yml.
	 */
	@TempDir
	File plugins;
	Server server;
	Player alex;
	Player sam;

	/** Starts the server over the given config.yml lines, if any, with Alex holding every permission. */
	void start(String... config) throws Exception {
		// Statics outlive each Server, so without clearing, entries from an earlier test or loop
		// pass would carry over into this one.
		Main.syxafk.clear();
		Afk.delayCommand.clear();
		if (config.length > 0) {
			new File(plugins, "SyxAFK").mkdirs();
			Files.write(config().toPath(), List.of(config));
		}
		server = new Server(plugins);
		alex = server.join("Alex", ALL);
		sam = server.join("Sam");
	}

	File config() {
		return new File(plugins, "SyxAFK/config.yml");
	}

	static long count(CommandSender sender, String text) {
		return sender.received.stream().filter(text::equals).count();
	}

	@Test
	void startLoadsAndWritesEveryDefaultKey() throws Exception {
		start();
		assertEquals(1, count(server.console, ChatColor.GREEN + "[!] SyxAFK Loaded Successfully! 1.0"));
		// Eight lines means every default key was saved, one per line, since the stub writes
		// block-style YAML with the defaults copied in.
		assertEquals(8, Files.readAllLines(config().toPath()).size());
	}

	@Test
	void keptBroadcastFalseSendsNoBroadcast() throws Exception {
		start("BROADCAST_EVENT: false");
		assertTrue(Files.readAllLines(config().toPath()).contains("BROADCAST_EVENT: false"));
		// Still eight lines: the kept false replaces its default and the other keys are filled in
		// around it.
		assertEquals(8, Files.readAllLines(config().toPath()).size());
		server.run("cmd Alex afk enter");
		assertEquals(List.of(), sam.received);
		assertEquals(List.of("", "§7You are now AFK."), alex.received.subList(0, 2));
	}

	@Test
	void helpShowsTheVersion() throws Exception {
		start();
		server.run("cmd Alex afk");
		assertEquals(ChatColor.AQUA + "Version: " + ChatColor.WHITE + "1.0", alex.received.get(7));
	}

	@Test
	void enterBroadcastsWithColoursBeforePlaceholders() throws Exception {
		start("AFK_BROADCAST_ON: '&e%player% as %displayname%'");
		alex.setDisplayName("A&b");
		server.run("cmd Alex afk enter");
		// Colour codes are translated in the template before placeholders are filled, so
		// '&e%player% as %displayname%' with display name 'A&b' gives '§e', the name, ' as A&b',
		// keeping the &b literal.
		assertEquals(List.of("§eAlex as A&b"), sam.received);
		// The entering player also gets the broadcast, then the private notice, then the title,
		// which the stub Player shows as 'title: ' plus title, ' | ' and subtitle.
		assertEquals(List.of("§eAlex as A&b", "§7You are now AFK.",
				"title: " + ChatColor.AQUA + ChatColor.BOLD + "AFK | " + ChatColor.RED + "You have entered afk mode!"),
				alex.received);
	}

	@Test
	void leaveEndsAfkAndEnterWorksAgain() throws Exception {
		start();
		server.run("cmd Alex afk enter");
		server.run("cmd Alex afk leave");
		server.run("cmd Alex afk enter");
		assertEquals(List.of("§eAlex is now AFK.", "§eAlex is no longer AFK.", "§eAlex is now AFK."), sam.received);
		assertEquals(1, count(alex, "§7You are no longer AFK."));
		assertEquals(2, count(alex, "§7You are now AFK."));
	}

	@Test
	void listCountsAfkPlayers() throws Exception {
		start();
		server.join("Kim", ALL);
		server.run("cmd Kim afk enter");
		server.run("cmd Alex afk enter");
		server.run("cmd Alex afk list");
		// The third player quits while AFK, so the count falls from 2 in the first list reply to 1
		// in the second.
		server.run("quit Kim");
		server.run("cmd Alex afk list");
		assertTrue(alex.received.get(alex.received.size() - 2).endsWith("Players that are afk: " + ChatColor.GRAY + 2));
		assertTrue(alex.received.get(alex.received.size() - 1).endsWith("Players that are afk: " + ChatColor.GRAY + 1));
	}

	@Test
	void permsAndPermissionsShowThePage() throws Exception {
		start();
		server.run("cmd Alex afk perms");
		server.run("cmd Alex afk permissions");
		assertEquals(2, alex.received.stream().filter(m -> m.contains("Permissions")).count());
		assertEquals(2, count(alex, ChatColor.AQUA + "afk.permissions " + ChatColor.GRAY + "- " + ChatColor.GRAY + "Able to use /afk perms!"));
	}

	@Test
	void consoleIsRefused() throws Exception {
		start();
		server.run("console afk");
		assertEquals(1, count(server.console, ChatColor.RED + "[!] You must be a player to execute this command! (IN-GAME)"));
	}

	@ParameterizedTest
	@CsvSource({ "CHAT_EVENT, chat Alex hi", "MOVE_EVENT, move Alex", "CMD_EVENT, cmd Alex afk list" })
	void eventEndsAfkOnlyWhenItsKeyIsTrue(String key, String line) throws Exception {
		// Both settings run in one test, each pass with a fresh start and fresh players, so the
		// counts restart at zero.
		for (boolean on : new boolean[] { true, false }) {
			start(key + ": " + on);
			server.run("cmd Alex afk enter");
			// For CMD_EVENT the line is itself an afk command, which fires the preprocess event
			// before the command runs.
			server.run(line);
			assertEquals(on, sam.received.contains("§eAlex is no longer AFK."), key + ": " + on);
			assertEquals(on ? 1 : 0, count(alex, "§7You are no longer AFK."));
		}
	}

	@Test
	void eventsCancelledByAnotherPluginStayCancelled() throws Exception {
		start("MOVE_EVENT: false");
		// Fired straight through the PluginManager, past server.run, with the first player not
		// AFK; the listener must leave another plug-in's cancel in place.
		for (PlayerEvent event : List.of(new PlayerChatEvent(alex), new PlayerMoveEvent(alex), new PlayerCommandPreprocessEvent(alex))) {
			event.setCancelled(true);
			server.getPluginManager().callEvent(event);
			assertTrue(event.isCancelled(), event.getClass().getSimpleName());
		}
	}

	@Test
	void subcommandsWithoutPermissionAreRefused() throws Exception {
		start();
		for (String line : new String[] { "afk", "afk enter", "afk leave", "afk list", "afk perms" }) {
			server.run("cmd Sam " + line);
		}
		assertEquals(5, count(sam, ChatColor.RED + "[!] You do not have permission!"));
		assertEquals(List.of(), alex.received);
	}

	@Test
	void secondEnterAndLeaveWithoutAfkAreRefused() throws Exception {
		start();
		server.run("cmd Alex afk leave");
		server.run("cmd Alex afk enter");
		server.run("cmd Alex afk enter");
		assertEquals(1, count(alex, ChatColor.RED + "[!] You have to be in afk mode to leave!"));
		assertEquals(1, count(alex, ChatColor.RED + "[!] You are already in AFK mode!"));
		assertEquals(1, count(sam, "§eAlex is now AFK."));
	}

	@Test
	void extraWordsAndUnknownSubcommandsGetTheUsage() throws Exception {
		start();
		// A third word and an unknown subcommand both make the executor return false, and neither
		// marks anyone AFK.
		server.run("cmd Alex afk enter now");
		server.run("cmd Alex afk sleep");
		assertEquals(List.of(USAGE, USAGE), alex.received);
		assertEquals(List.of(), Main.syxafk);
	}
}
