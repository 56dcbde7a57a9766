/*
 * A snowball that deals an attached BaseEntity's damage instead of the default.
 */
package ElnoRen.entity.projectile;

import ElnoRen.entity.entity.BaseEntity;

import cn.nukkit.entity.projectile.EntitySnowball;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class SnowBall extends EntitySnowball {
    public BaseEntity baseEntity;

    public SnowBall(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    @Override
    public int getResultDamage() {
        return this.baseEntity == null ? super.getResultDamage() : Math.round(this.baseEntity.getDamage());
    }

    public BaseEntity getBaseEntity() {
        return baseEntity;
    }

    public void setBaseEntity(BaseEntity baseEntity) {
        this.baseEntity = baseEntity;
    }
}
