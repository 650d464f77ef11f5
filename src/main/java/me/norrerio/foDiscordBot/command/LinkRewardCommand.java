/*
 * Handles an in-game command that asks the link service to claim the reward for the configured
 * gamemode and tells the player the outcome. A sender that is not a player only gets a message. A
 * player first sees a loading message. The asynchronous result is then handed to the server
 * scheduler, turned into one message per status, and followed by an immediate network sync of that
 * player.
 */
package me.norrerio.foDiscordBot.command;

import me.norrerio.foDiscordBot.FoDiscordBot;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class LinkRewardCommand implements CommandExecutor {

    private final FoDiscordBot plugin;

    public LinkRewardCommand(FoDiscordBot plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.messages().sendIngame(sender, "players-only", java.util.Map.of());
            return true;
        }
        plugin.messages().sendIngame(player, "loading", java.util.Map.of());
        // runTask makes the messaging and the sync run on the main server thread, whatever thread
        // completes the future.
        plugin.getLinkService().claimGamemodeReward(player).whenComplete((response, throwable) -> plugin.getServer().getScheduler().runTask(plugin, () -> {
            if (throwable != null) {
                plugin.messages().sendIngame(player, "linkreward.failed", java.util.Map.of());
                // When the claim throws, the response is never read and no sync happens.
                return;
            }
            switch (response.status()) {
                case SUCCESS -> plugin.messages().sendIngame(player, "linkreward.success", java.util.Map.of("gamemode", plugin.getPluginConfig().normalizedGamemodeId()));
                case NOT_LINKED -> plugin.messages().sendIngame(player, "linkreward.not-linked", java.util.Map.of());
                case ALREADY_CLAIMED -> plugin.messages().sendIngame(player, "linkreward.already-claimed", java.util.Map.of());
                // RUN_DISPATCH is shown to the player the same way as FAILED.
                case FAILED, RUN_DISPATCH -> plugin.messages().sendIngame(player, "linkreward.failed", java.util.Map.of());
            }
            plugin.getNetworkSyncService().syncPlayerNow(player);
        }));
        // Returning true before the future completes means Bukkit never prints the command's usage
        // text.
        return true;
    }
}
