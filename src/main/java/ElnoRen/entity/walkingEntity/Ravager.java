/*
 * Walking entity whose fixed width of 1.9 exceeds its height of 1.2; every lifecycle method only
 * delegates to WalkingEntity.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Ravager extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Ravager(FullChunk chunk, CompoundTag nbt) {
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
        return 1.9f;
    }

    public float getHeight() {
        return 1.2f;
    }

    /**
     * The same constant is returned by getNetworkId for every instance.
     */
    public static final int NETWORK_ID = 59;
}
