/*
 * A small fireball whose damage can come from an attached BaseEntity. It keeps burning in flight
 * and kills itself once it collides or its age passes 1200 ticks.
 */
package ElnoRen.entity.projectile;

import ElnoRen.entity.entity.BaseEntity;

import cn.nukkit.entity.projectile.EntitySmallFireBall;
import cn.nukkit.level.Position;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.math.Vector3;
import cn.nukkit.nbt.tag.CompoundTag;

public class FireBall extends EntitySmallFireBall {
    public BaseEntity baseEntity;


    public FireBall(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    /**
     * Rounds the attached entity's damage, so 7.5 becomes 8. With no entity attached it falls back
     * to the parent's damage.
     */
    public int getResultDamage() {
        return this.baseEntity == null ? super.getResultDamage() : Math.round(this.baseEntity.getDamage());
    }


    public boolean onUpdate(int currentTick) {
        if (this.closed) {
            return false;
        } else {
            boolean hasUpdate = super.onUpdate(currentTick);
            // Resetting fireTicks to 2 on every update keeps it alight. Collision or age kills it
            // instead.
            if (this.age <= 1200 && !this.isCollided) {
                this.fireTicks = 2;
            } else {
                this.kill();
                hasUpdate = true;
            }

            return hasUpdate;
        }
    }

    /**
     * The empty body means the parent's block-collision handling does not run.
     */
    protected void onCollideWithBlock(Position position, Vector3 vector3) {
    }

    public void setBaseEntity(BaseEntity baseEntity) {
        this.baseEntity = baseEntity;
    }

    public BaseEntity getBaseEntity() {
        return baseEntity;
    }
}
