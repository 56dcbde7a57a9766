/*
 * Stand-in for a Bedrock client (none can run here): a plug-in whose console commands log a named
 * player in and act as that player, the way a client does.
 *   login <name>                    log the player in, online and op'd, in the default world
 *   as <name> <command line>        run a command line as the player
 *   moveto <name> <x> <y> <z> [world] teleport the player, in its world or another
 *   hit <name> <entity id> <damage> attack an entity as the player's attack does
 *   near <name> [radius]            list the entities near the player
 * What the server shows the player in words goes to the log (StandInSession), and so does each
 * projectile launch announced to plug-ins (ProjectileLaunchEvent), with the projectile's place.
 */
package standin;

import cn.nukkit.Player;
import cn.nukkit.PlayerHandle;
import cn.nukkit.command.Command;
import cn.nukkit.command.CommandSender;
import cn.nukkit.entity.Entity;
import cn.nukkit.entity.EntityAngryable;
import cn.nukkit.entity.EntityIntelligentHuman;
import cn.nukkit.entity.data.Skin;
import cn.nukkit.event.entity.EntityDamageByEntityEvent;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.Listener;
import cn.nukkit.event.entity.EntityDamageEvent;
import cn.nukkit.event.entity.ProjectileLaunchEvent;
import cn.nukkit.inventory.EntityInventoryHolder;
import cn.nukkit.level.Location;
import cn.nukkit.plugin.PluginBase;
import cn.nukkit.utils.Binary;
import cn.nukkit.utils.LoginChainData;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class StandInPlayer extends PluginBase implements Listener {
    private int nextPort = 40000;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onLaunch(ProjectileLaunchEvent event) {
        Entity projectile = event.getEntity();
        getLogger().info("launch " + projectile.getClass().getSimpleName() + " at " + projectile.getFloorX() + " " + projectile.getFloorZ());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equals("login") && args.length == 1) {
            login(args[0]);
            return true;
        }
        if (args.length < 2) return false;
        Player player = getServer().getPlayerExact(args[0]);
        if (player == null) {
            sender.sendMessage("no player " + args[0]);
            return true;
        }
        switch (command.getName()) {
            case "as" -> getServer().dispatchCommand(player, String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
            case "moveto" -> player.teleport(new Location(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]),
                    args.length > 4 ? getServer().getLevelByName(args[4]) : player.getLevel()));
            case "hit" -> {
                Entity entity = player.getLevel().getEntity(Long.parseLong(args[1]));
                if (entity == null) {
                    sender.sendMessage("no entity " + args[1]);
                    return true;
                }
                // The damage is the given number alone, whereas for a client's attack the server
                // works it out from the held item and its enchantments.
                EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, entity, EntityDamageEvent.DamageCause.ENTITY_ATTACK, Float.parseFloat(args[2]));
                boolean hit = entity.attack(event);
                getLogger().info("[" + player.getName() + "] hit " + entity.getId() + " " + hit + " damage " + event.getFinalDamage() + " health " + entity.getHealth());
            }
            case "near" -> {
                double radius = Double.parseDouble(args[1]);
                for (Entity entity : player.getLevel().getEntities()) {
                    if (entity == player || entity.distance(player) > radius) continue;
                    getLogger().info("[" + player.getName() + "] near " + entity.getId() + " " + entity.getClass().getSimpleName() + " name=" + entity.getName()
                            + " tag=" + entity.getNameTag() + " health=" + entity.getHealth() + "/" + entity.getMaxHealth() + " scale=" + entity.getScale()
                            + String.format(" at %.1f %.1f %.1f yaw %.0f head %.0f", entity.x, entity.y, entity.z, entity.yaw, entity.headYaw)
                            + (entity instanceof EntityAngryable angry ? " angry=" + angry.isAngry() : "")
                            + (entity instanceof EntityIntelligentHuman human ? " hand=" + human.getInventory().getItemInHand().getNamespaceId() + " skin=" + human.getSkin().getSkinId() + " patch=" + human.getSkin().getSkinResourcePatch()
                            : entity instanceof EntityInventoryHolder holder ? " hand=" + holder.getEquipmentInventory().getItemInHand().getNamespaceId()
                            + " helmet=" + holder.getArmorInventory().getHelmet().getNamespaceId() : ""));
                }
                getLogger().info("[" + player.getName() + "] near end, player at " + player.getFloorX() + " " + player.getFloorY() + " " + player.getFloorZ() + " health " + player.getHealth() + " effects " + player.getEffects().keySet() + " fire " + player.fireTicks);
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private void login(String name) {
        StandInSession session = new StandInSession(this);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), nextPort++);
        Player player = new Player(session, (long) name.hashCode(), address);
        session.player = player;
        PlayerHandle handle = new PlayerHandle(player);
        handle.setUsername(name);
        handle.setDisplayName(name);
        handle.setIusername(name.toLowerCase());
        // Every getter gives a fixed default, and getUsername gives the name, whereas a real
        // client's login chain carries the identity and device data it sent.
        handle.setLoginChainData((LoginChainData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{LoginChainData.class},
                (proxy, method, args) -> switch (method.getReturnType().getName()) {
                    case "boolean" -> false;
                    case "int" -> 0;
                    case "long" -> 0L;
                    case "java.lang.String" -> method.getName().equals("getUsername") ? name : "";
                    default -> null;
                }));
        UUID uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        player.setUniqueId(uuid);
        player.setRawUniqueId(Binary.writeUUID(uuid));
        Skin skin = new Skin();
        skin.setSkinId("standin");
        skin.setSkinData(new byte[Skin.SINGLE_SKIN_SIZE]);
        player.setSkin(skin);
        handle.setVerified(true);
        getServer().addPlayer(address, player);
        handle.processLogin();
        handle.completeLoginSequence();
        getServer().addOp(name);
        getLogger().info("[" + name + "] logged in");
    }
}
