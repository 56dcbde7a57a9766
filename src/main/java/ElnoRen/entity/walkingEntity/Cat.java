/*
 * Walking entity with width 0.48 and height 0.56; constructor, initEntity and saveNBT only delegate
 * to WalkingEntity.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

/**
 * Only a fixed size and a network id are defined here. The getters return constants, and all other
 * behaviour is inherited.
 */
public class Cat extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Cat(FullChunk chunk, CompoundTag nbt) {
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
        return 0.48f;
    }

    public float getHeight() {
        return 0.56f;
    }

    /**
     * Static and shared by every Cat; getNetworkId returns it, so changing it here changes what
     * each instance reports.
     */
    public static final int NETWORK_ID = 75;
}
