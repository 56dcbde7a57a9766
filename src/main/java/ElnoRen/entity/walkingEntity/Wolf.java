/*
 * A walking entity type, marked as EntityAngryable, with its own network ID and a fixed bounding
 * box 0.6 wide and 0.8 tall. It overrides no angry-state methods here, and setup and saving defer
 * to WalkingEntity.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.entity.EntityAngryable;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Wolf extends WalkingEntity implements EntityAngryable {

  public static final int NETWORK_ID = 14;

  public Wolf(FullChunk chunk, CompoundTag nbt) {
    super(chunk, nbt);
  }

  public int getNetworkId() {
    return Wolf.NETWORK_ID;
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
    return 0.8f;
  }
}
