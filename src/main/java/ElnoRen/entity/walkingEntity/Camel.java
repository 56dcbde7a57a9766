/*
 * Walking entity with width 1.7 and height 2.375; constructor, initEntity and saveNBT only delegate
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
public class Camel extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Camel(FullChunk chunk, CompoundTag nbt) {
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
        return 1.7f;
    }

    public float getHeight() {
        return 2.375f;
    }

    /**
     * Static and shared by every Camel; getNetworkId returns it, so changing it here changes what
     * each instance reports.
     */
    public static final int NETWORK_ID = 138;
}
