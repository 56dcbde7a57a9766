/*
 * Reorders the enmity map by value, highest first, drops players who have moved out of the
 * entity's range around its spawn position, and removes their boss bars. If nobody is left, the
 * entity resets: remaining bars are removed, the combat memories are cleared, health is restored
 * to maximum and the entity is teleported to spawn. Otherwise the pruned, sorted map is stored
 * back and the player with the highest enmity becomes the attack target. BossBarUpdateExecutor
 * only creates and refreshes bars for players still on this map.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.ai.memory.AttackMemory;
import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;
import ElnoRen.manger.BossBarManager;

import cn.nukkit.Player;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.executor.IBehaviorExecutor;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 也是用于排序当前仇恨顺序map
 */
public class EnmityMapUpdateExecutor implements IBehaviorExecutor {

    @Override
    public boolean execute(EntityIntelligent entity) {
        if(entity.getMemoryStorage().isEmpty(AttackMemory.ENMITY_Player_MAP)){
            return false;
        }
        // An existing but empty map also ends the pass here, so the reset below only happens when
        // every listed player has left range.
        if(entity.getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP).size() == 0){
            return false;
        }
        HashMap<Player, Integer> map = entity.getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP);
        LinkedHashMap<Player, Integer> sortedMap = new LinkedHashMap<>();
        List<Map.Entry<Player, Integer>> entryList = new ArrayList<>(map.entrySet());
        // 对装有Map元素的集合进行排序
        // 调用List接口中的sort方法，添加一个Lambda表达式（根据值降序排列）
        entryList.sort((o1, o2) -> o2.getValue().compareTo(o1.getValue()));
        // 增强for循环遍历
        for (Map.Entry<Player, Integer> tmpEntry : entryList) {
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        // 判断是否在刷怪区域内，不在就移除
        Iterator<Player> playerIterator = sortedMap.keySet().iterator();
        while(playerIterator.hasNext()){
            Player player = playerIterator.next();
            if(entity instanceof BaseEntity baseEntity && baseEntity.getPosConfig() != null){
                if(player.distance(baseEntity.getPosConfig().getSpawnPos())> baseEntity.getMoveRange()){
                    playerIterator.remove();
                    BossBarManager.BossBarApi.removeBossBar(player,baseEntity.getName());
                }
            } else if(entity instanceof NPC npc && (npc.getPosConfig() != null)){
                if(player.distance(npc.getPosConfig().getSpawnPos())> npc.getMoveRange()){
                    playerIterator.remove();
                    BossBarManager.BossBarApi.removeBossBar(player,npc.getName());
                }
            }
        }
        // Only the sorted copy was pruned, so the stored map still lists every player from this
        // pass, and each of them has their bar removed below.
        if(sortedMap.isEmpty()){
            if(entity instanceof BaseEntity baseEntity){
                if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.ENMITY_Player_MAP)){
                    HashMap<Player,Integer> enmityMap = entity.getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP);
                    for(Player player :enmityMap.keySet()){
                        BossBarManager.BossBarApi.removeBossBar(player,baseEntity.getName());
                    }
                    entity.getMemoryStorage().clear(AttackMemory.ENMITY_Player_MAP);
                }if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.DAMAGE_Player_MAP)){
                    entity.getMemoryStorage().clear(AttackMemory.DAMAGE_Player_MAP);
                } if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.HEALTH_LIST)){
                    // Clearing HEALTH_LIST lets every health-triggered skill fire again in the
                    // next fight.
                    entity.getBehaviorGroup().getMemoryStorage().clear(AttackMemory.HEALTH_LIST);
                }if(entity.getBehaviorGroup().getMemoryStorage().get(AttackMemory.HEAL_TIME)!= 0){
                    entity.getMemoryStorage().clear(AttackMemory.HEAL_TIME);
                } if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.NEAREST_PLAYER)){
                    baseEntity.getMemoryStorage().clear(CoreMemoryTypes.NEAREST_PLAYER);
                } if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.ATTACK_TARGET)){
                    baseEntity.getMemoryStorage().clear(CoreMemoryTypes.ATTACK_TARGET);
                }
                // ATTACK_TARGET and NEAREST_PLAYER are cleared first, so the entity holds no
                // target after the reset; its health then returns to maximum and it is sent to its
                // spawn position.
                entity.setHealth(entity.getMaxHealth());
                baseEntity.teleport(baseEntity.getSpawnPos());
                return false;
            } else if(entity instanceof NPC npc){
                if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.ENMITY_Player_MAP)){
                    HashMap<Player,Integer> enmityMap = entity.getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP);
                    for(Player player :enmityMap.keySet()){
                        BossBarManager.BossBarApi.removeBossBar(player,npc.getName());
                    }
                    entity.getMemoryStorage().clear(AttackMemory.ENMITY_Player_MAP);
                }if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.DAMAGE_Player_MAP)){
                    entity.getMemoryStorage().clear(AttackMemory.DAMAGE_Player_MAP);
                } if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.HEALTH_LIST)){
                    entity.getBehaviorGroup().getMemoryStorage().clear(AttackMemory.HEALTH_LIST);
                }if(entity.getBehaviorGroup().getMemoryStorage().get(AttackMemory.HEAL_TIME)!= 0){
                    entity.getMemoryStorage().clear(AttackMemory.HEAL_TIME);
                } if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.NEAREST_PLAYER)){
                    npc.getMemoryStorage().clear(CoreMemoryTypes.NEAREST_PLAYER);
                } if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.ATTACK_TARGET)){
                    npc.getMemoryStorage().clear(CoreMemoryTypes.ATTACK_TARGET);
                }
                entity.setHealth(entity.getMaxHealth());
                npc.teleport(npc.getSpawnPos());
                return false;
            }
        }
        // This is stored only when at least one player remains. The first non-null key is the one
        // with the highest enmity after sorting and becomes the attack target, e.g. {A=3, B=9}
        // targets B.
        entity.getMemoryStorage().put(AttackMemory.ENMITY_Player_MAP,sortedMap);
        for(Player player : sortedMap.keySet()){
            if(player != null){
                entity.getMemoryStorage().put(CoreMemoryTypes.ATTACK_TARGET,player);
                break;
            }
        }
        return false;
    }
}
