/*
 * Roams randomly on a flat plane. Before each execute it overwrites the inherited speed field with
 * the configured move speed of a BaseEntity or NPC, so a config change takes effect on the next
 * run. Any other entity keeps whatever speed the field holds.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.EntityIntelligent;

/**
 * 平面随机漫游，速度为怪物配置的移动速度
 */
public class FlatRandomRoamExecutor extends cn.nukkit.entity.ai.executor.FlatRandomRoamExecutor {

    public FlatRandomRoamExecutor(int maxRoamRange, int frequency, boolean calNextTargetImmediately, int runningTime, boolean avoidWater, int maxRetryTime) {
        // The leading 0 is the parent's speed argument; execute replaces it for BaseEntity and
        // NPC.
        super(0, maxRoamRange, frequency, calNextTargetImmediately, runningTime, avoidWater, maxRetryTime);
    }

    @Override
    public boolean execute(EntityIntelligent entity) {
        if (entity instanceof BaseEntity baseEntity) speed = baseEntity.getMoveSpeed();
        else if (entity instanceof NPC npc) speed = npc.getMoveSpeed();
        return super.execute(entity);
    }
}
