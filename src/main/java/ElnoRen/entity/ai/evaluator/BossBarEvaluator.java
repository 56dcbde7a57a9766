/*
 * Gates boss-bar behavior on the show-boss flag, read from a BaseEntity or NPC. Every other entity
 * type evaluates to false.
 */
package ElnoRen.entity.ai.evaluator;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.evaluator.IBehaviorEvaluator;

public class BossBarEvaluator implements IBehaviorEvaluator {
    @Override
    public boolean evaluate(EntityIntelligent entity) {
        if (entity instanceof BaseEntity) {
            return ((BaseEntity) entity).isCanShowBoss();
        }
        if (entity instanceof NPC) {
            return ((NPC) entity).isCanShowBoss();
        }
        return false;
    }
}
