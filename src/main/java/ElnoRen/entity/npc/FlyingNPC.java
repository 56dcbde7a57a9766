/*
 * Builds a flying NPC whose stats, equipment, drops and tags are copied from an ElnoRenConfig, and
 * whose AI moves in all three dimensions. After construction, one of the two Setting overloads
 * loads the config. Both overloads copy the same fields; they differ only in whether a spawn
 * position and a caller-given move range are recorded. requireBehaviorGroup puts the parts for
 * this entity into one behavior group: bookkeeping behaviors that run on their own, ranked combat
 * and idle behaviors, a nearest-player sensor, flying controllers and a 3D A* route finder.
 */
package ElnoRen.entity.npc;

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
 * Declares no fields of its own; every setter used below comes from NPC or its ancestors.
 */
public class FlyingNPC extends NPC {
    /**
     * Only hands the chunk and NBT to NPC; config values are applied afterwards by a Setting
     * overload, not here.
     */
    public FlyingNPC(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    /**
     * Loads every configured value without tying the NPC to a spawn point, which is why the move
     * range is set to -1 at the end instead of taking a caller value.
     */
    @Override
    public void Setting(ElnoRenConfig Info) {
        // 基础信息
        setName(Info.getName());
        // Max health is set before current health because Nukkit's setHealth caps the new value at
        // the current max health. In the reverse order, a config health above the old max would be
        // cut down.
        setMaxHealth(Info.getHealth());
        setHealth(Info.getHealth());
        // AI设置
        setCanMove(Info.isCanMove());
        setCanLookBeforeLock(Info.isCanLookBeforeLock());
        setCanMoveBeforeLock(Info.isCanMoveBeforeLock());
        setCanActiveAttack(Info.isCanActiveAttack());
        setSafe(Info.isSafe());
        // 攻击设置
        setDamage(Info.getDamage());
        setDefense(Info.getDefense());
        setKnockBack(Info.getKnockBack());
        setAttackSpeed(Info.getAttackSpeed());
        setAttackRange(Info.getAttackRange());
        setAttackType(Info.getAttackType());
        setEnmityRange(Info.getEnmityRange());
        // 恢复设置
        setHeal(Info.getHeal());
        setHealTime(Info.getHealTime());
        setHealWithoutAttack(Info.isHealWithoutAttack());
        // 移动设置
        setMoveSpeed(Info.getMoveSpeed());
        setCanBeKnockBacked(Info.isCanBeKnockBacked());
        // 外观设置
        setScale(Info.getScale());
        // Each equipment slot is written only when the config supplies an item, so a null entry
        // leaves the slot as it already is. The off-hand item goes into slot 0 of the separate
        // off-hand inventory.
        if (Info.getItemInHand() != null) {
            getInventory().setItemInHand(Info.getItemInHand());
        }
        if (Info.getItemInOffHand() != null) {
            getOffhandInventory().setItem(0, Info.getItemInOffHand());
        }
        if (Info.getHelmet() != null) {
            getInventory().setHelmet(Info.getHelmet());
        }
        if (Info.getChestplate() != null) {
            getInventory().setChestplate(Info.getChestplate());
        }
        if (Info.getLeggings() != null) {
            getInventory().setLeggings(Info.getLeggings());
        }
        if (Info.getBoots() != null) {
            getInventory().setBoots(Info.getBoots());
        }
        // 攻击效果
        setAttackEffects(Info.getAttackEffects());
        // 显示设置
        setCanShowChart(Info.isCanShowChart());
        setCanShowBoss(Info.isCanShowBoss());
        // 技能设置
        setSkillList(Info.getSkillList());
        // 死后设置
        setDeathItem(Info.getDeathItem());
        setDeathCommand(Info.getDeathCommand());
        setDeathBroadcast(Info.getDeathBroadcast());
        setDeathDropExp(Info.getDeathDropExp());
        setDeathDropCoin(Info.getDeathDropCoin());
        //标签
        setLabel(Info.getLabel());
        setHeadTag(Info.getHeadTag());
        // The visible name is the head tag with its label, health and max-health placeholders
        // filled in. The health read here is the value just set above, so with a config health of
        // 50 a tag holding {血量}/{最大血量} reads 50/50.
        setNameTag(Info.getHeadTag().replace("{标签}", Info.getLabel())
                .replace("{血量}", String.valueOf(health))
                .replace("{最大血量}",
                        String.valueOf(this.getMaxHealth()))); // headTag是所有都显示的tag，nameTag是临时显示的tag，初始化时自动设定为和headTag一样
        // No spawn position is recorded in this overload, so the range gets the fixed -1 rather
        // than a value from the caller.
        setMoveRange(-1);
    }

    /**
     * Repeats the one-argument overload step for step and then also anchors the NPC to a
     * caller-given spawn position and move range. Any change to the shared copying steps has to be
     * made in both overloads to keep them in line.
     */
    @Override
    public void Setting(ElnoRenConfig Info, Position position, float moveRange) {
        // 基础信息
        setName(Info.getName());
        setMaxHealth(Info.getHealth());
        setHealth(Info.getHealth());
        // AI设置
        setCanMove(Info.isCanMove());
        setCanLookBeforeLock(Info.isCanLookBeforeLock());
        setCanMoveBeforeLock(Info.isCanMoveBeforeLock());
        setCanActiveAttack(Info.isCanActiveAttack());
        setSafe(Info.isSafe());
        // 攻击设置
        setDamage(Info.getDamage());
        setDefense(Info.getDefense());
        setKnockBack(Info.getKnockBack());
        setAttackSpeed(Info.getAttackSpeed());
        setAttackRange(Info.getAttackRange());
        setAttackType(Info.getAttackType());
        setEnmityRange(Info.getEnmityRange());
        // 恢复设置
        setHeal(Info.getHeal());
        setHealTime(Info.getHealTime());
        setHealWithoutAttack(Info.isHealWithoutAttack());
        // 移动设置
        setMoveSpeed(Info.getMoveSpeed());
        setCanBeKnockBacked(Info.isCanBeKnockBacked());
        // 外观设置
        setScale(Info.getScale());
        if (Info.getItemInHand() != null) {
            getInventory().setItemInHand(Info.getItemInHand());
        }
        if (Info.getItemInOffHand() != null) {
            getOffhandInventory().setItem(0, Info.getItemInOffHand());
        }
        if (Info.getHelmet() != null) {
            getInventory().setHelmet(Info.getHelmet());
        }
        if (Info.getChestplate() != null) {
            getInventory().setChestplate(Info.getChestplate());
        }
        if (Info.getLeggings() != null) {
            getInventory().setLeggings(Info.getLeggings());
        }
        if (Info.getBoots() != null) {
            getInventory().setBoots(Info.getBoots());
        }
        // 攻击效果
        setAttackEffects(Info.getAttackEffects());
        // 显示设置
        setCanShowChart(Info.isCanShowChart());
        setCanShowBoss(Info.isCanShowBoss());
        // 技能设置
        setSkillList(Info.getSkillList());
        // 死后设置
        setDeathItem(Info.getDeathItem());
        setDeathCommand(Info.getDeathCommand());
        setDeathBroadcast(Info.getDeathBroadcast());
        setDeathDropExp(Info.getDeathDropExp());
        setDeathDropCoin(Info.getDeathDropCoin());
        //标签
        setLabel(Info.getLabel());
        setHeadTag(Info.getHeadTag());
        setNameTag(Info.getHeadTag()
                .replace("{标签}", Info.getLabel())
                .replace("{血量}", String.valueOf(health))
                .replace("{最大血量}",
                        String.valueOf(this.getMaxHealth()))); // headTag是所有都显示的tag，nameTag是临时显示的tag，初始化时自动设定为和headTag一样
        // The caller's position becomes the spawn position. The move range is stored exactly as
        // passed, with no check on its sign or size.
        setSpawnPos(position);
        setMoveRange(moveRange);
    }

    /**
     * Returns a newly built behavior group on every call. The behavior sets are made with Set.of,
     * which rejects null elements and elements that are equal to one another.
     */
    @Override
    public IBehaviorGroup requireBehaviorGroup() {
        // The first set holds core behaviors, each run whenever its own evaluator passes. Those
        // given entity -> true (health skills, damage and enmity maps, name tag) act on every
        // evaluation, while healing needs both the heal-time and heal checks to pass. The second
        // set is ranked by priority: attacking the remembered ATTACK_TARGET (4) outranks actively
        // attacking the nearest player (3), which outranks roaming (2) and looking at the nearest
        // player (1). Both attacks also require NotSafeEvaluator to pass. The lift, space-move and
        // look controllers together with the flying A* finder let movement use all three axes.
        return new BehaviorGroup(
                this.tickSpread,
                Set.of(
                        new Behavior(
                                new LivingTimeExecutor(),
                                new LivingTimeEvaluator()
                        ),
                        new Behavior(
                                new BossBarUpdateExecutor(),
                                new BossBarEvaluator()
                        ),
                        new Behavior(
                                new HealthSkillExecutor(),
                                entity -> true
                        ),
                        new Behavior(
                                new DamageMapUpdateExecutor(),
                                entity -> true
                        ),
                        new Behavior(
                                new EnmityMapUpdateExecutor(),
                                entity -> true
                        ),
                        new Behavior(
                                new HealExecutor(),
                                all(
                                        new HealTimeEvaluator(),
                                        new HealEvaluator()
                                )
                        ),
                        new Behavior(
                                new NameTagUpdateExecutor(),
                                entity -> true
                        ),
                        new Behavior(
                                new MoveOverRangeExecutor(2),
                                new DistanceFromSpawnPosCheckEvaluator()
                        )
                ),
                Set.of(
                        new Behavior(
                                new AttackExecutor(CoreMemoryTypes.ATTACK_TARGET, true),
                                all(
                                        new MemoryCheckNotEmptyEvaluator(CoreMemoryTypes.ATTACK_TARGET),
                                        new NotSafeEvaluator()
                                ),
                                4, 1
                        ),
                        new Behavior(
                                new AttackExecutor(CoreMemoryTypes.NEAREST_PLAYER, true),
                                all(
                                        new MemoryCheckNotEmptyEvaluator(CoreMemoryTypes.NEAREST_PLAYER),
                                        new ActiveAttackEvaluator(),
                                        new NotSafeEvaluator()
                                ),
                                3, 1

                        ),
                        new Behavior(
                                new SpaceRandomRoamExecutor(5,5, 100, false, -1, true, 10),
                                new MoveBeforeLockEvaluator(),
                                2, 1
                        ),
                        new Behavior(
                                new LookAtTargetExecutor(CoreMemoryTypes.NEAREST_PLAYER,10),
                                new LookBeforeLockEvaluator(),
                                1, 1
                        )
                ),
                Set.of(
                        new NearestPlayerSensor(20)
                ),
                Set.of(
                        new LiftController(),
                        new SpaceMoveController(),
                        new LookController(true, true)
                ),
                new SimpleSpaceAStarRouteFinder(new FlyingPosEvaluator(), this),
                this
        );
    }
}
