/*
 * Walking entity with a fixed width of 0.9 and height of 1.7; construction, initialization and
 * saving all defer to WalkingEntity unchanged.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Strider extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Strider(FullChunk chunk, CompoundTag nbt) {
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
        return 1.7f;
    }

    /**
     * Returned by getNetworkId for every instance.
     */
    public static final int NETWORK_ID = 125;
}
