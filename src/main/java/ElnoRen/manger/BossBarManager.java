/*
 * Keeps boss bars per player, keyed by name, as builders that become real bars only when shown.
 * createBossBar registers a builder at zero length with placeholder text. showBoss builds it, sets
 * the text, fill and colour, and sends it to the player. removeBossBar takes the sent bar off the
 * player and drops the entry. All callers share the static map, and a player's inner map is
 * removed once it is empty.
 */
package ElnoRen.manger;

import cn.nukkit.Player;
import cn.nukkit.utils.BossBarColor;
import cn.nukkit.utils.DummyBossBar;

import java.util.LinkedHashMap;

public class BossBarManager {
    //管理每个玩家的BossBar
    public static LinkedHashMap<Player, LinkedHashMap<String, BossBarApi>> apis = new LinkedHashMap<>();

    //内部API类
    public static class BossBarApi extends DummyBossBar.Builder{
        public String name;

        private BossBarApi(Player player, String name) {
            super(player);
            this.name = name;
        }

        public static void createBossBar(Player player, String name) {


            //初始化
            if (!apis.containsKey(player)) {
                BossBarApi bossBar = new BossBarApi(player, name);
                bossBar.length(0);
                bossBar.text("加载中");
                LinkedHashMap<String, BossBarApi> map = new LinkedHashMap<>();
                map.put(name, bossBar);
                apis.put(player, map);
            } else if (!apis.get(player).containsKey(name)) {
                LinkedHashMap<String, BossBarApi> map = apis.get(player);
                BossBarApi bossBar = new BossBarApi(player, name);
                bossBar.length(0);
                bossBar.text("加载中");
                map.put(name, bossBar);
                apis.put(player, map);
            }
        }

        public static void removeBossBar(Player player, String bossName) {
            //只有当玩家存在时删除
            if (apis.containsKey(player) && apis.get(player).containsKey(bossName)) {
                LinkedHashMap<String, BossBarApi> map = apis.get(player);
                //只有在创建了Boss血条才进行删除
                if (player.getDummyBossBar(map.get(bossName).build().getBossBarId()) != null) {
                    player.removeBossBar(map.get(bossName).build().getBossBarId());
                    map.remove(bossName);
                }
                // Drops the player's outer entry once no named bars remain.
                if (map.isEmpty()) {
                    apis.remove(player);
                }
            }
        }

        public static boolean hasCreate(Player player, String bossBar) {
            return apis.containsKey(player) && apis.get(player).containsKey(bossBar);
        }

        public static void showBoss(Player player, String bossBar, String bossName, float boss_health, float boss_max_health) {
            if (apis.get(player) != null && apis.get(player).containsKey(bossBar)) {
                DummyBossBar dummyBossBar = apis.get(player).get(bossBar).build();
                dummyBossBar.setText(bossName);
                // Length is a 0 to 100 percentage. For example, health 30 of max 120 gives 0.25 ×
                // 100 = 25.
                dummyBossBar.setLength(Math.round((boss_health / boss_max_health) * 100f));
                try {
                    // The class lookup makes colouring optional: without BossBarColor, the bar
                    // keeps its default colour.
                    Class.forName("cn.nukkit.utils.BossBarColor");
                    dummyBossBar.setColor(BossBarColor.PURPLE);
                } catch (ClassNotFoundException e) {
                    //Not exists.
                }
                // Sent on every call, both for the first display and for later updates.
                player.createBossBar(dummyBossBar);
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof BossBarApi) {
                BossBarApi bossBarApi = (BossBarApi) obj;
                // Equality compares names only, so same-named bars of different players are equal.
                return bossBarApi.name.equals(name);
            }
            return false;
        }
    }
}
