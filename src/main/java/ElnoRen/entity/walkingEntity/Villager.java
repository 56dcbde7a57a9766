/*
 * A walking entity type that differs from WalkingEntity only in its network ID and its fixed 0.6
 * by 1.9 bounding box. Setup and saving are left entirely to the base class.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Villager extends WalkingEntity {

  public static final int NETWORK_ID = 115;

  public Villager(FullChunk chunk, CompoundTag nbt) {
    super(chunk, nbt);
  }

  public int getNetworkId() { return Villager.NETWORK_ID; }
  @Override
  protected void initEntity() {
    super.initEntity();
  }

  // 保存属性
  @Override
  public void saveNBT() {
    super.saveNBT();
  }

  public float getWidth() {
    return 0.6f;
  }

  public float getHeight() {
    return 1.9f;
  }
}
