/*
 * Reports whether a BaseEntity or NPC has moved farther from its configured spawn position than
 * its move range allows. Both branches run the same checks. A move range of -1 or a missing
 * position config turns the check off and returns false, so only entities with a bounded range are
 * reported.
 */
package ElnoRen.entity.ai.evaluator;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.evaluator.IBehaviorEvaluator;

/**
 * 距离出生点超出移动范围时返回true
 */
public class DistanceFromSpawnPosCheckEvaluator implements IBehaviorEvaluator {
    @Override
    public boolean evaluate(EntityIntelligent entity) {
        if (entity instanceof BaseEntity) {
            if (((BaseEntity) entity).getMoveRange() == -1) {
                return false;
            }
            if (((BaseEntity) entity).getPosConfig() == null) {
                return false;
            }
            // The straight-line distance is compared strictly. With range 10, a distance of
            // exactly 10 gives false and 10.1 gives true.
            return entity.distance(((BaseEntity) entity).getPosConfig().getSpawnPos()) > ((BaseEntity) entity).getMoveRange();
        }
        if (entity instanceof NPC) {
            if (((NPC) entity).getMoveRange() == -1) {
                return false;
            }
            if (((NPC) entity).getPosConfig() == null) {
                return false;
            }
            return entity.distance(((NPC) entity).getPosConfig().getSpawnPos()) > ((NPC) entity).getMoveRange();
        }
        return false;
    }
}
