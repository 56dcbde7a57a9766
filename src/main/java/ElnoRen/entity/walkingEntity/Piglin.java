/*
 * Defines a walking entity that carries a main-hand item, an off-hand item and four armor pieces.
 * Setting first lets the superclass apply the config, then copies whichever of these items the
 * config provides into two inventories. spawnTo sends both inventories to a player right after the
 * entity itself is spawned for them. Each inventory is created once per entity, and every getter
 * returns that same instance.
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

public class Piglin extends WalkingEntity implements EntityInventoryHolder {
    /**
     * Field initializers run only after super(chunk, nbt) returns, so this is still null while the
     * superclass constructor runs. getInventory and getArmorInventory both hand out this one
     * instance.
     */
    private EntityArmorInventory armorInventory = new EntityArmorInventory(this);
    private EntityEquipmentInventory equipmentInventory = new EntityEquipmentInventory(this);
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public Piglin(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    @Override
    protected void initEntity() {
        super.initEntity();
    }

    @Override
    public void saveNBT() {
        // Adds nothing beyond what the superclass writes; this class stores no equipment of its
        // own here.
        super.saveNBT();
    }


    public float getWidth() {
        return 0.6f;
    }

    public float getHeight() {
        return 1.9f;
    }

    public static final int NETWORK_ID = 123;
    @Override
    public void spawnTo(Player player) {
        // The entity is spawned for the player first, and only then are its hand and armor
        // contents sent to that same player.
        super.spawnTo(player);
        this.equipmentInventory.sendContents(player);
        this.armorInventory.sendContents(player);
    }

    @Override
    public void Setting(ElnoRenConfig RConfig) {
        super.Setting(RConfig);
        // Each slot is set only when its config value is non-null, so a missing entry keeps what
        // the slot held before. A second call overwrites only the slots that the new config fills.
        if (RConfig.getItemInHand() != null) this.getEquipmentInventory().setItemInHand(RConfig.getItemInHand());
        if (RConfig.getItemInOffHand() != null) this.getEquipmentInventory().setItemInOffhand(RConfig.getItemInOffHand(),true);
        if (RConfig.getHelmet() != null) this.getArmorInventory().setHelmet(RConfig.getHelmet());
        if (RConfig.getChestplate() != null) this.getArmorInventory().setChestplate(RConfig.getChestplate());
        if (RConfig.getLeggings() != null) this.getArmorInventory().setLeggings(RConfig.getLeggings());
        if (RConfig.getBoots() != null) this.getArmorInventory().setBoots(RConfig.getBoots());
    }

    @Override
    public void Setting(ElnoRenConfig RConfig, Position pos, float range) {
        // Same slot copying as the one-argument overload; only the superclass call differs,
        // receiving pos and range as well.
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
        // Generic inventory access reaches only the armor slots; the hand items are reached
        // through getEquipmentInventory.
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
