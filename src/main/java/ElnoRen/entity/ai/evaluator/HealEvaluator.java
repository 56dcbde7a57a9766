/*
 * Decides whether a BaseEntity or NPC may heal now. When its heal-without-attack flag is off, it
 * may always heal. When the flag is on, healing is allowed only while the ATTACK_TARGET memory is
 * empty, meaning it has no current target. Other entity types return false.
 */
package ElnoRen.entity.ai.evaluator;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.evaluator.IBehaviorEvaluator;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;

public class HealEvaluator implements IBehaviorEvaluator {
    @Override
    public boolean evaluate(EntityIntelligent entity) {
        if (entity instanceof BaseEntity) {
            if (!((BaseEntity) entity).isHealWithoutAttack()) {
                return true;
            }
            return entity.getMemoryStorage().isEmpty(CoreMemoryTypes.ATTACK_TARGET);
        }
        if (entity instanceof NPC) {
            if (!((NPC) entity).isHealWithoutAttack()) {
                return true;
            }
            return entity.getMemoryStorage().isEmpty(CoreMemoryTypes.ATTACK_TARGET);
        }
        return false;
    }
}
