/*
 * Keeps a boss bar in step with a BaseEntity or NPC for every player on its enmity map. On each
 * pass a player who already has a bar gets its title and health values refreshed, and a player
 * without one gets a bar created, so a newly added player sees values from the next pass on. Bars
 * are keyed by player and entity name.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.ai.memory.AttackMemory;
import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;
import ElnoRen.manger.BossBarManager;

import cn.nukkit.Player;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.executor.IBehaviorExecutor;

import java.util.HashMap;

/**
 * 更新bossBar执行器
 */
public class BossBarUpdateExecutor implements IBehaviorExecutor {
    @Override
    public boolean execute(EntityIntelligent entity) {
        if(entity instanceof BaseEntity){
            BaseEntity baseEntity = (BaseEntity) entity;
            // Without an enmity map no bar is touched here; players dropped from the map lose
            // their bar in EnmityMapUpdateExecutor instead.
            if(baseEntity.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.ENMITY_Player_MAP)){
                HashMap<Player,Integer> map = baseEntity.getBehaviorGroup().getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP);
                for(Player player:map.keySet()){
                    if(BossBarManager.BossBarApi.hasCreate(player,baseEntity.getName())){
                        // The head tag's placeholders {标签}, {血量} and {最大血量} are replaced by the
                        // label, the current health and the maximum health as text.
                        BossBarManager.BossBarApi.showBoss(player,baseEntity.getName(),baseEntity.getHeadTag().replace("{标签}",baseEntity.getLabel()).replace("{血量}",String.valueOf(baseEntity.getHealth())).replace("{最大血量}",String.valueOf(baseEntity.getMaxHealth())),baseEntity.getHealth(),baseEntity.getMaxHealth());
                    } else {
                        BossBarManager.BossBarApi.createBossBar(player,baseEntity.getName());
                    }
                }
            }
        } else if(entity instanceof NPC){
            NPC npc = (NPC) entity;
            if(npc.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.ENMITY_Player_MAP)){
                HashMap<Player,Integer> map = npc.getBehaviorGroup().getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP);
                for(Player player:map.keySet()){
                    if(BossBarManager.BossBarApi.hasCreate(player,npc.getName())){
                        BossBarManager.BossBarApi.showBoss(player,npc.getName(),npc.getHeadTag().replace("{标签}",npc.getLabel()).replace("{血量}",String.valueOf(npc.getHealth())).replace("{最大血量}",String.valueOf(npc.getMaxHealth())),npc.getHealth(),npc.getMaxHealth());
                    } else {
                        BossBarManager.BossBarApi.createBossBar(player,npc.getName());
                    }
                }
            }
        }
        return false;
    }

}
