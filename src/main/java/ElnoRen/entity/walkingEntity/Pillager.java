/*
 * Defines a walking entity that can hold items in both hands and wear four armor pieces.
 * Configuration passes through the superclass first, then each non-null item from the config is
 * placed into the equipment or armor inventory. When spawned for a player, the entity is sent
 * first and both inventories follow. Both inventories are fixed per entity and shared by all
 * getters.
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

public class Pillager extends WalkingEntity implements EntityInventoryHolder {
    /**
     * Set after super(chunk, nbt) completes, since field initializers run only after the
     * superclass constructor. From then on it is the single armor inventory behind both
     * getArmorInventory and getInventory.
     */
    private EntityArmorInventory armorInventory = new EntityArmorInventory(this);
    private EntityEquipmentInventory equipmentInventory = new EntityEquipmentInventory(this);
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Pillager(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    @Override
    protected void initEntity() {
        super.initEntity();
    }

    @Override
    public void saveNBT() {
        // Writes only what the superclass writes; no slot contents are added by this method.
        super.saveNBT();
    }


    public float getWidth() {
        return 0.6f;
    }

    public float getHeight() {
        return 1.9f;
    }

    public static final int NETWORK_ID = 114;
    @Override
    public void spawnTo(Player player) {
        // Calling super first spawns the entity for this player; the two sendContents calls then
        // deliver its hand and armor items to the same player.
        super.spawnTo(player);
        this.equipmentInventory.sendContents(player);
        this.armorInventory.sendContents(player);
    }

    @Override
    public void Setting(ElnoRenConfig RConfig) {
        super.Setting(RConfig);
        // Every slot is guarded by its own null check, so an absent config item leaves that slot
        // unchanged, and repeated calls overwrite only the slots the latest config fills.
        if (RConfig.getItemInHand() != null) this.getEquipmentInventory().setItemInHand(RConfig.getItemInHand());
        if (RConfig.getItemInOffHand() != null) this.getEquipmentInventory().setItemInOffhand(RConfig.getItemInOffHand(),true);
        if (RConfig.getHelmet() != null) this.getArmorInventory().setHelmet(RConfig.getHelmet());
        if (RConfig.getChestplate() != null) this.getArmorInventory().setChestplate(RConfig.getChestplate());
        if (RConfig.getLeggings() != null) this.getArmorInventory().setLeggings(RConfig.getLeggings());
        if (RConfig.getBoots() != null) this.getArmorInventory().setBoots(RConfig.getBoots());
    }

    @Override
    public void Setting(ElnoRenConfig RConfig, Position pos, float range) {
        // Identical item copying to the one-argument form; pos and range are used only by the
        // superclass call.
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
        // Maps the generic inventory to the armor slots; held items stay reachable only through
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
