/*
 * Defines a walking entity equipped through two inventories: one for the main-hand and off-hand
 * items and one for the four armor slots. Setting runs the superclass configuration and then
 * copies each non-null item from the config into its slot. spawnTo spawns the entity for a player
 * and then sends both inventories to that player. Each inventory is created once per entity and is
 * returned by every getter.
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

public class Skeleton extends WalkingEntity implements EntityInventoryHolder {
    /**
     * Initialized only after the superclass constructor returns, so it is null during that
     * constructor. getInventory and getArmorInventory both return this instance.
     */
    private EntityArmorInventory armorInventory = new EntityArmorInventory(this);
    private EntityEquipmentInventory equipmentInventory = new EntityEquipmentInventory(this);
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Skeleton(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    @Override
    protected void initEntity() {
        super.initEntity();
    }

    @Override
    public void saveNBT() {
        // Adds nothing to the saved data beyond the superclass fields.
        super.saveNBT();
    }


    public float getWidth() {
        return 0.6f;
    }

    public float getHeight() {
        return 1.9f;
    }

    public static final int NETWORK_ID = 34;
    @Override
    public void spawnTo(Player player) {
        // The entity must be sent to the player before its equipment, so super.spawnTo comes first
        // and the two inventories follow.
        super.spawnTo(player);
        this.equipmentInventory.sendContents(player);
        this.armorInventory.sendContents(player);
    }

    @Override
    public void Setting(ElnoRenConfig RConfig) {
        super.Setting(RConfig);
        // Missing config entries are skipped, not cleared: with only boots configured, the hands
        // and the other armor keep their previous items.
        if (RConfig.getItemInHand() != null) this.getEquipmentInventory().setItemInHand(RConfig.getItemInHand());
        if (RConfig.getItemInOffHand() != null) this.getEquipmentInventory().setItemInOffhand(RConfig.getItemInOffHand(),true);
        if (RConfig.getHelmet() != null) this.getArmorInventory().setHelmet(RConfig.getHelmet());
        if (RConfig.getChestplate() != null) this.getArmorInventory().setChestplate(RConfig.getChestplate());
        if (RConfig.getLeggings() != null) this.getArmorInventory().setLeggings(RConfig.getLeggings());
        if (RConfig.getBoots() != null) this.getArmorInventory().setBoots(RConfig.getBoots());
    }

    @Override
    public void Setting(ElnoRenConfig RConfig, Position pos, float range) {
        // Same copying as the one-argument overload, after the superclass has handled pos and
        // range.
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
        // The generic inventory is the armor inventory, so hand items are not part of it.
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
