/*
 * Acts as a tick counter, kept in the HEAL_TIME memory, that lets healing fire once per configured
 * heal interval. Each evaluation below the threshold adds one to the counter and returns false. On
 * reaching the threshold, the counter resets to 0 and the call returns true.
 */
package ElnoRen.entity.ai.evaluator;

import ElnoRen.entity.ai.memory.AttackMemory;
import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.evaluator.IBehaviorEvaluator;

public class HealTimeEvaluator implements IBehaviorEvaluator {
    @Override
    public boolean evaluate(EntityIntelligent entity) {
        if (entity instanceof BaseEntity) {
            // With heal time 3 the counter goes 0, 1, 2, 3, so true comes on the fourth call and
            // the cycle restarts from 0. Every call changes the memory, so extra evaluations speed
            // up the cycle.
            if (entity.getMemoryStorage().get(AttackMemory.HEAL_TIME) >= ((BaseEntity) entity).getHealTime()) {
                entity.getMemoryStorage().put(AttackMemory.HEAL_TIME, 0);
                return true;
            }
            entity.getMemoryStorage().put(AttackMemory.HEAL_TIME, entity.getMemoryStorage().get(AttackMemory.HEAL_TIME) + 1);
            return false;
        }
        if (entity instanceof NPC) {
            if (entity.getMemoryStorage().get(AttackMemory.HEAL_TIME) >= ((NPC) entity).getHealTime()) {
                entity.getMemoryStorage().put(AttackMemory.HEAL_TIME, 0);
                return true;
            }
            entity.getMemoryStorage().put(AttackMemory.HEAL_TIME, entity.getMemoryStorage().get(AttackMemory.HEAL_TIME) + 1);
            return false;
        }
        return false;
    }
}
