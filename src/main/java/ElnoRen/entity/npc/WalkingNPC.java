/*
 * Sets up an NPC whose stats, equipment, death rewards and display text come from an
 * ElnoRenConfig, and then runs it with an AI behavior group. Either Setting overload copies the
 * config onto the entity and renders the name tag. The three-argument overload also anchors the
 * NPC to a spawn position with a movement range. requireBehaviorGroup builds the AI from several
 * parts: upkeep behaviors with no priority, a ranked choice between attacking, roaming and
 * looking, one player sensor, walk and look controllers, and a flat A* route finder.
 */
package ElnoRen.entity.npc;

import ElnoRen.config.ElnoRenConfig;
import ElnoRen.entity.ai.controller.WalkController;
import ElnoRen.entity.ai.evaluator.ActiveAttackEvaluator;
import ElnoRen.entity.ai.evaluator.BossBarEvaluator;
import ElnoRen.entity.ai.evaluator.DistanceFromSpawnPosCheckEvaluator;
import ElnoRen.entity.ai.evaluator.HealEvaluator;
import ElnoRen.entity.ai.evaluator.HealTimeEvaluator;
import ElnoRen.entity.ai.evaluator.LivingTimeEvaluator;
import ElnoRen.entity.ai.evaluator.LookBeforeLockEvaluator;
import ElnoRen.entity.ai.evaluator.MoveBeforeLockEvaluator;
import ElnoRen.entity.ai.evaluator.NotSafeEvaluator;
import ElnoRen.entity.ai.executor.AttackExecutor;
import ElnoRen.entity.ai.executor.BossBarUpdateExecutor;
import ElnoRen.entity.ai.executor.DamageMapUpdateExecutor;
import ElnoRen.entity.ai.executor.EnmityMapUpdateExecutor;
import ElnoRen.entity.ai.executor.FlatRandomRoamExecutor;
import ElnoRen.entity.ai.executor.HealExecutor;
import ElnoRen.entity.ai.executor.HealthSkillExecutor;
import ElnoRen.entity.ai.executor.LivingTimeExecutor;
import ElnoRen.entity.ai.executor.MoveOverRangeExecutor;
import ElnoRen.entity.ai.executor.NameTagUpdateExecutor;
import ElnoRen.entity.ai.sensor.NearestPlayerSensor;

import cn.nukkit.entity.ai.behavior.Behavior;
import cn.nukkit.entity.ai.behaviorgroup.BehaviorGroup;
import cn.nukkit.entity.ai.behaviorgroup.IBehaviorGroup;
import cn.nukkit.entity.ai.controller.LookController;
import cn.nukkit.entity.ai.evaluator.MemoryCheckNotEmptyEvaluator;
import cn.nukkit.entity.ai.executor.LookAtTargetExecutor;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;
import cn.nukkit.entity.ai.route.finder.impl.SimpleFlatAStarRouteFinder;
import cn.nukkit.entity.ai.route.posevaluator.WalkingPosEvaluator;
import cn.nukkit.level.Position;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

import java.util.Set;

public class WalkingNPC extends NPC {
    /**
     * Only passes the chunk and NBT to NPC. None of the config-driven stats are applied until one
     * of the Setting overloads is called.
     */
    public WalkingNPC(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }


    /**
     * Copies the config's stats, equipment, display and death settings onto this NPC without a
     * spawn anchor. Unlike the three-argument overload, it never calls setSpawnPos and stores -1
     * as the move range. Calling it again overwrites earlier values, except for equipment slots
     * whose config entry is null.
     */
    public void Setting(ElnoRenConfig config) {
        this.setName(config.getName());
        // Maximum health is set before current health so that setHealth is not capped by the
        // previous maximum. Swapping the two could leave the NPC below its configured health.
        this.setMaxHealth(config.getHealth());
        this.setHealth(config.getHealth());
        this.setCanMove(config.isCanMove());
        this.setCanLookBeforeLock(config.isCanLookBeforeLock());
        this.setCanMoveBeforeLock(config.isCanMoveBeforeLock());
        this.setCanActiveAttack(config.isCanActiveAttack());
        this.setSafe(config.isSafe());
        this.setDamage(config.getDamage());
        this.setDefense(config.getDefense());
        this.setKnockBack(config.getKnockBack());
        this.setAttackSpeed(config.getAttackSpeed());
        this.setAttackRange(config.getAttackRange());
        this.setAttackType(config.getAttackType());
        this.setEnmityRange(config.getEnmityRange());
        this.setHeal(config.getHeal());
        this.setHealTime(config.getHealTime());
        this.setHealWithoutAttack(config.isHealWithoutAttack());
        this.setMoveSpeed(config.getMoveSpeed());
        this.setCanBeKnockBacked(config.isCanBeKnockBacked());
        this.setScale(config.getScale());
        // Each hand and armour slot is written only when the config provides an item. A null entry
        // leaves whatever the inventory already holds instead of clearing it.
        if (config.getItemInHand() != null) {
            this.getInventory().setItemInHand(config.getItemInHand());
        }
        if (config.getItemInOffHand() != null) {
            this.getOffhandInventory().setItem(0, config.getItemInOffHand());
        }
        if (config.getHelmet() != null) {
            this.getInventory().setHelmet(config.getHelmet());
        }
        if (config.getChestplate() != null) {
            this.getInventory().setChestplate(config.getChestplate());
        }
        if (config.getLeggings() != null) {
            this.getInventory().setLeggings(config.getLeggings());
        }
        if (config.getBoots() != null) {
            this.getInventory().setBoots(config.getBoots());
        }
        this.setAttackEffects(config.getAttackEffects());
        this.setCanShowChart(config.isCanShowChart());
        this.setCanShowBoss(config.isCanShowBoss());
        this.setSkillList(config.getSkillList());
        this.setDeathItem(config.getDeathItem());
        this.setDeathCommand(config.getDeathCommand());
        this.setDeathBroadcast(config.getDeathBroadcast());
        this.setDeathDropExp(config.getDeathDropExp());
        this.setDeathDropCoin(config.getDeathDropCoin());
        this.setLabel(config.getLabel());
        this.setHeadTag(config.getHeadTag());
        // The head tag is a template whose label, health and max-health placeholders are replaced
        // with the configured label and the values set above, so this line must come after
        // setHealth and setMaxHealth. Health is a float, so a health of 20 prints as 20.0.
        // getHeadTag and getLabel must not be null, because String.replace throws
        // NullPointerException on a null receiver or argument.
        this.setNameTag(config.getHeadTag().replace("{标签}", config.getLabel()).replace("{血量}", String.valueOf(this.health)).replace("{最大血量}", String.valueOf(this.getMaxHealth())));
        // This overload always stores -1 here. The three-argument overload is the one that takes a
        // caller-chosen range.
        this.setMoveRange(-1f);

    }

    /**
     * Does the same copy as the single-argument overload, plus a spawn position and a
     * caller-chosen move range. The two bodies repeat each other line for line, so a new config
     * field has to be added to both, or NPCs created through one path will miss it.
     */
    public void Setting(ElnoRenConfig config,Position position,float moveRange) {
        this.setName(config.getName());
        this.setMaxHealth(config.getHealth());
        this.setHealth(config.getHealth());
        this.setCanMove(config.isCanMove());
        this.setCanLookBeforeLock(config.isCanLookBeforeLock());
        this.setCanMoveBeforeLock(config.isCanMoveBeforeLock());
        this.setCanActiveAttack(config.isCanActiveAttack());
        this.setSafe(config.isSafe());
        this.setDamage(config.getDamage());
        this.setDefense(config.getDefense());
        this.setKnockBack(config.getKnockBack());
        this.setAttackSpeed(config.getAttackSpeed());
        this.setAttackRange(config.getAttackRange());
        this.setAttackType(config.getAttackType());
        this.setEnmityRange(config.getEnmityRange());
        this.setHeal(config.getHeal());
        this.setHealTime(config.getHealTime());
        this.setHealWithoutAttack(config.isHealWithoutAttack());
        this.setMoveSpeed(config.getMoveSpeed());
        this.setCanBeKnockBacked(config.isCanBeKnockBacked());
        this.setScale(config.getScale());
        if (config.getItemInHand() != null) {
            this.getInventory().setItemInHand(config.getItemInHand());
        }
        if (config.getItemInOffHand() != null) {
            this.getOffhandInventory().setItem(0, config.getItemInOffHand());
        }
        if (config.getHelmet() != null) {
            this.getInventory().setHelmet(config.getHelmet());
        }
        if (config.getChestplate() != null) {
            this.getInventory().setChestplate(config.getChestplate());
        }
        if (config.getLeggings() != null) {
            this.getInventory().setLeggings(config.getLeggings());
        }
        if (config.getBoots() != null) {
            this.getInventory().setBoots(config.getBoots());
        }
        this.setAttackEffects(config.getAttackEffects());
        this.setCanShowChart(config.isCanShowChart());
        this.setCanShowBoss(config.isCanShowBoss());
        this.setSkillList(config.getSkillList());
        this.setDeathItem(config.getDeathItem());
        this.setDeathCommand(config.getDeathCommand());
        this.setDeathBroadcast(config.getDeathBroadcast());
        this.setDeathDropExp(config.getDeathDropExp());
        this.setDeathDropCoin(config.getDeathDropCoin());
        this.setLabel(config.getLabel());
        this.setHeadTag(config.getHeadTag());
        this.setNameTag(config.getHeadTag().replace("{标签}", config.getLabel()).replace("{血量}", String.valueOf(this.health)).replace("{最大血量}", String.valueOf(this.getMaxHealth())));
        this.setSpawnPos(position);
        this.setMoveRange(moveRange);
    }

    /**
     * The first set holds core behaviors, which take no priority arguments. HealthSkill,
     * DamageMap, EnmityMap and NameTag use entity -> true and so have no condition. LivingTime,
     * BossBar and MoveOverRange each wait on their own evaluator. HealExecutor needs both
     * HealTimeEvaluator and HealEvaluator to pass, because all() combines them.
     */
    @Override
    public IBehaviorGroup requireBehaviorGroup() {
        // In the second set, the group picks the highest-priority behavior whose evaluator passes;
        // priorities run from 4 down to 1, each with weight 1. Attacking ATTACK_TARGET outranks
        // attacking NEAREST_PLAYER, which also needs ActiveAttackEvaluator, and both need
        // NotSafeEvaluator. For example, with a nearest player remembered, active attack allowed,
        // not safe and no ATTACK_TARGET, the priority-3 attack beats roaming (2) and looking (1).
        return new BehaviorGroup(
                this.tickSpread,
                Set.of(
                        new Behavior(new LivingTimeExecutor(), new LivingTimeEvaluator()),
                        new Behavior(new BossBarUpdateExecutor(), new BossBarEvaluator()),
                        new Behavior(new HealthSkillExecutor(), entity -> true),
                        new Behavior(new DamageMapUpdateExecutor(), entity -> true),
                        new Behavior(new EnmityMapUpdateExecutor(), entity -> true),
                        new Behavior(new HealExecutor(), all(new HealTimeEvaluator(), new HealEvaluator())),
                        new Behavior(new NameTagUpdateExecutor(), entity -> true),
                        new Behavior(new MoveOverRangeExecutor(2),new DistanceFromSpawnPosCheckEvaluator())
                ),
                Set.of(
                        new Behavior(new AttackExecutor(CoreMemoryTypes.ATTACK_TARGET, true), all(new MemoryCheckNotEmptyEvaluator(CoreMemoryTypes.ATTACK_TARGET),new NotSafeEvaluator()), 4, 1),
                        new Behavior(new AttackExecutor(CoreMemoryTypes.NEAREST_PLAYER, true), all(new MemoryCheckNotEmptyEvaluator(CoreMemoryTypes.NEAREST_PLAYER), new ActiveAttackEvaluator(),new NotSafeEvaluator()), 3, 1),
                        new Behavior(new FlatRandomRoamExecutor(5, 100, false, -1, true, 10), new MoveBeforeLockEvaluator(), 2, 1),
                        new Behavior(new LookAtTargetExecutor(CoreMemoryTypes.NEAREST_PLAYER, 10), new LookBeforeLockEvaluator(), 1, 1)
                ),
                Set.of(
                        new NearestPlayerSensor(20)
                ),
                Set.of(
                        new WalkController(),
                        new LookController(true, true)
                ),
                new SimpleFlatAStarRouteFinder(new WalkingPosEvaluator(), this),
                this);
    }

}
