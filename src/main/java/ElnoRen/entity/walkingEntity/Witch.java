/*
 * A walking entity type that supplies only its network ID and a fixed 0.6 by 1.9 bounding box.
 * Everything else is inherited unchanged from WalkingEntity.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Witch extends WalkingEntity {
    public static final int NETWORK_ID = 45;

  public Witch(FullChunk chunk, CompoundTag nbt) {
    super(chunk, nbt);
  }

  public int getNetworkId() {
    return Witch.NETWORK_ID;
  }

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
