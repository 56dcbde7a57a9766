/*
 * Sets the skin of its NPC master to the stored skin on display and ignores the target entities.
 * getMaster is overridden to return this class's own NPC field, so setMaster must be called first.
 */
package ElnoRen.skill.Skills;

import ElnoRen.entity.npc.NPC;
import ElnoRen.skill.SkillHandle;

import cn.nukkit.entity.Entity;
import cn.nukkit.entity.data.Skin;

public class SkinSkill extends SkillHandle {

    public SkinSkill(String name) {
        super(name);
    }

    public NPC master;

    public Skin skin;

    @Override
    protected void privateDisplay(Entity... entities) {
        master.setSkin(skin);
    }

    @Override
    public NPC getMaster() {
        return master;
    }

    public void setMaster(NPC master) {
        this.master = master;
    }

    public Skin getSkin() {
        return skin;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }
}
