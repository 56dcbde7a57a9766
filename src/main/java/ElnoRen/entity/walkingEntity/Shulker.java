/*
 * Walking entity with a fixed size of 1 by 1; constructor, initEntity and saveNBT only call
 * through to WalkingEntity.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Shulker extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Shulker(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    @Override
    protected void initEntity() {
        super.initEntity();
    }

    @Override
    public void saveNBT() {
        super.saveNBT();
    }


    public float getWidth() {
        return 1f;
    }

    public float getHeight() {
        return 1f;
    }

    /**
     * Returned by getNetworkId for every instance of this class.
     */
    public static final int NETWORK_ID = 54;
}
