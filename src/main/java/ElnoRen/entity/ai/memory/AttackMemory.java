/*
 * Declares the memory slots a combat entity keeps in its behavior storage: per-player damage and
 * enmity tallies, a health list, a heal timer, the killer, an enmity flag and a living time, with
 * their default values.
 */
package ElnoRen.entity.ai.memory;

import cn.nukkit.Player;
import cn.nukkit.entity.ai.memory.MemoryType;

import java.util.ArrayList;
import java.util.HashMap;

public interface AttackMemory {
    MemoryType<HashMap<Player, Integer>> DAMAGE_Player_MAP = new MemoryType("elnoren:damage_player_map", new HashMap());
    MemoryType<HashMap<Player, Integer>> ENMITY_Player_MAP = new MemoryType("elnoren:enmity_player_map", new HashMap());
    MemoryType<ArrayList<String>> HEALTH_LIST = new MemoryType("elnoren:health_list", new ArrayList());
    MemoryType<Integer> HEAL_TIME = new MemoryType("elnoren:heal_time", 0);
    /**
     * Stays null until onDeath records the player who dealt the last damage.
     */
    MemoryType<Player> KILLER = new MemoryType("elnoren:killer", null);
    MemoryType<Boolean> ENMITY = new MemoryType("elnoren:enmity", false);
    // 存活时间(秒)，-1 为永久
    MemoryType<Integer> LIVING_TIME = new MemoryType("elnoren:living_time", -1);

}
