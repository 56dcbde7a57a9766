/*
 * Sets every target entity on fire for the skill's effect value in seconds.
 */
package ElnoRen.skill.Skills;

import ElnoRen.skill.SkillHandle;

import cn.nukkit.entity.Entity;

public class FireSkill extends SkillHandle {
    public FireSkill(String name) {
        super(name);
    }

    @Override
    protected void privateDisplay(Entity... entities) {
        for (Entity entity : entities) {
            entity.setOnFire(getEffect().intValue());
        }
    }
}
