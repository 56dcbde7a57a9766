/*
 * Drives a ranged attack against the entity held in a memory slot, running as a three-phase cycle
 * that advances one step per tick. While idle, a cooldown counter grows. Once it passes
 * coolDownTick with the target in range, the entity enters a charge phase and rises over
 * pullFireTick ticks. It then fires three fireballs, one every pullFireBallTick ticks, and sinks
 * back by the total height it gained. The entity always faces the target and only walks toward it
 * when the target is beyond shooting range. onStop and onInterrupt undo the height change and
 * reset the phase counters, but the cooldown counter carries over between activations.
 */
package ElnoRen.entity.ai.executor;

import ElnoRen.entity.projectile.FireBall;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.entity.Entity;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.EntityLiving;
import cn.nukkit.entity.ai.executor.EntityControl;
import cn.nukkit.entity.ai.executor.IBehaviorExecutor;
import cn.nukkit.entity.ai.memory.MemoryType;
import cn.nukkit.entity.projectile.EntitySmallFireBall;
import cn.nukkit.event.entity.ProjectileLaunchEvent;
import cn.nukkit.level.Location;
import cn.nukkit.math.Vector3;
import cn.nukkit.nbt.tag.CompoundTag;
import cn.nukkit.network.protocol.LevelEventPacket;

import java.util.Random;

public class shootFireBallExecutor implements EntityControl, IBehaviorExecutor {
    protected MemoryType<? extends Entity> memory;
    protected float speed;
    /**
     * Stored squared so it can be compared directly with distanceSquared; a range of 10 becomes
     * 100.
     */
    protected int maxShootDistanceSquared;
    protected boolean clearDataWhenLose;
    protected final int coolDownTick;//射击cd
    protected final int pullFireTick;//发射前蓄力上升时间
    protected final int pullFireBallTick;//射火球间隔
    /**
     * Cached between ticks and replaced by the memory's entity when their positions differ.
     */
    protected Entity target = null;
    /**
     * Shots fired in the current volley, from 0 to 3.
     */
    private int fireBallCount;
    private int coolDownTimer;
    private int pullFireTimer;
    private int fireBallTimer;
    /**
     * Total vertical offset applied during charging and firing, kept so it can be undone by moving
     * down the same amount.
     */
    private float flyHeight = 0;
    /**
     * Height of the target above the entity, captured once when charging begins.
     */
    private float heightDis = 0;
    public shootFireBallExecutor(MemoryType<? extends Entity> memory, float speed, int maxShootDistance, boolean clearDataWhenLose, int coolDownTick, int pullFireTick, int pullFireBallTick) {
        this.memory = memory;
        this.speed = speed;
        this.maxShootDistanceSquared = maxShootDistance * maxShootDistance;
        this.clearDataWhenLose = clearDataWhenLose;
        this.coolDownTick = coolDownTick;
        this.pullFireTick = pullFireTick;
        this.pullFireBallTick = pullFireBallTick;
    }

    @Override
    public boolean execute(EntityIntelligent entity) {
        // The cooldown counts only while the entity is neither charging nor firing, and it counts
        // before the memory check, so it advances even on ticks that return early.
        if(pullFireTimer == 0 && fireBallTimer == 0){
            coolDownTimer += 1;
        }
        if (!entity.isEnablePitch()) {
            entity.setEnablePitch(true);
        }
        if(entity.getBehaviorGroup().getMemoryStorage().isEmpty(this.memory)) {
            return false;
        }
        Entity newTarget = entity.getBehaviorGroup().getMemoryStorage().get(this.memory);
        if(target == null){
            target = newTarget;
        }
        // These checks run on the cached target before it is refreshed. A dead target, or a player
        // who is creative, spectating, offline or in another level, ends the executor.
        if(!target.isAlive()) {
            return false;
        } else if(target instanceof Player player){
            if(player.isCreative() || player.isSpectator() || !player.isOnline() || !entity.level.getName().equals(player.level.getName())){
                return false;
            }
        }
        if(!target.getPosition().equals(newTarget.getPosition())){
            target = newTarget;
        }
        if(entity.getMovementSpeed() != this.speed) { //避免重复调用 speed 设置
            entity.setMovementSpeed(this.speed);
        }
        Location clone = target.clone();
        // The route is cleared once in range, so the entity stops moving and can start a volley.
        if(entity.distanceSquared(this.target) > this.maxShootDistanceSquared) {
            this.setRouteTarget(entity, clone);
        } else {
            this.setRouteTarget(entity, null);
        }
        setLookTarget(entity, clone);
        // Starting a volley needs the cooldown to have elapsed and the target to be in range. It
        // resets the cooldown and turns on the charged visual.
        if (pullFireTimer == 0 && fireBallTimer == 0 &&coolDownTimer > coolDownTick) {
            if(entity.distanceSquared(target) <= this.maxShootDistanceSquared) {
                coolDownTimer = 0;
                pullFireTimer += 1;
                playFireAnimation(entity);
            }
        } else if(pullFireTimer != 0 && fireBallTimer == 0) {
            pullFireTimer += 1;
            if(heightDis == 0){
                heightDis = (float)(target.getY() - entity.getY());
            }
            // Each charge tick rises by a random step between (heightDis+0.5)/pullFireTick and
            // (heightDis+3.5)/pullFireTick. With heightDis 2 and pullFireTick 20, each step is
            // 0.125 to 0.275. Over the whole charge this ends roughly 0.5 to 3.5 blocks above the
            // target's height. The local variable shadows the field, whose running total is kept.
            float flyHeight = new Random().nextFloat((heightDis+0.5F)/pullFireTick,(heightDis+3.5F)/pullFireTick);
            this.flyHeight += flyHeight;
            entity.move(0,flyHeight,0);
            // pullFireTimer starts at 1, so the charge lasts until it exceeds pullFireTick; then
            // firing begins with fireBallTimer at 1.
            if(pullFireTimer > pullFireTick) {
                pullFireTimer = 0;
                fireBallTimer += 1;
            }
        } else if(fireBallTimer != 0) {
            fireBallTimer += 1;
            if (fireBallTimer % pullFireBallTick == 0 && fireBallCount < 3) {
                // If the entity is less than 0.5 above the target, it snaps to the target's Y.
                // This can move it up or down, and the shift is added to flyHeight so the final
                // descent still returns it to its start.
                if (entity.getY() - target.getY() < 0.5) {
                    this.flyHeight += (float) (target.getY() - entity.getY());
                    entity.move(0, target.getY() - entity.getY(), 0);
                }
                bowShoot(entity);
                fireBallCount += 1;
            } else if(fireBallCount == 3){
                stopFireAnimation(entity);
                entity.move(0,-this.flyHeight,0);
                this.flyHeight = 0;
                heightDis = 0;
                fireBallTimer = 0;
                fireBallCount = 0;
                return target.getHealth() != 0.0F;
            }
        }
        return true;
    }

    @Override
    public void onStop(EntityIntelligent entity) {
        removeRouteTarget(entity);
        removeLookTarget(entity);
        entity.setMovementSpeed(0.1F);
        entity.move(0, -flyHeight, 0);
        flyHeight = 0;
        fireBallCount = 0;
        heightDis = 0;
        pullFireTimer = 0;
        fireBallTimer = 0;
        if (this.clearDataWhenLose) {
            entity.getBehaviorGroup().getMemoryStorage().clear(this.memory);
        }
        entity.setEnablePitch(false);
        stopFireAnimation(entity);
        target = null;
    }

    @Override
    public void onInterrupt(EntityIntelligent entity) {
        removeRouteTarget(entity);
        removeLookTarget(entity);
        entity.setMovementSpeed(0.1F);
        entity.move(0, -flyHeight, 0);
        flyHeight = 0;
        fireBallCount = 0;
        heightDis = 0;
        pullFireTimer = 0;
        fireBallTimer = 0;
        if (this.clearDataWhenLose) {
            entity.getBehaviorGroup().getMemoryStorage().clear(this.memory);
        }
        entity.setEnablePitch(false);
        stopFireAnimation(entity);
        target = null;
    }

    protected void bowShoot(EntityLiving entity) {
        // Spawns the fireball 1.3 blocks up and one block out from the entity, at the angle
        // headYaw + 90 degrees.
        CompoundTag tag = EntitySmallFireBall.getDefaultNBT(new Vector3(entity.x + (1 * Math.cos((entity.getHeadYaw() + 90) * Math.PI / 180)), entity.y + 1.3, entity.z + (1 * Math.sin((entity.getHeadYaw() + 90) * Math.PI / 180))));
        FireBall fireBall = new FireBall(entity.getChunk(), tag);
        float f = 1.2f;
        // The velocity points along the head yaw and pitch, scaled by 1.2 squared, which is 1.44.
        fireBall.setMotion(new Vector3(-Math.sin(Math.toRadians(entity.getHeadYaw())) * Math.cos(Math.toRadians(entity.pitch)) * f * f, -Math.sin(Math.toRadians(entity.pitch)) * f * f, Math.cos(Math.toRadians(entity.getHeadYaw())) * Math.cos(Math.toRadians(entity.pitch)) * f * f));
        ProjectileLaunchEvent launch = new ProjectileLaunchEvent(fireBall);
        Server.getInstance().getPluginManager().callEvent(launch);
        // A cancelled launch event discards the fireball; otherwise it is shown to all players
        // with the blaze shooting sound.
        if (launch.isCancelled()) {
            fireBall.close();
        } else {
            fireBall.spawnToAll();
            entity.level.addLevelEvent(entity, LevelEventPacket.EVENT_SOUND_BLAZE_SHOOT);
        }
    }

    private void playFireAnimation(Entity entity) {
        // The charged data flag is what clients display as the charging visual; it is set when a
        // volley starts and cleared when the volley ends or the executor stops.
        entity.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_CHARGED, true);
    }

    private void stopFireAnimation(Entity entity) {
        entity.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_CHARGED, false);
    }
}
