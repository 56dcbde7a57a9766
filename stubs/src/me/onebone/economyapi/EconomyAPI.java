/*
 * Stand-in for the EconomyAPI plugin, which can't be had here: a plugin named EconomyAPI that keeps
 * each player's balance in memory and logs every change. Only what ElnoRen calls is here.
 */
package me.onebone.economyapi;

import cn.nukkit.Player;
import cn.nukkit.plugin.PluginBase;

import java.util.HashMap;
import java.util.Map;

public class EconomyAPI extends PluginBase {
    private static EconomyAPI instance;
    private final Map<String, Double> money = new HashMap<>();

    public static EconomyAPI getInstance() {
        return instance;
    }

    @Override
    public void onLoad() {
        instance = this;
    }

    public void addMoney(Player player, double amount) {
        double balance = money.merge(player.getName().toLowerCase(), amount, Double::sum);
        getLogger().info(player.getName() + " money +" + amount + " = " + balance);
    }
}
