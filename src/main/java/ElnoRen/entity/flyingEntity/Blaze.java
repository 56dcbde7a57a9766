/*
 * Blaze form of the flying monster, marked both flyable and angryable, with its own network id and
 * a tall 0.5 by 1.8 hitbox; stats and AI come from FlyingEntity.
 */
package ElnoRen.entity.flyingEntity;

import ElnoRen.entity.entity.FlyingEntity;

import cn.nukkit.entity.EntityAngryable;
import cn.nukkit.entity.EntityFlyable;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Blaze extends FlyingEntity implements EntityFlyable, EntityAngryable {
  public static final int NETWORK_ID = 43;

    public Blaze(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    //烈焰人的id
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    @Override
    protected void initEntity() {
        super.initEntity();

    }

    @Override
    public void saveNBT() {
        super.saveNBT();

    }

    @Override
    public float getWidth() {
        // Fixed values; nothing here reads the blaze's size from NBT or config.
        return 0.5F;
    }

    @Override
    public float getHeight() {
        return 1.8F;
    }
}
