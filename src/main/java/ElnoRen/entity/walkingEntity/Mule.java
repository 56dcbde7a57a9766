/*
 * Walking entity with width 1.4 and height 1.6; constructor, initEntity and saveNBT only delegate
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
public class Mule extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Mule(FullChunk chunk, CompoundTag nbt) {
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
     * Static and shared by every Mule; getNetworkId returns it, so changing it here changes what
     * each instance reports.
     */
    public static final int NETWORK_ID = 25;
}
