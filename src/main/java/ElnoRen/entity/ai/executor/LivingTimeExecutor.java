/*
 * Removes a BaseEntity or NPC from the world by closing it as soon as this runs, and leaves other
 * entity types as they are. Like the other executors, it returns false.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.executor.IBehaviorExecutor;

/**
 * 怪物生存时间执行器
 */
public class LivingTimeExecutor implements IBehaviorExecutor {
    @Override
    public boolean execute(EntityIntelligent entity) {
        if(entity instanceof BaseEntity baseEntity){
            baseEntity.close();
        } else if(entity instanceof NPC npc){
            npc.close();
        }
        return false;
    }
}
