/*
 * Walking entity wider than it is tall, width 1.4 and height 0.9; constructor, initEntity and
 * saveNBT only delegate to WalkingEntity.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Spider extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Spider(FullChunk chunk, CompoundTag nbt) {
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
        return 0.9f;
    }

    /**
     * Returned by getNetworkId for every instance.
     */
    public static final int NETWORK_ID = 35;
}
