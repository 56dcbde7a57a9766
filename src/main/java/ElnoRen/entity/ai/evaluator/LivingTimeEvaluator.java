package ElnoRen.entity.ai.evaluator;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.evaluator.IBehaviorEvaluator;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;

public class LivingTimeEvaluator implements IBehaviorEvaluator {
    @Override
    public boolean evaluate(EntityIntelligent entity) {
        if (entity instanceof BaseEntity) {
            if (((BaseEntity) entity).getPosConfig() == null)
                return false;
            if (((BaseEntity) entity).getPosConfig().getLivingTime() == -1)
                return false;
            return (Integer) entity.getBehaviorGroup().getMemoryStorage().get(CoreMemoryTypes.ENTITY_SPAWN_TIME) >=
                    ((BaseEntity) entity).getPosConfig().getLivingTime();
        }
        if (entity instanceof NPC) {
            if (((NPC) entity).getPosConfig() == null)
                return false;
            if (((NPC) entity).getPosConfig().getLivingTime() == -1)
                return false;
            return (Integer) entity.getBehaviorGroup().getMemoryStorage().get(CoreMemoryTypes.ENTITY_SPAWN_TIME) >=
                    ((NPC) entity).getPosConfig().getLivingTime();
        }
        return false;
    }
}
