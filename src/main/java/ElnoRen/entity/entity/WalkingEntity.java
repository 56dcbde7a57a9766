/*
 * Turns an ElnoRenConfig into a walking monster and supplies the AI that runs it. Either Setting
 * overload copies the config's stats, flags, drop rewards and display text onto the entity and
 * fills the head name tag template. The three-argument form also stores a spawn position and move
 * range, while the one-argument form stores -1 as the range and leaves the spawn position
 * untouched. requireBehaviorGroup combines the pieces into one group bound to this entity:
 * always-checked core behaviors, competing actions ranked by priority, one sensor, walk and look
 * controllers and a flat A* route finder.
 */
package ElnoRen.entity.entity;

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
import ElnoRen.entity.ai.executor.EntityAngryExecutor;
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

/**
 * Abstract, so it cannot be created directly; it keeps BaseEntity's construction and adds the
 * config mapping and ground AI for its subclasses.
 */
public abstract class WalkingEntity extends BaseEntity {

    public WalkingEntity(FullChunk chunk, CompoundTag nbt) {
        // Only forwards to BaseEntity; no config values are applied until a Setting overload is
        // called.
        super(chunk, nbt);
    }
    /**
     * Config fields are copied one to one through setters, so a new config option needs a line
     * here and in the three-argument overload, which repeats the same list.
     */
    @Override
    public void Setting(ElnoRenConfig elnoRenConfig){
        this.setName(elnoRenConfig.getName());
        // Maximum health is set before current health so the configured health is not capped by an
        // older maximum.
        this.setMaxHealth(elnoRenConfig.getHealth());
        this.setHealth(elnoRenConfig.getHealth());
        this.setCanMove(elnoRenConfig.isCanMove());
        this.setCanLookBeforeLock(elnoRenConfig.isCanLookBeforeLock());
        this.setCanMoveBeforeLock(elnoRenConfig.isCanMoveBeforeLock());
        this.setCanActiveAttack(elnoRenConfig.isCanActiveAttack());
        this.setSafe(elnoRenConfig.isSafe());
        this.setDamage(elnoRenConfig.getDamage());
        this.setDefense(elnoRenConfig.getDefense());
        this.setKnockBack(elnoRenConfig.getKnockBack());
        this.setAttackSpeed(elnoRenConfig.getAttackSpeed());
        this.setAttackRange(elnoRenConfig.getAttackRange());
        this.setAttackType(elnoRenConfig.getAttackType());
        this.setEnmityRange(elnoRenConfig.getEnmityRange());
        this.setHeal(elnoRenConfig.getHeal());
        this.setHealTime(elnoRenConfig.getHealTime());
        this.setHealWithoutAttack(elnoRenConfig.isHealWithoutAttack());
        this.setMoveSpeed(elnoRenConfig.getMoveSpeed());
        this.setCanBeKnockBacked(elnoRenConfig.isCanBeKnockBacked());
        this.setScale(elnoRenConfig.getScale());
        this.setAttackEffects(elnoRenConfig.getAttackEffects());
        this.setCanShowChart(elnoRenConfig.isCanShowChart());
        this.setCanShowBoss(elnoRenConfig.isCanShowBoss());
        this.setSkillList(elnoRenConfig.getSkillList());
        this.setDeathItem(elnoRenConfig.getDeathItem());
        this.setDeathCommand(elnoRenConfig.getDeathCommand());
        this.setDeathBroadcast(elnoRenConfig.getDeathBroadcast());
        this.setDeathDropExp(elnoRenConfig.getDeathDropExp());
        this.setDeathDropCoin(elnoRenConfig.getDeathDropCoin());
        this.setLabel(elnoRenConfig.getLabel());
        this.setHeadTag(elnoRenConfig.getHeadTag());
        // Runs after setHealth so the template sees the configured health. The label, current
        // health and maximum health replace their placeholders: label Boss and health 50 turn
        // "{标签} {血量}/{最大血量}" into "Boss 50.0/50", because health is a float and the maximum an
        // int. A null head tag or label makes this line throw.
        this.setNameTag(elnoRenConfig.getHeadTag().replace("{标签}",elnoRenConfig.getLabel()).replace("{血量}",String.valueOf(health)).replace("{最大血量}",String.valueOf(this.getMaxHealth())));
        // The one-argument form sets no spawn position and stores -1 as the move range instead of
        // a caller value.
        this.setMoveRange(-1);

    }
    /**
     * Same mapping as the one-argument overload, followed by the spawn anchor and allowed move
     * range, which are the only fields that differ.
     */
    @Override
    public void Setting(ElnoRenConfig elnoRenConfig, Position spawnPos, float MoveRange){
        this.setName(elnoRenConfig.getName());
        this.setMaxHealth(elnoRenConfig.getHealth());
        this.setHealth(elnoRenConfig.getHealth());
        this.setCanMove(elnoRenConfig.isCanMove());
        this.setCanLookBeforeLock(elnoRenConfig.isCanLookBeforeLock());
        this.setCanMoveBeforeLock(elnoRenConfig.isCanMoveBeforeLock());
        this.setCanActiveAttack(elnoRenConfig.isCanActiveAttack());
        this.setSafe(elnoRenConfig.isSafe());
        this.setDamage(elnoRenConfig.getDamage());
        this.setDefense(elnoRenConfig.getDefense());
        this.setKnockBack(elnoRenConfig.getKnockBack());
        this.setAttackSpeed(elnoRenConfig.getAttackSpeed());
        this.setAttackRange(elnoRenConfig.getAttackRange());
        this.setAttackType(elnoRenConfig.getAttackType());
        this.setEnmityRange(elnoRenConfig.getEnmityRange());
        this.setHeal(elnoRenConfig.getHeal());
        this.setHealTime(elnoRenConfig.getHealTime());
        this.setHealWithoutAttack(elnoRenConfig.isHealWithoutAttack());
        this.setMoveSpeed(elnoRenConfig.getMoveSpeed());
        this.setCanBeKnockBacked(elnoRenConfig.isCanBeKnockBacked());
        this.setScale(elnoRenConfig.getScale());
        this.setAttackEffects(elnoRenConfig.getAttackEffects());
        this.setCanShowChart(elnoRenConfig.isCanShowChart());
        this.setCanShowBoss(elnoRenConfig.isCanShowBoss());
        this.setSkillList(elnoRenConfig.getSkillList());
        this.setDeathItem(elnoRenConfig.getDeathItem());
        this.setDeathCommand(elnoRenConfig.getDeathCommand());
        this.setDeathBroadcast(elnoRenConfig.getDeathBroadcast());
        this.setDeathDropExp(elnoRenConfig.getDeathDropExp());
        this.setDeathDropCoin(elnoRenConfig.getDeathDropCoin());
        this.setLabel(elnoRenConfig.getLabel());
        this.setHeadTag(elnoRenConfig.getHeadTag());
        this.setNameTag(elnoRenConfig.getHeadTag().replace("{标签}",elnoRenConfig.getLabel()).replace("{血量}",String.valueOf(health)).replace("{最大血量}",String.valueOf(this.getMaxHealth())));
        // Stored after all config fields, with the caller's position and range taken as given and
        // not checked.
        this.setSpawnPos(spawnPos);
        this.setMoveRange(MoveRange);
    }

    /**
     * Builds the AI in the platform's BehaviorGroup layout, passing tickSpread first and then core
     * behaviors, ranked behaviors, sensors, controllers, the route finder and the owning entity.
     */
    @Override
    public IBehaviorGroup requireBehaviorGroup() {
        // Core behaviors given e -> true (skills, damage map, enmity map, name tag) pass their
        // check on every evaluation, while healing needs both heal evaluators to pass through
        // all(...). Among the ranked behaviors the third argument is the priority. Attacking the
        // stored attack target (4) beats attacking the nearest player (3), which also needs active
        // attack enabled; roaming (2) comes next and looking at the nearest player (1) last. Both
        // attacks also require NotSafeEvaluator to pass. Set.of gives no defined iteration order,
        // so no core behavior can rely on running before another.
        return new BehaviorGroup(
                this.tickSpread,
                Set.of(
                        new Behavior(
                                new LivingTimeExecutor(), new LivingTimeEvaluator()),
                        new Behavior(
                        new EntityAngryExecutor(),new NotSafeEvaluator()
                ),
                        new Behavior(
                                new BossBarUpdateExecutor(),new BossBarEvaluator()
                        ),
                        new Behavior(
                                new HealthSkillExecutor(),e->true
                        ),
                        new Behavior(
                                new DamageMapUpdateExecutor(), e-> true
                        ),
                        new Behavior(
                                new EnmityMapUpdateExecutor(),e->true
                        ),
                        new Behavior(
                                new HealExecutor(), all(
                                new HealTimeEvaluator(),
                                new HealEvaluator()
                        )
                        ),
                        new Behavior(
                                new NameTagUpdateExecutor(),e -> true
                        ),
                        new Behavior(
                                new MoveOverRangeExecutor(2), new DistanceFromSpawnPosCheckEvaluator()
                        )
                ),
                Set.of(
                        new Behavior(new AttackExecutor(CoreMemoryTypes.ATTACK_TARGET,true),
                                all(
                                        new MemoryCheckNotEmptyEvaluator(CoreMemoryTypes.ATTACK_TARGET),
                                        new NotSafeEvaluator()
                                ),4,1),
                        new Behavior(new AttackExecutor(CoreMemoryTypes.NEAREST_PLAYER,true),
                                all(
                                        new MemoryCheckNotEmptyEvaluator(CoreMemoryTypes.NEAREST_PLAYER),
                                        new ActiveAttackEvaluator(),
                                        new NotSafeEvaluator()
                                ),3,1),
                        new Behavior(
                                new FlatRandomRoamExecutor(5, 100, false, -1, true, 10),
                                new MoveBeforeLockEvaluator(),
                                2,1),
                        new Behavior(
                                new LookAtTargetExecutor(CoreMemoryTypes.NEAREST_PLAYER, 10),
                                new LookBeforeLockEvaluator(),
                                1,
                                1)
                ),
                Set.of(
                        new NearestPlayerSensor(20)
                ),
                Set.of(
                        new WalkController(),
                        new LookController(true, true)
                ),
                new SimpleFlatAStarRouteFinder(new WalkingPosEvaluator(), this), this
        );
    }

}
