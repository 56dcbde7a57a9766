/*
 * Registry of named skill prototypes plus the state each skill carries. initSkill registers nine
 * built-in prototypes. get hands out a clone, so each caller can set its own master, effect, mode,
 * health and chance without touching the prototype. display rolls against chance and, on success,
 * runs the subclass's privateDisplay on the given entities.
 */
package ElnoRen.skill;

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

import cn.nukkit.entity.Entity;
import cn.nukkit.entity.EntityIntelligent;

import java.util.LinkedHashMap;

public abstract class SkillHandle implements Cloneable {

    /**
     * Keeps insertion order. Registering an existing name replaces its prototype.
     */
    private static final LinkedHashMap<String, SkillHandle> SkillHandles = new LinkedHashMap<>();

    protected String name;

    public EntityIntelligent master;

    protected Number effect;

    public int mode;

    public int health;

    private int chance;

    public SkillHandle(String name) {
        this.name = name;
    }

    public static void initSkill() {
        register("Effect", new EffectSkill("Effect"));
        register("Attribute", new AttributeSkill("Attribute"));
        register("Fire", new FireSkill("Fire"));
        register("KnockBack", new KnockBackSkill("KnockBack"));
        register("Summon", new SummonSkill("Summon"));
        register("Message", new MessageSkill("Message"));
        register("Command", new CommandSkill("Command"));
        register("Lighting", new LightingSkill("Lighting"));
        register("Skin", new SkinSkill("Skin"));
    }

    public void display(Entity... entities) {
        // chance acts as a percentage against a roll from Utils.rand(1, 100). A chance of 30 fires
        // when the roll is 30 or lower. chance starts at 0 until setChance is called.
        if (this.chance >= Utils.rand(1, 100)) {
            privateDisplay(entities);
        }
    }

    public static void register(String name, SkillHandle handle) {
        SkillHandles.put(name, handle);
    }


    public static SkillHandle get(String name) {
        if (SkillHandles.containsKey(name)) {
            // Object.clone is shallow, so master and effect references are shared with the
            // prototype until reassigned. Unknown names return null.
            return SkillHandles.get(name).clone();
        }
        return null;
    }

    //专用执行方法
    protected abstract void privateDisplay(Entity... entities);

    @Override
    public SkillHandle clone() {
        try {
            return (SkillHandle) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public String toString() {
        return "{name:" + name + "health:" + health + "mode:" + mode + "}";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EntityIntelligent getMaster() {
        return master;
    }

    public void setMaster(EntityIntelligent master) {
        this.master = master;
    }

    public Number getEffect() {
        return effect;
    }

    public void setEffect(Number effect) {
        this.effect = effect;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getChance() {
        return chance;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }
}
