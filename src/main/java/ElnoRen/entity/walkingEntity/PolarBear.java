/*
 * Walking entity with a fixed width of 1.3 and height of 1.4; construction, initialization and
 * saving all defer to WalkingEntity unchanged.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class PolarBear extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public PolarBear(FullChunk chunk, CompoundTag nbt) {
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
        return 1.3f;
    }

    public float getHeight() {
        return 1.4f;
    }

    /**
     * Returned by getNetworkId for every instance.
     */
    public static final int NETWORK_ID = 28;
}
