/*
 * Rebuilds the floating name tag of a BaseEntity or NPC on every call by filling placeholders in
 * its head-tag template with its label, current health, maximum health and a colored health bar.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.executor.IBehaviorExecutor;

public class NameTagUpdateExecutor implements IBehaviorExecutor {
    @Override
    public boolean execute(EntityIntelligent entity) {
        if(entity instanceof BaseEntity baseEntity) {
            // Health is rounded up before building the bar, so a fractional remainder such as 0.3
            // counts as 1 and still shows green.
            baseEntity.setNameTag(baseEntity.getHeadTag().replace("{标签}", baseEntity.getLabel()).replace("{health}", String.valueOf(baseEntity.getHealth())).replace("{血量}", String.valueOf(baseEntity.getHealth())).replace("{最大血量}", String.valueOf(baseEntity.getMaxHealth())).replace("{healthbar}", "" + getProgressBar((int) Math.ceil(baseEntity.getHealth()), baseEntity.getMaxHealth())));
        } else if(entity instanceof NPC npc){
            npc.setNameTag(npc.getHeadTag().replace("{标签}", npc.getLabel()).replace("{health}", String.valueOf(npc.getHealth())).replace("{血量}", String.valueOf(npc.getHealth())).replace("{最大血量}", String.valueOf(npc.getMaxHealth())).replace("{healthbar}", "" + getProgressBar((int) Math.ceil(npc.getHealth()), npc.getMaxHealth())));
        }
        return false;
    }

    /**
     * Splits a 25-character bar into a green part and a red part, then resets the color. The green
     * length is ceil(health / maxHealth * 25). For example, 7 of 20 gives 0.35 * 25 = 8.75,
     * rounded up to 9 green and 16 red. health must lie between 0 and maxHealth, with maxHealth
     * above zero; otherwise the index falls outside the bar and substring throws.
     */
    public static String getProgressBar(int health, int maxHealth) {
        double value = (double) health / maxHealth;
        String arr = "|||||||||||||||||||||||||";
        int index = (int) Math.ceil(value * arr.length());
        return "§a" + arr.substring(0, index) + "§c" + arr.substring(index) + "§r";
    }
}
