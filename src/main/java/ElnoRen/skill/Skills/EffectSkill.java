/*
 * Applies every configured potion effect to every target entity.
 */
package ElnoRen.skill.Skills;

import ElnoRen.skill.SkillHandle;

import cn.nukkit.entity.Entity;
import cn.nukkit.potion.Effect;

import java.util.LinkedList;

public class EffectSkill extends SkillHandle {
    private LinkedList<Effect> effects =new LinkedList<>();

    public EffectSkill(String name) {
        super(name);
    }

    public void setEffects(LinkedList<Effect> effects) {
        this.effects = effects;
    }

    @Override
    protected void privateDisplay(Entity... entities){
        for(Entity entity:entities){
            // Each target receives its own copy of every Effect in the list, and an empty list or no
            // targets applies nothing.
            for(Effect e:effects){
                entity.addEffect(e.clone());
            }
        }
    }

}
