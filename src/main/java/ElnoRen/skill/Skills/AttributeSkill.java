/*
 * Applies one numeric attribute from the skill's effect value to its master: scale and damage as a
 * float, attack speed as an int. The attributeType set through the setter picks which
 * attribute changes, and nothing happens when there is no master.
 */
package ElnoRen.skill.Skills;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;
import ElnoRen.skill.SkillHandle;

import cn.nukkit.entity.Entity;

public class AttributeSkill extends SkillHandle {
    public AttributeSkill(String name) {
        super(name);
    }
    /**
     * Must be set before the skill is displayed, because the switch reads it directly.
     */
    public AttributeType attributeType;
    @Override
    protected void privateDisplay(Entity... entities) {
        if(getMaster()!=null){
            switch (attributeType) {
                case SCALE -> getMaster().setScale(getEffect().floatValue());
                case DAMAGE -> {
                    // A BaseEntity master is updated through BaseEntity, and any other master is
                    // cast to NPC. Damage is a float, so an effect of 2.7 sets a damage of 2.7.
                    if (getMaster() instanceof BaseEntity) {
                        ((BaseEntity) getMaster()).setDamage(getEffect().floatValue());
                    } else {
                        ((NPC) getMaster()).setDamage(getEffect().floatValue());
                    }
                }
                case ATTACK_SPEED -> {
                    if (getMaster() instanceof BaseEntity) {
                        ((BaseEntity) getMaster()).setAttackSpeed(getEffect().intValue());
                    } else {
                        ((NPC) getMaster()).setAttackSpeed(getEffect().intValue());
                    }
                }
            }
        }
    }

    public enum AttributeType {
        DAMAGE, ATTACK_SPEED, SCALE
    }

    @Override
    public String toString() {
        // Mixes this skill's attribute type with the name, health and mode fields from the parent
        // skill class.
        return "{" +
                "name:" +name+
                "type:" +attributeType+
                "health:" +health+
                "mode:"+mode+
                '}';
    }

    public AttributeType getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(AttributeType attributeType) {
        this.attributeType = attributeType;
    }
}
