/*
 * Plugin entry point: on enable it logs its version, sends the afk command to an Afk executor,
 * registers Handlers for events and saves the config with defaults filled in.
 */
package com.jaltenia.afk;

import Commands.Afk;

import Listeners.Handlers;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public PluginDescriptionFile pdf = this.getDescription();

    public static List<Player> syxafk = new ArrayList<>();

    @Override
    public void onEnable(){
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[!] SyxAFK Loaded Successfully! " + pdf.getVersion());
        // The afk command must be declared in plugin.yml, or getCommand returns null.
        this.getCommand("afk").setExecutor(new Afk());
        Bukkit.getServer().getPluginManager().registerEvents(new Handlers(), this);
        loadConfig();
    }

    public void loadConfig(){
        // Copies default values into the loaded config so that saveConfig writes them to disk.
        this.getConfig().options().copyDefaults(true);
        saveConfig();
    }
    }
