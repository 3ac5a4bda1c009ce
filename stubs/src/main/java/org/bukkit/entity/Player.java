// Stand-in for the Bukkit API, not Bukkit itself: a player holding just the permissions it joined with.
package org.bukkit.entity;

import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final Set<String> permissions;
    private String displayName;

    public Player(String name, String... permissions) {
        super(name);
        this.permissions = Set.copyOf(List.of(permissions));
        this.displayName = name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Fade times are in ticks; the stand-in shows the title as a line. */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("title: " + title + " | " + subtitle);
    }
}
