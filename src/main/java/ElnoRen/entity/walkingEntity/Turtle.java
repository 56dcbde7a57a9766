/*
 * A walking entity type that adds nothing to WalkingEntity beyond its own network ID and a fixed
 * bounding box 1.2 wide and 0.4 tall. Construction, initialisation and saving all pass straight to
 * the base class.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Turtle extends WalkingEntity {
  public static final int NETWORK_ID = 74;

  public Turtle(FullChunk chunk, CompoundTag nbt) {
    super(chunk, nbt);
  }

  @Override
  public int getNetworkId() {
    return Turtle.NETWORK_ID;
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
    return 1.2f;
  }

  public float getHeight() {
    return 0.4f;
  }
}
