/*
 * Walking entity with a fixed 0.67 by 0.67 size; construction, initialization and NBT saving pass
 * straight through to WalkingEntity with nothing added.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Rabbit extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Rabbit(FullChunk chunk, CompoundTag nbt) {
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
        return 0.67f;
    }

    public float getHeight() {
        return 0.67f;
    }

    /**
     * getNetworkId returns this constant for every instance.
     */
    public static final int NETWORK_ID = 18;
}
