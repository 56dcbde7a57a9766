/*
 * Inverts the entity's safe flag, so guarded behaviors run only for a BaseEntity or NPC not marked
 * safe. Other types return false.
 */
package ElnoRen.entity.ai.evaluator;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.evaluator.IBehaviorEvaluator;

public class NotSafeEvaluator implements IBehaviorEvaluator {
    @Override
    public boolean evaluate(EntityIntelligent entity) {
        if (entity instanceof BaseEntity baseEntity) {
            return !baseEntity.isSafe();
        } else if (entity instanceof NPC npc) {
            return !npc.isSafe();
        }
        return false;
    }
}
