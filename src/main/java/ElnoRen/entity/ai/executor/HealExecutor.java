/*
 * Heals a living BaseEntity or NPC that is below maximum health by its heal amount through an
 * EntityRegainHealthEvent, so listeners may cancel or change the amount. Before healing it trims
 * HEALTH_LIST, the record HealthSkillExecutor uses so that each health-triggered skill fires once.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.ai.memory.AttackMemory;
import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.Server;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.executor.IBehaviorExecutor;
import cn.nukkit.event.entity.EntityRegainHealthEvent;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * 对怪物进行回血
 */
public class HealExecutor implements IBehaviorExecutor {
    @Override
    public boolean execute(EntityIntelligent entity) {
        if (!entity.isAlive()) return false; // 死亡动画中的怪物不回血，否则会复活
        float heal = 0;
        if(entity instanceof BaseEntity baseEntity){
            if(baseEntity.getHealth() < baseEntity.getMaxHealth()){
                ArrayList<String> list = baseEntity.getBehaviorGroup().getMemoryStorage().get(AttackMemory.HEALTH_LIST);
                // Each entry's threshold is the number between "health:" and "mode", and an entry
                // is kept only while that threshold exceeds the health after healing. E.g. with
                // health 40 and heal 5, threshold 50 stays and threshold 42 goes, so that skill
                // can fire again when health drops to 42.
                ArrayList<String> ls = (ArrayList<String>) list.stream().filter(e-> baseEntity.getHealth()+baseEntity.getHeal()< Integer.parseInt(e.substring(e.indexOf("health:")+7,e.indexOf("mode")))).collect(Collectors.toList());
                baseEntity.getBehaviorGroup().getMemoryStorage().put(AttackMemory.HEALTH_LIST,ls);
                heal = baseEntity.getHeal();
            }
        } else if(entity instanceof NPC npc){
            if(npc.getHealth() < npc.getMaxHealth()){
                ArrayList<String> list = npc.getBehaviorGroup().getMemoryStorage().get(AttackMemory.HEALTH_LIST);
                ArrayList<String> ls = (ArrayList<String>) list.stream().filter(e -> npc.getHealth()+ npc.getHeal() < Integer.parseInt(e.substring(e.indexOf("health:") + 7, e.indexOf("mode")))).collect(Collectors.toList());
                npc.getBehaviorGroup().getMemoryStorage().put(AttackMemory.HEALTH_LIST,ls);
                heal = npc.getHeal();
            }
        }
        // At full health, or for other entity types, heal stays 0 and the event still fires with
        // amount 0.
        EntityRegainHealthEvent ev = new EntityRegainHealthEvent(entity, heal, EntityRegainHealthEvent.CAUSE_REGEN);
        Server.getInstance().getPluginManager().callEvent(ev);
        if(!ev.isCancelled()){
            entity.setHealth(entity.getHealth() + ev.getAmount());
        }
        return false;
    }
}
