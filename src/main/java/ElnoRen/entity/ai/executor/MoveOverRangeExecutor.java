/*
 * Resets or removes an entity that has strayed out of its allowed range, depending on the mode
 * given at construction. Mode 1 closes the entity. Mode 2 removes the boss bar shown to each
 * player in the enmity map, clears the combat memories, refills health and teleports the entity
 * back to its spawn position. BaseEntity and NPC get the same treatment. Any other entity type, or
 * any other mode value, is left untouched.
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

public class MoveOverRangeExecutor implements IBehaviorExecutor {
    /**
     * 1 means close the entity and 2 means reset it; any other value makes execute do nothing.
     */
    private int handleType;
    public MoveOverRangeExecutor(int handleType){
        this.handleType = handleType;
    }
    @Override
    public boolean execute(EntityIntelligent entity) {
        if(entity instanceof BaseEntity baseEntity) {
            if(handleType == 1){
                baseEntity.close();
            } else if(handleType == 2){
                // Boss bars are removed by player and entity name before the map is cleared,
                // because clearing drops the player keys needed to find them.
                if (entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.ENMITY_Player_MAP)) {
                    for(Player player : entity.getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP).keySet()) {
                        BossBarManager.BossBarApi.removeBossBar(player, baseEntity.getName());
                    }
                    entity.getMemoryStorage().clear(AttackMemory.ENMITY_Player_MAP);
                }
                if (entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.DAMAGE_Player_MAP)) {
                    entity.getMemoryStorage().clear(AttackMemory.DAMAGE_Player_MAP);
                }
                if (entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.HEALTH_LIST)) {
                    entity.getBehaviorGroup().getMemoryStorage().clear(AttackMemory.HEALTH_LIST);
                }
                // HEAL_TIME holds a number, so it is tested against zero instead of with notEmpty.
                if (entity.getBehaviorGroup().getMemoryStorage().get(AttackMemory.HEAL_TIME) != 0) {
                    entity.getMemoryStorage().clear(AttackMemory.HEAL_TIME);
                }
                if (entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.NEAREST_PLAYER)) {
                    baseEntity.getMemoryStorage().clear(CoreMemoryTypes.NEAREST_PLAYER);
                }
                if (entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.ATTACK_TARGET)) {
                    baseEntity.getMemoryStorage().clear(CoreMemoryTypes.ATTACK_TARGET);
                }
                // Health is restored before the teleport, so the entity arrives at its spawn point
                // already full.
                entity.setHealth(entity.getMaxHealth());
                baseEntity.teleport(baseEntity.getSpawnPos());
            }
        } else if(entity instanceof NPC npc){
            if(handleType == 1){
                npc.close();
            } else if(handleType == 2){
                if (entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.ENMITY_Player_MAP)) {
                    for(Player player : entity.getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP).keySet()) {
                        BossBarManager.BossBarApi.removeBossBar(player, npc.getName());
                    }
                    entity.getMemoryStorage().clear(AttackMemory.ENMITY_Player_MAP);
                }
                if (entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.DAMAGE_Player_MAP)) {
                    entity.getMemoryStorage().clear(AttackMemory.DAMAGE_Player_MAP);
                }
                if (entity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.HEALTH_LIST)) {
                    entity.getBehaviorGroup().getMemoryStorage().clear(AttackMemory.HEALTH_LIST);
                }
                if (entity.getBehaviorGroup().getMemoryStorage().get(AttackMemory.HEAL_TIME) != 0) {
                    entity.getMemoryStorage().clear(AttackMemory.HEAL_TIME);
                }
                if (entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.NEAREST_PLAYER)) {
                    npc.getMemoryStorage().clear(CoreMemoryTypes.NEAREST_PLAYER);
                }
                if (entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.ATTACK_TARGET)) {
                    npc.getMemoryStorage().clear(CoreMemoryTypes.ATTACK_TARGET);
                }
                entity.setHealth(entity.getMaxHealth());
                npc.teleport(npc.getSpawnPos());
            }
        }
        // Returns false, which the behavior API treats as this executor being finished, so each
        // activation does its work in a single call.
        return false;
    }
}
