/*
 * Defines a walking entity that holds main-hand and off-hand items plus four armor pieces in two
 * inventories. Setting lets the superclass apply the config, then fills only the slots for which
 * the config has a non-null item. spawnTo spawns the entity for a player and then sends both
 * inventories to that player. The inventories are fixed for the life of the entity and shared by
 * all getters.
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

public class Stray extends WalkingEntity implements EntityInventoryHolder {
    /**
     * Assigned after super(chunk, nbt) returns, as all field initializers are, so superclass
     * construction cannot see it. It backs both getArmorInventory and getInventory.
     */
    private EntityArmorInventory armorInventory = new EntityArmorInventory(this);
    private EntityEquipmentInventory equipmentInventory = new EntityEquipmentInventory(this);
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Stray(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    @Override
    protected void initEntity() {
        super.initEntity();
    }

    @Override
    public void saveNBT() {
        // Writes only the superclass data; slot contents are not added here.
        super.saveNBT();
    }


    public float getWidth() {
        return 0.6f;
    }

    public float getHeight() {
        return 1.9f;
    }

    public static final int NETWORK_ID = 46;
    @Override
    public void spawnTo(Player player) {
        // Spawning comes first so the player knows the entity before its hand and armor contents
        // are sent.
        super.spawnTo(player);
        this.equipmentInventory.sendContents(player);
        this.armorInventory.sendContents(player);
    }

    @Override
    public void Setting(ElnoRenConfig RConfig) {
        super.Setting(RConfig);
        // Each null check lets a config leave a slot untouched; only the non-null items replace
        // what the slots hold, so a later call overwrites only the slots its own config fills.
        if (RConfig.getItemInHand() != null) this.getEquipmentInventory().setItemInHand(RConfig.getItemInHand());
        if (RConfig.getItemInOffHand() != null) this.getEquipmentInventory().setItemInOffhand(RConfig.getItemInOffHand(),true);
        if (RConfig.getHelmet() != null) this.getArmorInventory().setHelmet(RConfig.getHelmet());
        if (RConfig.getChestplate() != null) this.getArmorInventory().setChestplate(RConfig.getChestplate());
        if (RConfig.getLeggings() != null) this.getArmorInventory().setLeggings(RConfig.getLeggings());
        if (RConfig.getBoots() != null) this.getArmorInventory().setBoots(RConfig.getBoots());
    }

    @Override
    public void Setting(ElnoRenConfig RConfig, Position pos, float range) {
        // Same slot filling as the overload above; pos and range matter only to the superclass
        // call.
        super.Setting(RConfig, pos, range);
        if (RConfig.getItemInHand() != null) this.getEquipmentInventory().setItemInHand(RConfig.getItemInHand());
        if (RConfig.getItemInOffHand() != null) this.getEquipmentInventory().setItemInOffhand(RConfig.getItemInOffHand(),true);
        if (RConfig.getHelmet() != null) this.getArmorInventory().setHelmet(RConfig.getHelmet());
        if (RConfig.getChestplate() != null) this.getArmorInventory().setChestplate(RConfig.getChestplate());
        if (RConfig.getLeggings() != null) this.getArmorInventory().setLeggings(RConfig.getLeggings());
        if (RConfig.getBoots() != null) this.getArmorInventory().setBoots(RConfig.getBoots());
    }

    @Override
    public Inventory getInventory() {
        // Only the armor inventory is exposed here; the hand items are reachable through
        // getEquipmentInventory.
        return armorInventory;
    }

    @Override
    public EntityArmorInventory getArmorInventory() {
        return armorInventory;
    }

    @Override
    public EntityEquipmentInventory getEquipmentInventory() {
        return equipmentInventory;
    }
}
