/*
 * Returns true once an entity has lived past its LIVING_TIME memory value. A value of -1 means
 * unlimited.
 */
package ElnoRen.entity.ai.evaluator;

import ElnoRen.entity.ai.memory.AttackMemory;

import cn.nukkit.Server;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.evaluator.IBehaviorEvaluator;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;

public class LivingTimeEvaluator implements IBehaviorEvaluator {
    @Override
    public boolean evaluate(EntityIntelligent entity) {
        int livingTime = entity.getMemoryStorage().get(AttackMemory.LIVING_TIME);
        if (livingTime == -1)
            return false;
        // LIVING_TIME is multiplied by 20 server ticks per second and compared with the ticks
        // elapsed since ENTITY_SPAWN_TIME. For example, 30 expires after 600 ticks.
        return Server.getInstance().getTick() - entity.getMemoryStorage().get(CoreMemoryTypes.ENTITY_SPAWN_TIME) >= livingTime * 20;
    }
}
