/*
 * Fires skills when the entity's health falls to their thresholds, each skill once until
 * HealExecutor lifts health above the threshold again. onStart must run first, because it stores
 * the entity that the helper methods read; before that they find no skills. execute passes the
 * current health on, getHealthSkill picks the skills not yet recorded in HEALTH_LIST and records
 * them, and onHealthListener chooses targets for each one by skill type and mode.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.ai.memory.AttackMemory;
import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;
import ElnoRen.skill.SkillHandle;
import ElnoRen.skill.Skills.AttributeSkill;
import ElnoRen.skill.Skills.CommandSkill;
import ElnoRen.skill.Skills.EffectSkill;
import ElnoRen.skill.Skills.FireSkill;
import ElnoRen.skill.Skills.KnockBackSkill;
import ElnoRen.skill.Skills.LightingSkill;
import ElnoRen.skill.Skills.MessageSkill;
import ElnoRen.skill.Skills.SkinSkill;
import ElnoRen.skill.Skills.SummonSkill;
import ElnoRen.utils.Utils;

import cn.nukkit.Player;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.executor.IBehaviorExecutor;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;

import java.util.ArrayList;

/**
 * 怪物血量触发技能事件
 */
public class HealthSkillExecutor implements IBehaviorExecutor {
    /**
     * Set only by onStart, and read by both private helpers instead of the execute argument.
     */
    private EntityIntelligent entity;

    @Override
    public boolean execute(EntityIntelligent entity) {
        if(entity.closed) return false;
        if(entity instanceof BaseEntity baseEntity){
            onHealthListener((int) baseEntity.getHealth());
        } else if(entity instanceof NPC npc){
            onHealthListener((int) npc.getHealth());
        }
        return false;
    }

    @Override
    public void onStart(EntityIntelligent entity) {
        this.entity = entity;
    }

    private ArrayList<SkillHandle> getHealthSkill(int health){
        ArrayList<SkillHandle> skills = new ArrayList<>();
        if(entity instanceof BaseEntity baseEntity){
            ArrayList<String> healthList = baseEntity.getBehaviorGroup().getMemoryStorage().get(AttackMemory.HEALTH_LIST);
            for(SkillHandle skill:baseEntity.getSkillList()){
                // The test uses the entity's current health, e.g. a skill with health 100 fires
                // once health is 100 or lower; its toString is what marks it as fired.
                if(skill.health>=baseEntity.getHealth() && !healthList.contains(skill.toString())){
                    skills.add(skill);
                    healthList.add(skill.toString());
                }
            }
            // The same list object is written back, keeping the record that HealExecutor later
            // trims.
            baseEntity.getBehaviorGroup().getMemoryStorage().put(AttackMemory.HEALTH_LIST,healthList);
        } else if(entity instanceof NPC npc){
            ArrayList<String> healthList = npc.getBehaviorGroup().getMemoryStorage().get(AttackMemory.HEALTH_LIST);
            for(SkillHandle skill:npc.getSkillList()){
                if(skill.health>=npc.getHealth() && !healthList.contains(skill.toString())){
                    skills.add(skill);
                    healthList.add(skill.toString());
                }
            }
            npc.getBehaviorGroup().getMemoryStorage().put(AttackMemory.HEALTH_LIST,healthList);
        }
        return skills;
    }

    private void onHealthListener(int health){
        ArrayList<SkillHandle> skills = getHealthSkill(health);
        if(skills.size()>0){
            // Attack range is the radius for skills that reach all players around the entity.
            double range = 0;
            if(entity instanceof BaseEntity baseEntity){
                range = baseEntity.getAttackRange();
            } else if(entity instanceof NPC npc){
                range = npc.getAttackRange();
            }
            for(SkillHandle skill:skills){
                skill.setMaster(this.entity);
                if(skill instanceof AttributeSkill){
                    // Attribute skills are displayed with no target and need neither an attack
                    // target nor an enmity map.
                    skill.display((Player) null);
                } else if(skill instanceof SkinSkill skinSkill){
                    // Skin skills run only for an NPC, with the NPC set as master; for a
                    // BaseEntity they are recorded as fired but never displayed.
                    if(entity instanceof NPC npc){
                        skinSkill.setMaster(npc);
                        skill.display((Player) null);
                    }
                } else {
                    // Mode 0 needs an attack target and mode 1 needs an enmity map. If either is
                    // missing only this skill is skipped, and not recorded as fired, so it runs once
                    // it has them; the others in the batch still run.
                    if((skill.mode == 0 && this.entity.getMemoryStorage().isEmpty(CoreMemoryTypes.ATTACK_TARGET)) || (skill.mode == 1 && this.entity.getMemoryStorage().isEmpty(AttackMemory.ENMITY_Player_MAP))){
                        this.entity.getMemoryStorage().get(AttackMemory.HEALTH_LIST).remove(skill.toString());
                        continue;
                    }
                    if (skill instanceof CommandSkill) {
                        if(skill.mode == 0){
                            // Mode 0 hits the current attack target; for commands, mode 1 runs for
                            // every player on the enmity map.
                            skill.display(this.entity.getMemoryStorage().get(CoreMemoryTypes.ATTACK_TARGET));
                        } else {
                            skill.display(this.entity.getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP).keySet().toArray(new Player[0]));
                        }
                    }
                    if (skill instanceof FireSkill) {
                        if(skill.mode == 0){
                            skill.display(this.entity.getMemoryStorage().get(CoreMemoryTypes.ATTACK_TARGET));
                        } else {
                            // Mode 1 of fire, knockback, lightning and effect skills reaches every
                            // player within attack range, not only those on the enmity map.
                            skill.display(Utils.getAroundPlayers(this.entity,range).toArray(new Player[0]));
                        }
                    }
                    if (skill instanceof KnockBackSkill) {
                        if(skill.mode == 0){
                            skill.display(this.entity.getMemoryStorage().get(CoreMemoryTypes.ATTACK_TARGET));
                        } else {
                            skill.display(Utils.getAroundPlayers(this.entity,range).toArray(new Player[0]));
                        }
                    }

                    if (skill instanceof LightingSkill) {
                        if(skill.mode == 0){
                            skill.display(this.entity.getMemoryStorage().get(CoreMemoryTypes.ATTACK_TARGET));
                        } else {
                            skill.display(Utils.getAroundPlayers(this.entity,range).toArray(new Player[0]));
                        }
                    }
                    if (skill instanceof EffectSkill){
                        if(skill.mode == 0){
                            skill.display(this.entity.getMemoryStorage().get(CoreMemoryTypes.ATTACK_TARGET));
                        } else {
                            skill.display(Utils.getAroundPlayers(this.entity,range).toArray(new Player[0]));
                        }
                    }
                    if (skill instanceof SummonSkill) {
                        // Summon skills get the entity itself, and message skills go to players in
                        // range whatever their mode.
                        skill.display(this.entity);
                    }
                    if (skill instanceof MessageSkill){
                        skill.display(Utils.getAroundPlayers(this.entity,range).toArray(new Player[0]));
                    }
                }
            }
        }
    }
}
