/*
 * Sets the anger state of a BaseEntity that is also EntityAngryable from its memory, and mirrors
 * that state into the charged data flag when the entity is a Blaze. Other entities are left alone.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.flyingEntity.Blaze;

import cn.nukkit.entity.Entity;
import cn.nukkit.entity.EntityAngryable;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.executor.IBehaviorExecutor;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;

/**
 * 调整怪物是否按着或生气的
 */
public class EntityAngryExecutor implements IBehaviorExecutor {

    @Override
    public boolean execute(EntityIntelligent entity) {
        if(entity instanceof BaseEntity baseEntity){
            // The order of checks gives an attack target priority: a targeted entity is always
            // angry, even when isCanActiveAttack is false.
            if(entity instanceof EntityAngryable){
                // With no attack target, anger needs both that the entity may attack on its own
                // and that a nearest player is remembered; if either is missing, the entity calms
                // down.
                if(!entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.ATTACK_TARGET)){
                    if(baseEntity.isCanActiveAttack()){
                        if(entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.NEAREST_PLAYER)){
                            ((EntityAngryable) entity).setAngry(true);
                            if(entity instanceof  Blaze blaze) blaze.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_CHARGED, true);
                        } else {
                            ((EntityAngryable) entity).setAngry(false);
                            if(entity instanceof Blaze blaze) blaze.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_CHARGED, false);
                        }
                    } else {
                        ((EntityAngryable) entity).setAngry(false);
                        if(entity instanceof Blaze blaze) blaze.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_CHARGED, false);
                    }
                } else {
                    ((EntityAngryable) entity).setAngry(true);
                    if(entity instanceof Blaze blaze) blaze.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_CHARGED, true);
                }
            }
        }
        return false;
    }
}
