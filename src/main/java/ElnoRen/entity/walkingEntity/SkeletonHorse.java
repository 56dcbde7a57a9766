/*
 * Walking entity with a fixed width of 1.4 and height of 1.6; construction, initialization and
 * saving delegate entirely to WalkingEntity.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class SkeletonHorse extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public SkeletonHorse(FullChunk chunk, CompoundTag nbt) {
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
        return 1.4f;
    }

    public float getHeight() {
        return 1.6f;
    }

    /**
     * Returned by getNetworkId for every instance.
     */
    public static final int NETWORK_ID = 26;
}
