/*
 * Reorders the damage map so the players who dealt the most damage come first, then stores the
 * result back under the same memory key as an insertion-ordered map.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.ai.memory.AttackMemory;

import cn.nukkit.Player;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.executor.IBehaviorExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 更新伤害顺序map
 */
public class DamageMapUpdateExecutor implements IBehaviorExecutor {

    @Override
    public boolean execute(EntityIntelligent entity) {
        if(entity.getMemoryStorage().isEmpty(AttackMemory.DAMAGE_Player_MAP)){
            return false;
        }
        HashMap<Player,Integer> map = entity.getMemoryStorage().get(AttackMemory.DAMAGE_Player_MAP);
        LinkedHashMap<Player, Integer> sortedMap = new LinkedHashMap<>();
        // Sorting is descending by value, e.g. {A=5, B=12, C=7} becomes B, C, A; List.sort is
        // stable, so equal damages keep their prior order.
        List<Map.Entry<Player, Integer>> entryList = new ArrayList<>(map.entrySet());
        // 对装有Map元素的集合进行排序
        // 调用List接口中的sort方法，添加一个Lambda表达式（根据值降序排列）
        entryList.sort((o1, o2) -> o2.getValue().compareTo(o1.getValue()));
        // 增强for循环遍历
        for (Map.Entry<Player, Integer> tmpEntry : entryList) {
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        // 存回排序后的Map集合
        entity.getMemoryStorage().put(AttackMemory.DAMAGE_Player_MAP,sortedMap);
        return false;
    }
}
