/*
 * Stand-in for the RcRPG plugin, which can't be had here: a plugin named RcRPG whose level system
 * keeps each player's level experience in memory and logs every change. Only what ElnoRen calls is
 * here.
 */
package RcRPG.RPG;

import cn.nukkit.Player;
import cn.nukkit.plugin.PluginBase;

import java.util.HashMap;
import java.util.Map;

public class Level extends PluginBase {
    public static boolean enable = false;
    private static final Map<String, Integer> exp = new HashMap<>();

    @Override
    public void onEnable() {
        enable = true;
    }

    @Override
    public void onDisable() {
        enable = false;
    }

    public static void addExp(Player player, int value) {
        int total = exp.merge(player.getName().toLowerCase(), value, Integer::sum);
        player.getServer().getLogger().info("[RcRPG] " + player.getName() + " exp +" + value + " = " + total);
    }
}
