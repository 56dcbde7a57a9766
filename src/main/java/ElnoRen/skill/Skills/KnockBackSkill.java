/*
 * Knocks every target entity away from the master, with the skill's effect value as strength.
 */
package ElnoRen.skill.Skills;

import ElnoRen.skill.SkillHandle;

import cn.nukkit.entity.Entity;
import cn.nukkit.math.Vector3;

public class KnockBackSkill extends SkillHandle {
    public KnockBackSkill(String name) {
        super(name);
    }

    @Override
    protected void privateDisplay(Entity... entities) {
        double strength = getEffect().doubleValue();
        for (Entity entity : entities) {
            double dx = entity.x - getMaster().x;
            double dz = entity.z - getMaster().z;
            // The length is the horizontal distance only; the height difference is ignored.
            double length = Math.sqrt(dx * dx + dz * dz);
            // A target straight above or below the master has no horizontal direction, so it is
            // skipped rather than divided by zero.
            if (length == 0) continue;
            // The unit direction times strength, with half the strength upward: for strength 2, dx
            // 3 and dz 4, the length is 5 and the motion is (1.2, 1, 1.6).
            entity.setMotion(new Vector3(dx / length * strength, strength / 2, dz / length * strength));
        }
    }
}
