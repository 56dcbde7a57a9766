/*
 * Walking entity with width 0.9 and height 0.9; constructor, initEntity and saveNBT only delegate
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
public class Hoglin extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Hoglin(FullChunk chunk, CompoundTag nbt) {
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
        return 0.9f;
    }

    public float getHeight() {
        return 0.9f;
    }

    /**
     * Static and shared by every Hoglin; getNetworkId returns it, so changing it here changes what
     * each instance reports.
     */
    public static final int NETWORK_ID = 124;
}
