/*
 * Ender dragon form of the flying monster: a network id and a 13 by 4 hitbox, the widest of these
 * flying forms, on top of FlyingEntity.
 */
package ElnoRen.entity.flyingEntity;

import ElnoRen.entity.entity.FlyingEntity;

import cn.nukkit.entity.EntityFlyable;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class EnderDragon extends FlyingEntity implements EntityFlyable {
  public static final int NETWORK_ID = 53;

    public EnderDragon(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    //龙的id
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    @Override
    protected void initEntity() {
        // Adds nothing to FlyingEntity's setup; the dragon has no extra state to load.
        super.initEntity();

    }

    @Override
    public void saveNBT() {
        super.saveNBT();

    }

    @Override
    public float getWidth() {
        return 13.0F;
    }

    @Override
    public float getHeight() {
        return 4.0F;
    }
}
