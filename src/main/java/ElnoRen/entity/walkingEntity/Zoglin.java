/*
 * A walking entity type with its own network ID and a fixed 0.9 by 0.9 bounding box.
 * Initialisation and saving only call the WalkingEntity versions.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Zoglin extends WalkingEntity {
  public static final int NETWORK_ID = 126;

  public Zoglin(FullChunk chunk, CompoundTag nbt) {
    super(chunk, nbt);
  }

  public int getNetworkId() {
    return Zoglin.NETWORK_ID;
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
    return 0.9f;
  }
}
