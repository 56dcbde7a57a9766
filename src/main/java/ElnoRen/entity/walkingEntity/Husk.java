/*
 * A walking entity sized 0.6 by 1.9 that also owns an armour inventory and an equipment inventory.
 * Both Setting variants first run the matching WalkingEntity Setting, then copy the hand, off-hand
 * and armour items from the config into those inventories. When the entity is spawned to a player,
 * the base spawn runs first and then the contents of both inventories are sent to that player, so
 * the player sees the configured gear.
 */
package ElnoRen.entity.walkingEntity;

import ElnoRen.config.ElnoRenConfig;
import ElnoRen.entity.entity.WalkingEntity;

import cn.nukkit.Player;
import cn.nukkit.inventory.EntityArmorInventory;
import cn.nukkit.inventory.EntityEquipmentInventory;
import cn.nukkit.inventory.EntityInventoryHolder;
import cn.nukkit.inventory.Inventory;
import cn.nukkit.level.Position;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Husk extends WalkingEntity implements EntityInventoryHolder {

  /**
   * Java runs field initialisers only after super(chunk, nbt) returns, so both inventories are
   * still null during anything the superclass constructor calls.
   */
  private EntityArmorInventory armorInventory = new EntityArmorInventory(this);
  private EntityEquipmentInventory equipmentInventory = new EntityEquipmentInventory(this);
  public static final int NETWORK_ID = 47;

  public Husk(FullChunk chunk, CompoundTag nbt) {
    super(chunk, nbt);
  }

  public int getNetworkId() {
    return Husk.NETWORK_ID;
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

  /**
   * The base spawn runs before the inventory contents are sent to this one player.
   */
  @Override
  public void spawnTo(Player player) {
    super.spawnTo(player);
    equipmentInventory.sendContents(player);
    armorInventory.sendContents(player);
  }

  public void Setting(final ElnoRenConfig config) {
    super.Setting(config);
    // Each slot is set only when the config gives an item. A null slot is left as it was rather
    // than cleared, so calling Setting again will not remove earlier gear.
    if (config.getItemInHand() != null) {
      this.getEquipmentInventory().setItemInHand(config.getItemInHand());
    }
    if (config.getItemInOffHand() != null) {
      this.getEquipmentInventory().setItemInOffhand(config.getItemInOffHand(), true);
    }
    if (config.getHelmet() != null) {
      this.getArmorInventory().setHelmet(config.getHelmet());
    }
    if (config.getChestplate() != null) {
      this.getArmorInventory().setChestplate(config.getChestplate());
    }
    if (config.getLeggings() != null) {
      this.getArmorInventory().setLeggings(config.getLeggings());
    }
    if (config.getBoots() != null) {
      this.getArmorInventory().setBoots(config.getBoots());
    }
  }

  @Override
  public void Setting(ElnoRenConfig config, Position spawnPos, float moveRange) {
    // The same slot copying as the one-argument Setting, done after super.Setting receives the
    // config, spawn position and move range.
    super.Setting(config,spawnPos, moveRange);
    if (config.getItemInHand() != null) {
      this.getEquipmentInventory().setItemInHand(config.getItemInHand());
    }
    if (config.getItemInOffHand() != null) {
      this.getEquipmentInventory().setItemInOffhand(config.getItemInOffHand(), true);
    }
    if (config.getHelmet() != null) {
      this.getArmorInventory().setHelmet(config.getHelmet());
    }
    if (config.getChestplate() != null) {
      this.getArmorInventory().setChestplate(config.getChestplate());
    }
    if (config.getLeggings() != null) {
      this.getArmorInventory().setLeggings(config.getLeggings());
    }
    if (config.getBoots() != null) {
      this.getArmorInventory().setBoots(config.getBoots());
    }
  }

  /**
   * The generic inventory is the armour inventory, so callers using Inventory see the armour
   * slots, not the hand slots.
   */
  @Override
  public Inventory getInventory() {
    return this.armorInventory;
  }

  @Override
  public EntityArmorInventory getArmorInventory() { return this.armorInventory;
  }

  @Override
  public EntityEquipmentInventory getEquipmentInventory() { return this.equipmentInventory; }
}
