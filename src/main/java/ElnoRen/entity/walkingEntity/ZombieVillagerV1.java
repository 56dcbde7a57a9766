/*
 * Defines a walking mob with its own armor and equipment inventories, a reported network id and a
 * 0.6 by 1.9 hitbox. When a config is applied, the parent's setup runs first and then each hand
 * and armor item the config defines is copied into the two inventories. When the mob is spawned
 * for a player, the parent spawn runs first and then both inventories are sent, so that viewer
 * sees the gear.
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

public class ZombieVillagerV1 extends WalkingEntity implements EntityInventoryHolder {
    /**
     * Armor slots. getInventory also returns this, so generic inventory access reaches the armor
     * and not the held items.
     */
    private EntityArmorInventory armorInventory = new EntityArmorInventory(this);
    /**
     * Main-hand and off-hand slots, filled by Setting and sent to viewers in spawnTo.
     */
    private EntityEquipmentInventory equipmentInventory = new EntityEquipmentInventory(this);
    public static final int NETWORK_ID = 44;

    public ZombieVillagerV1(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    public int getNetworkId() {
        return NETWORK_ID;
    }


    protected void initEntity() {
        super.initEntity();
    }

    public void saveNBT() {
        super.saveNBT();
    }

    @Override
    public float getWidth() {
        return 0.6f;
    }

    @Override
    public float getHeight() {
        return 1.9f;
    }

    @Override
    public void spawnTo(Player player) {
        super.spawnTo(player);
        // Runs after super.spawnTo, so the player already has the entity when its hand and armor
        // contents arrive.
        equipmentInventory.sendContents(player);
        armorInventory.sendContents(player);
    }

    @Override
    public void Setting(ElnoRenConfig config) {
        super.Setting(config);
        // Each null check leaves that slot as it was. A config that defines only a helmet changes
        // nothing else.
        if (config.getItemInHand() != null) {
            getEquipmentInventory().setItemInHand(config.getItemInHand());
        }
        if (config.getItemInOffHand() != null) {
            getEquipmentInventory().setItemInOffhand(config.getItemInOffHand(), true);
        }
        if (config.getHelmet() != null) {
            getArmorInventory().setHelmet(config.getHelmet());
        }
        if (config.getChestplate() != null) {
            getArmorInventory().setChestplate(config.getChestplate());
        }
        if (config.getLeggings() != null) {
            getArmorInventory().setLeggings(config.getLeggings());
        }
        if (config.getBoots() != null) {
            getArmorInventory().setBoots(config.getBoots());
        }
    }

    @Override
    public void Setting(ElnoRenConfig config, Position spawnPos, float range) {
        // Copies items the same way as the one-argument Setting. The spawn position and range go
        // only to the parent.
        super.Setting(config, spawnPos, range);
        if (config.getItemInHand() != null) {
            getEquipmentInventory().setItemInHand(config.getItemInHand());
        }
        if (config.getItemInOffHand() != null) {
            getEquipmentInventory().setItemInOffhand(config.getItemInOffHand(), true);
        }
        if (config.getHelmet() != null) {
            getArmorInventory().setHelmet(config.getHelmet());
        }
        if (config.getChestplate() != null) {
            getArmorInventory().setChestplate(config.getChestplate());
        }
        if (config.getLeggings() != null) {
            getArmorInventory().setLeggings(config.getLeggings());
        }
        if (config.getBoots() != null) {
            getArmorInventory().setBoots(config.getBoots());
        }
    }

    @Override
    public Inventory getInventory() {
        // Returns the armor inventory, not the equipment one.
        return this.armorInventory;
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
