/*
 * Spawns configured entities next to the skill's master and ties summoned NPCs to the caster. Each
 * name is looked up in the plugin's loaded entity configs, and names with no config are skipped. A
 * summoned NPC takes the caster as its summon master and copies the caster's current attack target
 * into its own memory, so it joins the same fight.
 */
package ElnoRen.skill.Skills;

import ElnoRen.Main;
import ElnoRen.config.ElnoRenConfig;
import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;
import ElnoRen.entity.npc.WalkingNPC;
import ElnoRen.skill.SkillHandle;
import ElnoRen.utils.Utils;

import cn.nukkit.entity.Entity;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;

import java.util.ArrayList;

public class SummonSkill extends SkillHandle {
    private ArrayList<String> EntityName=new ArrayList<>();
    public SummonSkill(String name) {
        super(name);
    }

    @Override
    protected void privateDisplay(Entity... entities) {
        // The first target entity is the caster, and without an EntityIntelligent there the skill
        // does nothing.
        if(entities.length==0||!(entities[0] instanceof EntityIntelligent))return;
        for(String name:EntityName){
            ElnoRenConfig config= Main.getInstance().loadEntity.get(name);
            if(config!=null){
                // x and z each move by 1 or -1 depending on Utils.rand(), so a master at (10, 64,
                // 10) can give (11, 64, 9), one of four diagonal neighbours.
                EntityIntelligent en=config.spawnEntity(getMaster().add(Utils.rand() ? 1 : -1, 0, Utils.rand() ? 1 : -1));
                if(en instanceof BaseEntity){
                }else if(en instanceof NPC){
                    NPC npc=(NPC) en;
                    // Walking NPCs also get the same entity config applied after they spawn.
                    if(npc instanceof WalkingNPC){
                        ((WalkingNPC)npc).Setting(config);
                    }
                    npc.setSummonMaster((EntityIntelligent) entities[0]);
                    npc.getBehaviorGroup().getMemoryStorage().put(CoreMemoryTypes.ATTACK_TARGET, ((EntityIntelligent) entities[0]).getBehaviorGroup().getMemoryStorage().get(CoreMemoryTypes.ATTACK_TARGET));
                }

            }
        }
    }

    public ArrayList<String> getEntityName() {
        return EntityName;
    }

    public void setEntityName(ArrayList<String> entityName) {
        EntityName = entityName;
    }
}
