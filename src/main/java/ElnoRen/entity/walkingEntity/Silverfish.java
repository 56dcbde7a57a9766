/*
 * Walking entity with a small fixed size, width 0.4 and height 0.3; all lifecycle methods delegate
 * to WalkingEntity without change.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Silverfish extends WalkingEntity {
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Silverfish(FullChunk chunk, CompoundTag nbt) {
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
        return 0.3f;
    }

    /**
     * getNetworkId returns this constant for every instance.
     */
    public static final int NETWORK_ID = 39;
}
