/*
 * Drives one entity's attack, once per behavior tick, against the target held in a configurable
 * memory slot. execute refreshes the cached target and look point, points the route and look
 * memories at them, and reloads attack settings from the BaseEntity or NPC. Once the target is in
 * range and the cooldown has passed, it performs a melee hit, an area hit on nearby players, or a
 * ranged shot, chosen by attack type. onStop and onInterrupt share cleanup: they clear route and
 * look targets, reset speed and pitch, optionally wipe the memory, and drop the cached targets.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.flyingEntity.Blaze;
import ElnoRen.entity.flyingEntity.Ghast;
import ElnoRen.entity.npc.NPC;
import ElnoRen.entity.projectile.FireBall;
import ElnoRen.entity.projectile.SnowBall;
import ElnoRen.entity.walkingEntity.SnowGolem;
import ElnoRen.utils.Utils;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.api.PowerNukkitXOnly;
import cn.nukkit.api.Since;
import cn.nukkit.entity.Entity;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.executor.EntityControl;
import cn.nukkit.entity.ai.executor.IBehaviorExecutor;
import cn.nukkit.entity.ai.memory.MemoryType;
import cn.nukkit.entity.projectile.EntityArrow;
import cn.nukkit.entity.projectile.EntityProjectile;
import cn.nukkit.entity.projectile.EntitySmallFireBall;
import cn.nukkit.entity.projectile.EntitySnowball;
import cn.nukkit.event.entity.EntityDamageByEntityEvent;
import cn.nukkit.event.entity.EntityDamageEvent;
import cn.nukkit.event.entity.EntityShootBowEvent;
import cn.nukkit.event.entity.ProjectileLaunchEvent;
import cn.nukkit.item.Item;
import cn.nukkit.level.Location;
import cn.nukkit.level.Sound;
import cn.nukkit.math.Vector3;
import cn.nukkit.nbt.tag.CompoundTag;
import cn.nukkit.network.protocol.EntityEventPacket;
import cn.nukkit.network.protocol.LevelEventPacket;
import cn.nukkit.potion.Effect;

import java.util.LinkedList;

@PowerNukkitXOnly
@Since("1.6.0.0-PNX")
public class AttackExecutor implements EntityControl, IBehaviorExecutor {
    /**
     * Memory slot that supplies the attack target. It is read on every execute and optionally
     * cleared when the behavior ends.
     */
    protected MemoryType<? extends Entity> memory;

    /**
     * 0 is a melee hit on the target, 1 hits nearby players, and 2 is a ranged shot. Any other
     * value attacks nothing and leaves the cooldown counter running.
     */
    protected int attackType;
    /**
     * When true, onStop and onInterrupt erase the target memory, so the entity forgets its target.
     */
    protected boolean clearDataWhenLose;
    /**
     * attackTick counts execute calls since the last attack. An attack is allowed only once it
     * exceeds coolDown, the entity's attack speed.
     */
    protected int coolDown, attackTick = 0;
    protected float attackRange;
    /**
     * Block-floored target position from the previous call. It is used to force a route
     * recalculation only when the target crosses into another block.
     */
    protected Vector3 oldTarget;
    /**
     * Cached target. It is seeded from memory when null, replaced when the memory's entity stands
     * at a different position, and nulled on stop or interrupt.
     */
    @Since("1.19.30-r1")
    protected Entity target;
    /**
     * Point the entity faces. It follows the memory entity's full location, including its
     * rotation.
     */
    @Since("1.19.30-r1")
    protected Vector3 lookTarget;
    /**
     * Attack effects copied from the entity on every call. Each one is cloned again before being
     * applied to a victim.
     */
    @Since("1.19.63-r2")
    protected Effect[] effects;

    /**
     * Attack settings are not taken here. They come from the entity in onStart and again on every
     * execute.
     */
    public AttackExecutor(MemoryType<? extends Entity> memory, boolean clearDataWhenLose) {
        this.memory = memory;
        this.clearDataWhenLose = clearDataWhenLose;
    }

    @Override
    @SuppressWarnings("DuplicatedCode")
    public boolean execute(EntityIntelligent entity) {
        // The counter advances on every call, even when the run ends early for lack of a target. A
        // freshly acquired target can therefore be hit at once if enough calls have already
        // passed.
        attackTick++;
        // An empty memory makes execute return false, which tells the behavior group this run is
        // over.
        if (entity.getBehaviorGroup().getMemoryStorage().isEmpty(memory)) {
            return false;
        }
        Entity newTarget = entity.getBehaviorGroup().getMemoryStorage().get(memory);
        // Seeded only when empty. Afterwards it follows the memory's entity through the position
        // check below.
        if (this.target == null) {
            this.target = newTarget;
        }
        if (this.lookTarget == null) {
            this.lookTarget = this.target.clone();
        }
        // A dead target ends the run.
        if (!this.target.isAlive()) {
            return false;
        }
        if (this.target instanceof Player player) {
            // Players who are in creative or spectator mode, offline, or in another level are not
            // attacked. Levels are compared by name.
            if (player.isCreative() || player.isSpectator() || !player.isOnline() || !entity.level.getName().equals(player.level.getName())) {
                return false;
            }
        }
        // 如果目标的位置出现变化，那么更新属性
        if (!this.target.getPosition().equals(newTarget.getPosition())) {
            this.target = newTarget;
        }
        if (!this.lookTarget.equals(newTarget.getLocation())) {
            this.lookTarget = newTarget.getLocation();
        }
        // Pitch stays enabled while attacking because the ranged shots below build their direction
        // from the entity's pitch. onStop and onInterrupt turn it off again.
        if (!entity.isEnablePitch()) {
             entity.setEnablePitch(true);
        }
        // Speed is reset only when it differs from the configured move speed.
        if (entity instanceof BaseEntity) {
            if (entity.getMovementSpeed() != ((BaseEntity) entity).getMoveSpeed()) {
                entity.setMovementSpeed(((BaseEntity)entity).getMoveSpeed());
            }
        } else if (entity instanceof NPC) {
            if (entity.getMovementSpeed() != ((NPC) entity).getMoveSpeed()) {
                entity.setMovementSpeed(((NPC) entity).getMoveSpeed());
            }
        }
        // 设置记忆
        setRouteTarget(entity, this.target.clone());
        setLookTarget(entity, this.lookTarget.clone());

        // Comparing floored positions keeps the current route for moves within one block, such as
        // x going from 4.2 to 4.8. Crossing to x = 5.1 forces a route update.
        Location floor = this.target.floor();
        if (oldTarget == null || !oldTarget.equals(floor)) {
            entity.getBehaviorGroup().setForceUpdateRoute(true);
        }
        oldTarget = floor;

        // Settings are re-read on every call, so changes to attack type, range, speed or effects
        // apply without restarting the behavior.
        if (entity instanceof BaseEntity) {
            attackType = ((BaseEntity) entity).getAttackType();
            attackRange = ((BaseEntity) entity).getAttackRange();
            coolDown = ((BaseEntity) entity).getAttackSpeed();
            effects = ((BaseEntity) entity).getAttackEffects().toArray(new Effect[0]);
        } else if (entity instanceof NPC) {
            attackType = ((NPC) entity).getAttackType();
            attackRange = ((NPC) entity).getAttackRange();
            coolDown = ((NPC) entity).getAttackSpeed();
            effects = ((NPC) entity).getAttackEffects().toArray(new Effect[0]);
        }
        // Range is checked on squared distance. With range 3, a target 2.5 away qualifies (6.25 <=
        // 9), while one 3.2 away does not (10.24). The cooldown test is strict, so with coolDown
        // 20 an attack can fire on the 21st call after a reset.
        if (entity.distanceSquared(this.target) <= attackRange * attackRange && attackTick > coolDown) {
            float damage = 0, knockBack = 0;
            switch (attackType) {
                case 0:
                    if (entity instanceof BaseEntity) {
                        knockBack = ((BaseEntity) entity).getKnockBack();
                        damage = ((BaseEntity) entity).getDamage();
                    } else if (entity instanceof NPC) {
                        knockBack = ((NPC) entity).getKnockBack();
                        damage = ((NPC) entity).getDamage();
                    }
                    // The melee hit goes through the damage event. Effects, the swing and the
                    // cooldown reset happen only if no listener cancelled it, so a cancelled hit
                    // is retried on the next call.
                    EntityDamageByEntityEvent ev = new EntityDamageByEntityEvent(entity, this.target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, damage, knockBack);
                    this.target.attack(ev);
                    if (!ev.isCancelled()) {
                        for (Effect e : effects) {
                            target.addEffect(e.clone());
                        }
                        playAttackAnimation(entity);
                        attackTick = 0;
                    }
                    break;
                case 1:
                    // Each player that Utils.getAroundPlayers returns for the attack range is hit
                    // with its own event, and this list need not include the target. The swing and
                    // the cooldown reset happen even when every event was cancelled or no player
                    // was found.
                    LinkedList<Player> playerList = new LinkedList<>();
                    if (entity instanceof BaseEntity) {
                        knockBack = ((BaseEntity) entity).getKnockBack();
                        damage = ((BaseEntity) entity).getDamage();
                        playerList = Utils.getAroundPlayers(entity, ((BaseEntity) entity).getAttackRange());
                    } else if (entity instanceof NPC) {
                        knockBack = ((NPC) entity).getKnockBack();
                        damage = ((NPC) entity).getDamage();
                        playerList = Utils.getAroundPlayers(entity, ((NPC) entity).getAttackRange());
                    }
                    for (Player aroundPlayer : playerList) {
                        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(entity, aroundPlayer, EntityDamageEvent.DamageCause.ENTITY_ATTACK, damage, knockBack);
                        aroundPlayer.attack(event);
                        if (!event.isCancelled()) {
                            for (Effect e : effects) {
                                aroundPlayer.addEffect(e.clone());
                            }
                        }
                    }
                    // 播放动画
                    playAttackAnimation(entity);
                    attackTick = 0;
                    break;
                case 2:
                    // Blaze, Ghast and SnowGolem launch a projectile along their head yaw and
                    // pitch. Any other entity shoots an arrow aimed at the target.
                    if (entity instanceof Blaze blaze) {
                        // The spawn point is one block out at head yaw plus 90 degrees and 1.3
                        // above the feet. With yaw 0, cos(90°) = 0 and sin(90°) = 1, so the ball
                        // starts at z + 1.
                        CompoundTag nbt = EntitySmallFireBall.getDefaultNBT(new Vector3(entity.x + 1 * Math.cos((entity.getHeadYaw() + 90) * Math.PI / 180), entity.y + 1.3, entity.z + 1 * Math.sin((entity.getHeadYaw() + 90) * Math.PI / 180)));
                        FireBall fireBall = new FireBall(entity.getChunk(), nbt);
                        float f = 1.2f;
                        // Velocity is the facing unit vector scaled by f * f = 1.44. For example,
                        // yaw 0 and pitch 0 give (0, 0, 1.44).
                        fireBall.setMotion(new Vector3(
                                -Math.sin(Math.toRadians(entity.getHeadYaw())) * Math.cos(Math.toRadians(entity.pitch)) * f * f,
                                -Math.sin(Math.toRadians(entity.pitch)) * f * f,
                                Math.cos(Math.toRadians(entity.getHeadYaw())) * Math.cos(Math.toRadians(entity.pitch)) * f * f));
                        fireBall.setBaseEntity(blaze);
                        // A listener may cancel the launch. In that case the fireball is closed
                        // instead of being spawned to viewers.
                        ProjectileLaunchEvent launch = new ProjectileLaunchEvent(fireBall);
                        Server.getInstance().getPluginManager().callEvent(launch);
                        if (launch.isCancelled()) {
                            fireBall.close();
                        } else {
                            fireBall.spawnToAll();
                            entity.level.addLevelEvent(entity, LevelEventPacket.EVENT_SOUND_BLAZE_SHOOT);
                        }
                    } else if (entity instanceof Ghast ghast) {
                        CompoundTag nbt = EntitySmallFireBall.getDefaultNBT(new Vector3(entity.x + 1 * Math.cos((entity.getHeadYaw() + 90) * Math.PI / 180), entity.y + 1.3, entity.z + 1 * Math.sin((entity.getHeadYaw() + 90) * Math.PI / 180)));
                        FireBall fireBall = new FireBall(entity.getChunk(), nbt);
                        float f = 1.2f;
                        fireBall.setMotion(new Vector3(
                                -Math.sin(Math.toRadians(entity.getHeadYaw())) * Math.cos(Math.toRadians(entity.pitch)) * f * f,
                                -Math.sin(Math.toRadians(entity.pitch)) * f * f,
                                Math.cos(Math.toRadians(entity.getHeadYaw())) * Math.cos(Math.toRadians(entity.pitch)) * f * f));
                        fireBall.setBaseEntity(ghast);
                        fireBall.shootingEntity = ghast; // 火球生成在恶魂体内，射出时不击中恶魂自己
                        ProjectileLaunchEvent launch = new ProjectileLaunchEvent(fireBall);
                        Server.getInstance().getPluginManager().callEvent(launch);
                        if (launch.isCancelled()) {
                            fireBall.close();
                        } else {
                            fireBall.spawnToAll();
                            entity.level.addLevelEvent(entity, LevelEventPacket.EVENT_SOUND_GHAST_SHOOT);
                        }
                    } else if (entity instanceof SnowGolem snowGolem) {
                        CompoundTag nbt = EntitySnowball.getDefaultNBT(new Vector3(entity.x + 1 * Math.cos((entity.getHeadYaw() + 90) * Math.PI / 180), entity.y + 1.3, entity.z + 1 * Math.sin((entity.getHeadYaw() + 90) * Math.PI / 180)));
                        SnowBall snowBall = new SnowBall(entity.getChunk(), nbt);
                        float f = 1.2f;
                        snowBall.setMotion(new Vector3(
                                -Math.sin(Math.toRadians(entity.getHeadYaw())) * Math.cos(Math.toRadians(entity.pitch)) * f * f,
                                -Math.sin(Math.toRadians(entity.pitch)) * f * f,
                                Math.cos(Math.toRadians(entity.getHeadYaw())) * Math.cos(Math.toRadians(entity.pitch)) * f * f));
                        // Unlike the fireball branches, no shooting sound is played for the
                        // snowball.
                        snowBall.setBaseEntity(snowGolem);
                        ProjectileLaunchEvent launch = new ProjectileLaunchEvent(snowBall);
                        Server.getInstance().getPluginManager().callEvent(launch);
                        if (launch.isCancelled()) {
                            snowBall.close();
                        } else {
                            snowBall.spawnToAll();
                        }
                    } else {
                        // Force 1.3 is squared below, giving the arrow a speed of 1.69 toward the
                        // target.
                        double force = 1.3;
                        // 箭的伤害在生成时从 NBT 读取，为攻击力的一半
                        Entity arrowEntity = Entity.createEntity("Arrow", entity.getChunk(), Entity.getDefaultNBT(entity.add(0, entity.getEyeHeight(), 0))
                                .putDouble("damage", (entity instanceof BaseEntity ? ((BaseEntity) entity).getDamage() : ((NPC) entity).getDamage()) / 2), entity);
                        // If the created entity is not an arrow, the run ends with false and the
                        // cooldown is not reset.
                        if (!(arrowEntity instanceof EntityArrow)) {
                            return false;
                        }
                        EntityArrow arrowRaw = (EntityArrow) arrowEntity;
                        // 瞄准目标身体中部
                        arrowRaw.setMotion(this.target.add(0, this.target.getHeight() / 2, 0).subtract(arrowRaw).normalize().multiply(force * force));
                        EntityShootBowEvent entityShootBowEvent = new EntityShootBowEvent(entity, Item.get(Item.ARROW, 0, 1), arrowRaw, force);
                        Server.getInstance().getPluginManager().callEvent(entityShootBowEvent);

                        // The shoot event carries the projectile, so the arrow it returns is the
                        // one used from here on.
                        EntityProjectile arrow = entityShootBowEvent.getProjectile();

                        // A cancelled shoot event, or a cancelled launch event below, kills the
                        // arrow instead of spawning it.
                        if (entityShootBowEvent.isCancelled()) {
                            arrow.kill();
                        } else {
                            ProjectileLaunchEvent projectileLaunchEvent = new ProjectileLaunchEvent(arrow);
                            Server.getInstance().getPluginManager().callEvent(projectileLaunchEvent);

                            if (projectileLaunchEvent.isCancelled()) {
                                arrow.kill();
                            } else {
                                arrow.spawnToAll();
                                ((EntityArrow) arrow).setPickupMode(EntityArrow.PICKUP_NONE);
                                entity.level.addSound(entity, Sound.RANDOM_BOW);
                            }
                        }
                    }
                    // The cooldown resets for every ranged branch, even when the launch was
                    // cancelled.
                    attackTick = 0;
                    break;
                default:
                    break;
            }
            // After an attack attempt, the run continues while the target's health is non-zero. A
            // killed target ends it.
            return target.getHealth() != 0;
        }
        // Out of range or still cooling down, the run keeps going so the entity keeps chasing the
        // target.
        return true;
    }

    @Override
    public void onStart(EntityIntelligent entity) {
        // Loads settings before the first execute, which reloads them on every call anyway.
        if (entity instanceof BaseEntity) {
            attackType = ((BaseEntity) entity).getAttackType();
            attackRange = ((BaseEntity) entity).getAttackRange();
            coolDown = ((BaseEntity) entity).getAttackSpeed();
            effects = ((BaseEntity) entity).getAttackEffects().toArray(new Effect[0]);
        } else if (entity instanceof NPC) {
            attackType = ((NPC) entity).getAttackType();
            attackRange = ((NPC) entity).getAttackRange();
            coolDown = ((NPC) entity).getAttackSpeed();
            effects = ((NPC) entity).getAttackEffects().toArray(new Effect[0]);
        }
    }

    @Override
    @SuppressWarnings("DuplicatedCode")
    public void onStop(EntityIntelligent entity) {
        // Cleanup clears the route and look memories, restores speed, turns pitch off, and nulls
        // the cached targets so the next run re-seeds them from memory.
        removeRouteTarget(entity);
        removeLookTarget(entity);
        if (entity instanceof BaseEntity) {
            entity.setMovementSpeed(((BaseEntity) entity).getMoveSpeed());
        } else if (entity instanceof NPC) {
            entity.setMovementSpeed(((NPC) entity).getMovementSpeed());
        }
        // Clearing the memory makes the entity forget its target. Otherwise a later run can resume
        // against the same one.
        if (clearDataWhenLose) {
            entity.getBehaviorGroup().getMemoryStorage().clear(memory);
        }
        entity.setEnablePitch(false);
        target = null;
        lookTarget = null;
    }

    @Override
    @SuppressWarnings("DuplicatedCode")
    public void onInterrupt(EntityIntelligent entity) {
        // Same cleanup as onStop, applied when the behavior is interrupted.
        removeRouteTarget(entity);
        removeLookTarget(entity);
        if (entity instanceof BaseEntity) {
            entity.setMovementSpeed(((BaseEntity) entity).getMoveSpeed());
        } else if (entity instanceof NPC) {
            entity.setMovementSpeed(((NPC) entity).getMovementSpeed());
        }
        if (clearDataWhenLose) {
            entity.getBehaviorGroup().getMemoryStorage().clear(memory);
        }
        entity.setEnablePitch(false);
        target = null;
        lookTarget = null;
    }

    /**
     * Broadcasts an arm-swing entity event to the entity's current viewers. It is purely visual
     * and does not affect damage.
     */
    protected void playAttackAnimation(EntityIntelligent entity) {
        EntityEventPacket pk = new EntityEventPacket();
        pk.eid = entity.getId();
        pk.event = EntityEventPacket.ARM_SWING;
        Server.broadcastPacket(entity.getViewers().values(), pk);
    }
}
