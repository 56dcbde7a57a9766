/*
 * Strikes a lightning bolt at every target entity; the bolt itself sets no fire and deals no damage
 * of its own, the target takes the skill's effect value as lightning damage from the master.
 */
package ElnoRen.skill.Skills;

import ElnoRen.skill.SkillHandle;

import cn.nukkit.entity.Entity;
import cn.nukkit.entity.weather.EntityLightning;
import cn.nukkit.event.entity.EntityDamageByEntityEvent;
import cn.nukkit.event.entity.EntityDamageEvent;

public class LightingSkill extends SkillHandle {
    public LightingSkill(String name) {
        super(name);
    }

    @Override
    protected void privateDisplay(Entity... entities) {
        for (Entity entity : entities) {
            EntityLightning lightning = new EntityLightning(entity.getChunk(), Entity.getDefaultNBT(entity));
            lightning.setEffect(false);
            lightning.spawnToAll();
            entity.attack(new EntityDamageByEntityEvent(getMaster(), entity, EntityDamageEvent.DamageCause.LIGHTNING, getEffect().floatValue()));
        }
    }
}
