/*
 * A walking entity type with its own network ID and a fixed 0.9 by 2.9 bounding box.
 * Initialisation and saving just call the WalkingEntity versions.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Warden extends WalkingEntity {
  public static final int NETWORK_ID = 131;

  public Warden(FullChunk chunk, CompoundTag nbt) {
    super(chunk, nbt);
  }

  public int getNetworkId() {
    return Warden.NETWORK_ID;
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
    return 2.9f;
  }
}
