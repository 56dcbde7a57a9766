/*
 * Defines a walking entity with a fixed 0.6 by 1.9 size that holds hand items and armor in two
 * inventories. Setting applies the config through the superclass and then fills whichever slots
 * the config gives. spawnTo sends both inventories to each player right after spawning the entity
 * for them. The inventories live as long as the entity, and the getters always return the same
 * objects.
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

public class PiglinBrute extends WalkingEntity implements EntityInventoryHolder {
    /**
     * Built with this entity as holder once the superclass constructor has finished, so superclass
     * construction never sees it set. It is returned both as the armor inventory and as the
     * generic inventory.
     */
    private EntityArmorInventory armorInventory = new EntityArmorInventory(this);
    private EntityEquipmentInventory equipmentInventory = new EntityEquipmentInventory(this);
    @Override
    public int getNetworkId() {
        return NETWORK_ID;
    }

    public PiglinBrute(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);
    }

    @Override
    protected void initEntity() {
        super.initEntity();
    }

    @Override
    public void saveNBT() {
        // Only the superclass data is written; the equipment set by Setting is not added here.
        super.saveNBT();
    }


    public float getWidth() {
        return 0.6f;
    }

    public float getHeight() {
        return 1.9f;
    }

    public static final int NETWORK_ID = 127;
    @Override
    public void spawnTo(Player player) {
        // Equipment and armor follow the spawn call, so the player already has the entity when its
        // contents arrive.
        super.spawnTo(player);
        this.equipmentInventory.sendContents(player);
        this.armorInventory.sendContents(player);
    }

    @Override
    public void Setting(ElnoRenConfig RConfig) {
        super.Setting(RConfig);
        // A null config value skips its slot rather than clearing it, so a config with only a
        // helmet changes the helmet alone and leaves the hands and other armor as they were.
        if (RConfig.getItemInHand() != null) this.getEquipmentInventory().setItemInHand(RConfig.getItemInHand());
        if (RConfig.getItemInOffHand() != null) this.getEquipmentInventory().setItemInOffhand(RConfig.getItemInOffHand(),true);
        if (RConfig.getHelmet() != null) this.getArmorInventory().setHelmet(RConfig.getHelmet());
        if (RConfig.getChestplate() != null) this.getArmorInventory().setChestplate(RConfig.getChestplate());
        if (RConfig.getLeggings() != null) this.getArmorInventory().setLeggings(RConfig.getLeggings());
        if (RConfig.getBoots() != null) this.getArmorInventory().setBoots(RConfig.getBoots());
    }

    @Override
    public void Setting(ElnoRenConfig RConfig, Position pos, float range) {
        // Repeats the slot copying of the overload above, after the superclass has used pos and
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
        // Returns the armor inventory, so callers of the generic holder method never see the
        // main-hand or off-hand items.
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
