/*
 * Sets up a flying mob's stats and AI from an ElnoRenConfig. Either Setting overload copies every
 * configured stat, flag, reward and display text onto the entity through BaseEntity setters; the
 * three-argument form also records a spawn position and movement range. requireBehaviorGroup then
 * wires upkeep behaviors, ranked attack, roam and look behaviors, a nearest-player sensor, flight
 * controllers and an air-based A* route finder. All of these work on the values that Setting
 * stored.
 */
package ElnoRen.entity.entity;

import ElnoRen.config.ElnoRenConfig;
import ElnoRen.entity.ai.controller.SpaceMoveController;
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
import ElnoRen.entity.ai.executor.EntityAngryExecutor;
import ElnoRen.entity.ai.executor.HealExecutor;
import ElnoRen.entity.ai.executor.HealthSkillExecutor;
import ElnoRen.entity.ai.executor.LivingTimeExecutor;
import ElnoRen.entity.ai.executor.MoveOverRangeExecutor;
import ElnoRen.entity.ai.executor.NameTagUpdateExecutor;
import ElnoRen.entity.ai.executor.SpaceRandomRoamExecutor;
import ElnoRen.entity.ai.sensor.NearestPlayerSensor;

import cn.nukkit.entity.ai.behavior.Behavior;
import cn.nukkit.entity.ai.behaviorgroup.BehaviorGroup;
import cn.nukkit.entity.ai.behaviorgroup.IBehaviorGroup;
import cn.nukkit.entity.ai.controller.LiftController;
import cn.nukkit.entity.ai.controller.LookController;
import cn.nukkit.entity.ai.evaluator.MemoryCheckNotEmptyEvaluator;
import cn.nukkit.entity.ai.executor.LookAtTargetExecutor;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;
import cn.nukkit.entity.ai.route.finder.impl.SimpleSpaceAStarRouteFinder;
import cn.nukkit.entity.ai.route.posevaluator.FlyingPosEvaluator;
import cn.nukkit.level.Position;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

import java.util.Set;

/**
 * Abstract, so only subclasses are instantiated; each inherits both the configuration copy and the
 * AI layout below.
 */
public abstract class FlyingEntity extends BaseEntity {
    /**
     * Only hands the chunk and saved NBT to BaseEntity; nothing from ElnoRenConfig is applied
     * until a Setting overload runs.
     */
    public FlyingEntity(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    /**
     * Copies the config with no spawn anchor: no spawn position is set here, so whatever
     * BaseEntity already holds is left as is, and the move range is forced to -1.
     */
    public void Setting(ElnoRenConfig setting) {
        this.setName(setting.getName());
        // Max health is set before health because Nukkit's setHealth caps the value at the current
        // maximum; swapping the two lines could clip the starting health to the old maximum.
        this.setMaxHealth(setting.getHealth());
        this.setHealth(setting.getHealth());
        this.setCanMove(setting.isCanMove());
        this.setCanLookBeforeLock(setting.isCanLookBeforeLock());
        this.setCanMoveBeforeLock(setting.isCanMoveBeforeLock());
        this.setCanActiveAttack(setting.isCanActiveAttack());
        this.setSafe(setting.isSafe());
        this.setDamage(setting.getDamage());
        this.setDefense(setting.getDefense());
        this.setKnockBack(setting.getKnockBack());
        this.setAttackSpeed(setting.getAttackSpeed());
        this.setAttackRange(setting.getAttackRange());
        this.setAttackType(setting.getAttackType());
        this.setEnmityRange(setting.getEnmityRange());
        this.setHeal(setting.getHeal());
        this.setHealTime(setting.getHealTime());
        this.setHealWithoutAttack(setting.isHealWithoutAttack());
        this.setMoveSpeed(setting.getMoveSpeed());
        this.setCanBeKnockBacked(setting.isCanBeKnockBacked());
        this.setScale(setting.getScale());
        this.setAttackEffects(setting.getAttackEffects());
        this.setCanShowChart(setting.isCanShowChart());
        this.setCanShowBoss(setting.isCanShowBoss());
        this.setSkillList(setting.getSkillList());
        this.setDeathItem(setting.getDeathItem());
        this.setDeathCommand(setting.getDeathCommand());
        this.setDeathBroadcast(setting.getDeathBroadcast());
        this.setDeathDropExp(setting.getDeathDropExp());
        this.setDeathDropCoin(setting.getDeathDropCoin());
        this.setLabel(setting.getLabel());
        this.setHeadTag(setting.getHeadTag());
        // Fills the head-tag template by literal text replacement: the label, the current health
        // and the maximum health go into their placeholders. It reads this.health, so it must stay
        // after setHealth. Example: template "{标签} {血量}/{最大血量}", label "Boss", health 100 gives
        // "Boss 100.0/100", because health is a float and the maximum an int. A null head tag or
        // label throws NullPointerException.
        this.setNameTag(setting.getHeadTag().replace("{标签}", setting.getLabel()).replace("{血量}", String.valueOf(this.health)).replace("{最大血量}", String.valueOf(this.getMaxHealth())));
        this.setMoveRange(-1f);
    }

    /**
     * Does the same copy as the one-argument form. The only difference is at the end, where the
     * caller's spawn position and range take the place of the -1 range. Any field added to the
     * shared list has to be added to both overloads to keep them in step.
     */
    public void Setting(ElnoRenConfig setting, Position spawnPos, float moveRange) {
        this.setName(setting.getName());
        this.setMaxHealth(setting.getHealth());
        this.setHealth(setting.getHealth());
        this.setCanMove(setting.isCanMove());
        this.setCanLookBeforeLock(setting.isCanLookBeforeLock());
        this.setCanMoveBeforeLock(setting.isCanMoveBeforeLock());
        this.setCanActiveAttack(setting.isCanActiveAttack());
        this.setSafe(setting.isSafe());
        this.setDamage(setting.getDamage());
        this.setDefense(setting.getDefense());
        this.setKnockBack(setting.getKnockBack());
        this.setAttackSpeed(setting.getAttackSpeed());
        this.setAttackRange(setting.getAttackRange());
        this.setAttackType(setting.getAttackType());
        this.setEnmityRange(setting.getEnmityRange());
        this.setHeal(setting.getHeal());
        this.setHealTime(setting.getHealTime());
        this.setHealWithoutAttack(setting.isHealWithoutAttack());
        this.setMoveSpeed(setting.getMoveSpeed());
        this.setCanBeKnockBacked(setting.isCanBeKnockBacked());
        this.setScale(setting.getScale());
        this.setAttackEffects(setting.getAttackEffects());
        this.setCanShowChart(setting.isCanShowChart());
        this.setCanShowBoss(setting.isCanShowBoss());
        this.setSkillList(setting.getSkillList());
        this.setDeathItem(setting.getDeathItem());
        this.setDeathCommand(setting.getDeathCommand());
        this.setDeathBroadcast(setting.getDeathBroadcast());
        this.setDeathDropExp(setting.getDeathDropExp());
        this.setDeathDropCoin(setting.getDeathDropCoin());
        this.setLabel(setting.getLabel());
        this.setHeadTag(setting.getHeadTag());
        this.setNameTag(setting.getHeadTag().replace("{标签}", setting.getLabel()).replace("{血量}", String.valueOf(this.health)).replace("{最大血量}", String.valueOf(this.getMaxHealth())));
        this.setSpawnPos(spawnPos);
        this.setMoveRange(moveRange);
    }

    /**
     * Builds the AI the entity runs. The first set holds core behaviors that are evaluated
     * alongside whatever behavior is chosen. The second set holds competing behaviors, whose
     * trailing numbers are priority and weight. Sensors, controllers, the route finder and the
     * owning entity follow.
     */
    @Override
    public IBehaviorGroup requireBehaviorGroup() {
        // tickSpread is the group's starting tick. Core entries with entity -> true are never
        // filtered out. Healing needs both the timer and the heal checks through all(...). The
        // anger executor runs only while the not-safe check passes. Among ranked entries,
        // attacking ATTACK_TARGET (4) beats attacking NEAREST_PLAYER (3), which also needs active
        // attack enabled. Roaming (2) and looking (1) are fallbacks. LiftController and
        // FlyingPosEvaluator supply vertical flight and airborne route positions.
        return new BehaviorGroup(
                this.tickSpread,
                Set.of(new Behavior(new LivingTimeExecutor(), new LivingTimeEvaluator()),
                        new Behavior(new EntityAngryExecutor(), new NotSafeEvaluator()),
                        new Behavior(new BossBarUpdateExecutor(), new BossBarEvaluator()),
                        new Behavior(new HealthSkillExecutor(), entity -> true),
                        new Behavior(new DamageMapUpdateExecutor(), entity -> true),
                        new Behavior(new EnmityMapUpdateExecutor(), entity -> true),
                        new Behavior(new HealExecutor(), all(new HealTimeEvaluator(), new HealEvaluator())),
                        new Behavior(new NameTagUpdateExecutor(), entity -> true),
                        new Behavior(new MoveOverRangeExecutor(2), new DistanceFromSpawnPosCheckEvaluator())
                ),
                Set.of(new Behavior(new AttackExecutor(CoreMemoryTypes.ATTACK_TARGET, true), all(new MemoryCheckNotEmptyEvaluator(CoreMemoryTypes.ATTACK_TARGET), new NotSafeEvaluator()), 4, 1),
                        new Behavior(new AttackExecutor(CoreMemoryTypes.NEAREST_PLAYER, true), all(new MemoryCheckNotEmptyEvaluator(CoreMemoryTypes.NEAREST_PLAYER), new ActiveAttackEvaluator(), new NotSafeEvaluator()), 3, 1),
                        new Behavior(new SpaceRandomRoamExecutor(5, 5, 100, false, -1, true, 10), new MoveBeforeLockEvaluator(), 2, 1),
                        new Behavior(new LookAtTargetExecutor(CoreMemoryTypes.NEAREST_PLAYER, 10), new LookBeforeLockEvaluator(), 1, 1)
                ),
                Set.of(new NearestPlayerSensor(20)),
                Set.of(new LiftController(), new SpaceMoveController(), new LookController(true, true)),
                new SimpleSpaceAStarRouteFinder(new FlyingPosEvaluator(), this),
                this
        );
    }
}
