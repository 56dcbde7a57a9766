/*
 * Defines a swimming mob type with network ID 112 and a flat 0.6 by 0.3 box. Its other overrides
 * defer to SwimmingEntity.
 */
package ElnoRen.entity.swimmingEntity;

import ElnoRen.entity.entity.SwimmingEntity;

import cn.nukkit.entity.EntitySwimmable;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Cod extends SwimmingEntity implements EntitySwimmable {
    public static final int NETWORK_ID = 112;

    public Cod(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    public int getNetworkId() {
        return NETWORK_ID;
    }
    @Override
    protected void initEntity() {
        super.initEntity();
    }

    @Override
    public void saveNBT() {
        super.saveNBT();
    }

    /**
     * Width and height together set the bounding box, here wider than it is tall.
     */
    @Override
    public float getWidth() {
        return 0.6F;
    }

    @Override
    public float getHeight() {
        return 0.3F;
    }
}
