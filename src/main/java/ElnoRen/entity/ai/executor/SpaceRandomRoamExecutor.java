/*
 * Roams randomly in three dimensions, with a separate vertical range. Before each execute it
 * overwrites the inherited speed field with the configured move speed of a BaseEntity or NPC. Any
 * other entity keeps whatever speed the field already holds.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.EntityIntelligent;

/**
 * 空间随机漫游(飞行、游泳)，速度为怪物配置的移动速度
 */
public class SpaceRandomRoamExecutor extends cn.nukkit.entity.ai.executor.SpaceRandomRoamExecutor {

    public SpaceRandomRoamExecutor(int maxRoamRange, int maxYRoamRange, int frequency, boolean calNextTargetImmediately, int runningTime, boolean avoidWater, int maxRetryTime) {
        // The leading 0 is the parent's speed argument; execute replaces it for BaseEntity and
        // NPC.
        super(0, maxRoamRange, maxYRoamRange, frequency, calNextTargetImmediately, runningTime, avoidWater, maxRetryTime);
    }

    @Override
    public boolean execute(EntityIntelligent entity) {
        if (entity instanceof BaseEntity baseEntity) speed = baseEntity.getMoveSpeed();
        else if (entity instanceof NPC npc) speed = npc.getMoveSpeed();
        return super.execute(entity);
    }
}
