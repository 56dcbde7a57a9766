/*
 * Declares the vex form of the flying monster and gives it held items and armor. Both Setting
 * overloads first apply the shared config through FlyingEntity. They then copy each non-null hand,
 * offhand and armor item from the config into the two inventories created in the constructor. When
 * the vex is shown to a player, both inventories' contents are sent after the spawn so the client
 * sees the gear.
 */
package ElnoRen.entity.flyingEntity;

import ElnoRen.config.ElnoRenConfig;
import ElnoRen.entity.entity.FlyingEntity;

import cn.nukkit.Player;
import cn.nukkit.entity.EntityFlyable;
import cn.nukkit.inventory.EntityArmorInventory;
import cn.nukkit.inventory.EntityEquipmentInventory;
import cn.nukkit.inventory.EntityInventoryHolder;
import cn.nukkit.inventory.Inventory;
import cn.nukkit.level.Position;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;

public class Vex extends FlyingEntity implements EntityFlyable, EntityInventoryHolder {
  /**
   * Hold the vex's armor and its held items; both are filled by Setting and sent to players in
   * spawnTo.
   */
  private EntityArmorInventory armorInventory;
  private EntityEquipmentInventory equipmentInventory;
  public static final int NETWORK_ID = 105;

    public Vex(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
        // Created right after super(...) returns, so they are ready for the Setting overloads and
        // spawnTo.
        armorInventory = new EntityArmorInventory(this);
        equipmentInventory = new EntityEquipmentInventory(this);
    }

    //恼鬼的id
    @Override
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

    @Override
    public float getWidth() {
        return 0.4F;
    }

    @Override
    public float getHeight() {
        return 0.8F;
    }

    // 生成时向玩家发送装备
    @Override
    public void spawnTo(Player player) {
        // The mob is spawned on the client first, and only then is its gear sent so it attaches to
        // the spawned entity.
        super.spawnTo(player);
        equipmentInventory.sendContents(player);
        armorInventory.sendContents(player);

    }


    // 怪物装备支持
    @Override
    public void Setting(ElnoRenConfig elnoRenConfig){
        // The shared config is applied first. Each hand and armor slot is then copied only when
        // the config returns a non-null item, so unset slots keep whatever they already held
        // rather than being cleared.
        super.Setting(elnoRenConfig);
        if (elnoRenConfig.getItemInHand() != null){
            this.getEquipmentInventory().setItemInHand(elnoRenConfig.getItemInHand());
        }
        if (elnoRenConfig.getItemInOffHand() != null){
            this.getEquipmentInventory().setItemInOffhand(elnoRenConfig.getItemInOffHand(),true);
        }
        if (elnoRenConfig.getHelmet() != null){
            this.getArmorInventory().setHelmet(elnoRenConfig.getHelmet());
        }
        if (elnoRenConfig.getChestplate() != null){
            this.getArmorInventory().setChestplate(elnoRenConfig.getChestplate());
        }
        if (elnoRenConfig.getLeggings() != null){
            this.getArmorInventory().setLeggings(elnoRenConfig.getLeggings());
        }
        if (elnoRenConfig.getBoots() != null){
            this.getArmorInventory().setBoots(elnoRenConfig.getBoots());
        }
    }
    @Override
    public void Setting(ElnoRenConfig elnoRenConfig, Position spawnPos, float MoveRange){
        // Same gear copying as the one-argument overload, run after the superclass also stores the
        // spawn position and move range.
        super.Setting(elnoRenConfig, spawnPos,MoveRange);
        if (elnoRenConfig.getItemInHand() != null){
            this.getEquipmentInventory().setItemInHand(elnoRenConfig.getItemInHand());
        }
        if (elnoRenConfig.getItemInOffHand() != null){
            this.getEquipmentInventory().setItemInOffhand(elnoRenConfig.getItemInOffHand(),true);
        }
        if (elnoRenConfig.getHelmet() != null){
            this.getArmorInventory().setHelmet(elnoRenConfig.getHelmet());
        }
        if (elnoRenConfig.getChestplate() != null){
            this.getArmorInventory().setChestplate(elnoRenConfig.getChestplate());
        }
        if (elnoRenConfig.getLeggings() != null){
            this.getArmorInventory().setLeggings(elnoRenConfig.getLeggings());
        }
        if (elnoRenConfig.getBoots() != null){
            this.getArmorInventory().setBoots(elnoRenConfig.getBoots());
        }
    }
    @Override
    public Inventory getInventory() {
        // The holder's general inventory is the armor inventory; held items are reached only
        // through getEquipmentInventory.
        return armorInventory;
    }

    @Override
    public EntityArmorInventory getArmorInventory() {
        return this.armorInventory;
    }

    @Override
    public EntityEquipmentInventory getEquipmentInventory() {
        return this.equipmentInventory;
    }

}
