/*
 * Walking entity with a fixed width of 0.9 and height of 1.3; construction, initialization and
 * saving are inherited behaviour from WalkingEntity.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Sheep extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Sheep(FullChunk chunk, CompoundTag nbt) {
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
        return 1.3f;
    }

    /**
     * Returned unchanged by getNetworkId for every instance.
     */
    public static final int NETWORK_ID = 13;
}
