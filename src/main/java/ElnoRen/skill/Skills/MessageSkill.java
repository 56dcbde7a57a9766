/*
 * Shows the configured text to every target player; the mode (the skill's 效果) picks how:
 * 0 chat message, 1 title, 2 action bar.
 */
package ElnoRen.skill.Skills;

import ElnoRen.skill.SkillHandle;

import cn.nukkit.Player;
import cn.nukkit.entity.Entity;

public class MessageSkill extends SkillHandle {
    private String text = "";

    public MessageSkill(String name) {
        super(name);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void privateDisplay(Entity... entities) {
        for (Entity entity : entities) {
            if (!(entity instanceof Player player)) continue;
            switch (mode) {
                case 1 -> player.sendTitle(text);
                case 2 -> player.sendActionBar(text);
                default -> player.sendMessage(text);
            }
        }
    }
}
