/*
 * Stateless static helpers. They list .yml config names under the data folder, read files as
 * UTF-8, and draw random values from ThreadLocalRandom. They also find players near an entity and
 * count live BaseEntity and NPC instances tied to one monster config and spawn point. The rest
 * turn config string lists into effects, commands and items. The parsers do no validation, so a
 * malformed entry throws from parseInt, substring or array indexing.
 */
package ElnoRen.utils;

import ElnoRen.Main;
import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.Player;
import cn.nukkit.entity.Entity;
import cn.nukkit.item.Item;
import cn.nukkit.level.Level;
import cn.nukkit.potion.Effect;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class Utils {

    /**
     * 数据文件夹下 Entity/ 或 Position/ 中的配置名(不含 .yml)
     */
    public static List<String> getDefaultFiles(String folder) {
        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder does not exist or is not a directory; that case
        // yields an empty list.
        File[] files = new File(Main.getInstance().getDataFolder(), folder).listFiles();
        if (files == null) return names;
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".yml")) {
                // Only plain files are kept, and the four-character .yml suffix is stripped, so
                // boss.yml gives boss.
                names.add(file.getName().substring(0, file.getName().length() - 4));
            }
        }
        return names;
    }

    public static String readFile(File file) {
        try {
            return Files.readString(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed read is logged and becomes an empty string, so callers cannot tell it apart
            // from an empty file.
            Main.getInstance().getLogger().warning("读取文件 " + file.getName() + " 失败");
            return "";
        }
    }

    /**
     * 包含 min 和 max 的随机整数
     */
    public static int rand(int min, int max) {
        // Returns min instead of throwing when min is greater than max.
        if (min >= max) return min;
        // nextInt excludes its upper bound, hence max + 1: rand(1, 3) yields 1, 2 or 3.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    public static boolean rand() {
        return ThreadLocalRandom.current().nextBoolean();
    }

    /**
     * 实体所在世界中距离不超过 range 的玩家
     */
    public static LinkedList<Player> getAroundPlayers(Entity entity, double range) {
        LinkedList<Player> players = new LinkedList<>();
        for (Player player : entity.getLevel().getPlayers().values()) {
            // Only players in the entity's own level are checked; a player exactly at range is
            // included.
            if (player.distance(entity) <= range) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * 世界中由该刷怪点刷出的、该怪物配置的存活怪物数量
     */
    public static int getEntityCount(Level level, String entityName, String positionName) {
        int count = 0;
        for (Entity entity : level.getEntities()) {
            // Closed or dead entities still listed in the level are not counted.
            if (entity.isClosed() || !entity.isAlive()) continue;
            // Both types match on config name and on their spawn-point config name; an entity
            // without a spawn-point config never counts.
            if (entity instanceof BaseEntity e && entityName.equals(e.getName())
                    && e.getPosConfig() != null && positionName.equals(e.getPosConfig().getName())) {
                count++;
            } else if (entity instanceof NPC npc && entityName.equals(npc.getName())
                    && npc.getPosConfig() != null && positionName.equals(npc.getPosConfig().getName())) {
                count++;
            }
        }
        return count;
    }

    public static List<String> asStringList(List<?> list) {
        List<String> strings = new ArrayList<>();
        // A null list gives an empty list rather than an exception.
        if (list == null) return strings;
        for (Object o : list) {
            // String.valueOf turns a null element into the text null.
            strings.add(String.valueOf(o));
        }
        return strings;
    }

    /**
     * "id:等级:秒数" 格式的药水效果，与怪物配置中的 药水效果 相同
     */
    public static LinkedList<Effect> effectFromString(List<String> list) {
        LinkedList<Effect> effects = new LinkedList<>();
        for (String s : list) {
            String[] parts = s.split(":");
            // For "1:2:30": effect id 1, amplifier 2 - 1 = 1, duration 30 * 20 = 600 ticks. An
            // entry with fewer than three parts throws.
            effects.add(Effect.getEffect(Integer.parseInt(parts[0]))
                    .setAmplifier(Integer.parseInt(parts[1]) - 1)
                    .setDuration(Integer.parseInt(parts[2]) * 20));
        }
        return effects;
    }

    /**
     * 技能要执行的指令，去掉开头的 /
     */
    public static LinkedList<String> commandFromString(List<String> list) {
        LinkedList<String> commands = new LinkedList<>();
        for (String s : list) {
            // Only one leading slash is removed, so "//say" becomes "/say".
            commands.add(s.startsWith("/") ? s.substring(1) : s);
        }
        return commands;
    }

    /**
     * "物品:数量" 格式的物品，物品为 Item.fromString 可读的写法(如 minecraft:diamond 或 264:0)，最后一段为数量。
     * skipAir 为 true 时跳过读不出的物品(空气)
     */
    public static ArrayList<Item> itemFromString(List<String> list, boolean skipAir) {
        ArrayList<Item> items = new ArrayList<>();
        for (String s : list) {
            // Splitting at the last colon lets the item part keep its own colons:
            // "minecraft:diamond:5" gives minecraft:diamond with count 5. An entry with no colon
            // throws from substring.
            int split = s.lastIndexOf(':');
            Item item = Item.fromString(s.substring(0, split));
            item.setCount(Integer.parseInt(s.substring(split + 1).trim()));
            // The count is set before the air check; without skipAir, air items are kept.
            if (skipAir && item.isNull()) continue;
            items.add(item);
        }
        return items;
    }
}
