/*
 * Picks the closest non-creative player in the entity's level and stores that player, or null,
 * under CoreMemoryTypes.NEAREST_PLAYER. A player must be inside the entity's enmity range. For a
 * BaseEntity or NPC the player must also be inside the move range measured from the spawn point.
 * The ranges and spawn point are read from the entity on every pass, so range always holds the
 * values of the last entity sensed.
 */
package ElnoRen.entity.ai.sensor;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.Player;
import cn.nukkit.api.PowerNukkitXOnly;
import cn.nukkit.api.Since;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;
import cn.nukkit.entity.ai.sensor.ISensor;
import cn.nukkit.level.Position;

@PowerNukkitXOnly
@Since("1.6.0.0-PNX")
public class NearestPlayerSensor implements ISensor {
    /**
     * Overwritten on each sense call from the entity's enmity range; for other entity types it
     * keeps whatever the previous call left.
     */
    protected double range;
    /**
     * Never changed here, so the lower bound stays 0 and excludes no player.
     */
    protected double minRange = 0;
    protected int period;

    public NearestPlayerSensor() {
        this(1);
    }

    public NearestPlayerSensor(int period) {
        this.period = period;
    }

    @Override
    public void sense(EntityIntelligent entity) {
        Player player = null;
        // For entities that are neither BaseEntity nor NPC this stays 0 against a default
        // Position, so only a player at distance 0 from that position passes the move-range test.
        double moveRangeSquared = 0;
        Position spawnPos = new Position();
        if (entity instanceof BaseEntity) {
            BaseEntity en = (BaseEntity) entity;
            this.range = en.getEnmityRange();
            // Squared so it can be compared with distanceSquared; a move range of 10 gives 100,
            // and -1 maps to Double.MAX_VALUE so any distance passes.
            moveRangeSquared = en.getMoveRange() == -1 ? Double.MAX_VALUE : en.getMoveRange() * en.getMoveRange(); // -1 不限制
            // A spawn position config, when present, takes precedence over the entity's own spawn
            // point.
            if (en.getPosConfig() != null) {
                spawnPos = en.getPosConfig().getSpawnPos();
            } else {
                spawnPos = en.getSpawnPos();
            }
        } else if (entity instanceof NPC) {
            NPC en = (NPC) entity;
            this.range = en.getEnmityRange();
            moveRangeSquared = en.getMoveRange() == -1 ? Double.MAX_VALUE : en.getMoveRange() * en.getMoveRange(); // -1 不限制
            if (en.getPosConfig() != null) {
                spawnPos = en.getPosConfig().getSpawnPos();
            } else {
                spawnPos = en.getSpawnPos();
            }
        }

        double rangeSquared = this.range * this.range;
        double minRangeSquared = this.minRange * this.minRange;

        for (Player p : entity.getLevel().getPlayers().values()) {
            if (p.isCreative()) {
                continue;
            }
            // All three tests compare squared distances: enmity 8 gives 64, so a player 5 blocks
            // away (25) passes, while one 9 blocks away (81) does not.
            if (entity.distanceSquared(p) <= rangeSquared && entity.distanceSquared(p) >= minRangeSquared && p.distanceSquared(spawnPos) <= moveRangeSquared) {
                if (player == null) {
                    player = p;
                } else if (entity.distanceSquared(p) < entity.distanceSquared(player)) {
                    player = p;
                }
            }
        }

        // Storing null when no player qualifies replaces any target left by the previous pass.
        entity.getMemoryStorage().put(CoreMemoryTypes.NEAREST_PLAYER, player);
    }

    @Override
    public int getPeriod() {
        return this.period;
    }

    public double getRange() {
        return this.range;
    }

    public double getMinRange() {
        return this.minRange;
    }
}
