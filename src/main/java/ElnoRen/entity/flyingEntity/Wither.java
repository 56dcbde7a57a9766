/*
 * Wither form of the flying monster: a network id and a 1 by 3 hitbox, with setup, saving and AI
 * left to FlyingEntity.
 */
package ElnoRen.entity.flyingEntity;

import ElnoRen.entity.entity.FlyingEntity;

import cn.nukkit.entity.EntityFlyable;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Wither extends FlyingEntity implements EntityFlyable {
  public static final int NETWORK_ID = 52;

    public Wither(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    //凋零的id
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
        // Fixed size, three times as tall as it is wide, and not read from NBT or config.
        return 1.0F;
    }

    @Override
    public float getHeight() {
        return 3.0F;
    }
}
