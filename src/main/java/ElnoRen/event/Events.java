/*
 * Listens for server entity events. Deaths go to the NPC or base-entity death handler, and an
 * attacker's state is printed when debug mode is on. Floating texts are hidden from a player who
 * leaves the level they stand in. The two static flags record whether two other plugins were
 * present.
 */
package ElnoRen.event;

import ElnoRen.Main;
import ElnoRen.config.SpawnPositionConfig;
import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;
import ElnoRen.floatingtext.FloatingText;
import ElnoRen.manger.FloatingTextManager;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.entity.Entity;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.Listener;
import cn.nukkit.event.entity.EntityDamageByEntityEvent;
import cn.nukkit.event.entity.EntityDeathEvent;
import cn.nukkit.event.entity.EntityLevelChangeEvent;

import java.util.Map;

public class Events implements Listener {

    /**
     * Evaluated once, when the class initializes. A plugin loaded afterwards does not change
     * either flag.
     */
    public final static boolean hasNInvShop = Server.getInstance().getPluginManager().getPlugin("NInvShop") != null;
    public final static boolean hasRcRPG = Server.getInstance().getPluginManager().getPlugin("RcRPG") != null;


    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        Entity entity = event.getEntity();
        // NPC is tested first, so an entity that is both an NPC and a BaseEntity gets only the NPC
        // handling.
        if (entity instanceof NPC) {
            NPC npc = (NPC) entity;
            npc.onDeath(event);
        } else if (entity instanceof BaseEntity) {
            BaseEntity e = (BaseEntity) entity;
            e.onDeath(event);
        }
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // Returns at once unless debug is set. Otherwise it logs name, health and alive/closed
        // state, but only when a BaseEntity hits a player.
        if (!Main.getInstance().debug) return;
        Entity entity = event.getEntity();
        Entity damager = event.getDamager();
        if (entity instanceof Player && damager instanceof BaseEntity) {
            BaseEntity e = (BaseEntity) damager;
            System.out.println("名称:" + e.getName());
            System.out.println("血量:" + e.getHealth());
            System.out.println("存活状态Alive:" + e.isAlive());
            System.out.println("存活状态Close:" + e.isClosed());
        }
    }

    @EventHandler
    public void onTeleport(EntityLevelChangeEvent event) {
        Entity entity = event.getEntity();
        if (entity instanceof Player) {
            Player player = (Player) event.getEntity();
            // Each text is looked up in loadPosition by its key. A remove packet goes to this
            // player only for texts whose level is the one being left, and other players keep
            // seeing them.
            for (Map.Entry<String, FloatingText> entry : FloatingTextManager.apis.entrySet()) {
                SpawnPositionConfig position = Main.getInstance().loadPosition.get(entry.getKey());
                if (position.getSpawnPos().level.equals(event.getOrigin())) {
                    entry.getValue().close(player);
                }
            }
        }
    }


}
