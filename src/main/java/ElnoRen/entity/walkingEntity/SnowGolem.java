/*
 * Walking entity with a fixed width of 0.4 and height of 1.8; all lifecycle calls pass through to
 * WalkingEntity unchanged.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class SnowGolem extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public SnowGolem(FullChunk chunk, CompoundTag nbt) {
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
        return 0.4f;
    }

    public float getHeight() {
        return 1.8f;
    }

    /**
     * getNetworkId returns this value for every instance.
     */
    public static final int NETWORK_ID = 21;
}
