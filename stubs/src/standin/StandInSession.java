/*
 * Stand-in for a Bedrock client's connection (no client can run here): the source interface and
 * network session of one stand-in player. It drops every packet, and logs what the server shows
 * the player in words: messages, titles, action bar, forms, boss bars and floating texts, when a
 * floating text is removed, and the motion the server gives the player.
 */
package standin;

import cn.nukkit.Player;
import cn.nukkit.entity.Entity;
import cn.nukkit.network.CompressionProvider;
import cn.nukkit.network.SourceInterface;
import cn.nukkit.network.protocol.AddPlayerPacket;
import cn.nukkit.network.protocol.BossEventPacket;
import cn.nukkit.network.protocol.DataPacket;
import cn.nukkit.network.protocol.ModalFormRequestPacket;
import cn.nukkit.network.protocol.RemoveEntityPacket;
import cn.nukkit.network.protocol.SetEntityMotionPacket;
import cn.nukkit.network.protocol.SetTitlePacket;
import cn.nukkit.network.protocol.TextPacket;
import cn.nukkit.network.session.NetworkPlayerSession;

import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

public class StandInSession implements SourceInterface, NetworkPlayerSession {
    private final StandInPlayer plugin;
    Player player;
    /**
     * Only stored and handed back, since no packet here is ever compressed with it.
     */
    private CompressionProvider compression = CompressionProvider.NONE;
    private String lastBossBar;
    private final Set<Long> floatingTexts = new HashSet<>();

    public StandInSession(StandInPlayer plugin) {
        this.plugin = plugin;
    }

    @Override
    public void sendPacket(DataPacket packet) {
        String name = player == null ? "?" : player.getName();
        if (packet instanceof TextPacket text) {
            String message = text.type == TextPacket.TYPE_TRANSLATION
                    ? plugin.getServer().getLanguage().tr(text.message, text.parameters) : text.message;
            plugin.getLogger().info("[" + name + "] message: " + message);
        } else if (packet instanceof SetTitlePacket title) {
            switch (title.getTitleAction()) {
                case SET_TITLE_MESSAGE -> plugin.getLogger().info("[" + name + "] title: " + title.getText());
                case SET_SUBTITLE_MESSAGE -> plugin.getLogger().info("[" + name + "] subtitle: " + title.getText());
                case SET_ACTION_BAR_MESSAGE -> plugin.getLogger().info("[" + name + "] actionbar: " + title.getText());
                default -> {
                }
            }
        } else if (packet instanceof ModalFormRequestPacket form) {
            plugin.getLogger().info("[" + name + "] form: " + form.data);
        } else if (packet instanceof AddPlayerPacket add && add.username.isEmpty()) {
            floatingTexts.add(add.entityRuntimeId);
            plugin.getLogger().info("[" + name + "] floating text " + add.entityRuntimeId + ": " + add.metadata.getString(Entity.DATA_NAMETAG) + " | " + add.metadata.getString(Entity.DATA_SCORE_TAG));
        } else if (packet instanceof RemoveEntityPacket remove && floatingTexts.contains(remove.eid)) {
            plugin.getLogger().info("[" + name + "] remove " + remove.eid);
        } else if (packet instanceof SetEntityMotionPacket motion && player != null && motion.eid == player.getId()) {
            plugin.getLogger().info("[" + name + "] motion " + motion.motionX + " " + motion.motionY + " " + motion.motionZ);
        } else if (packet instanceof BossEventPacket boss) {
            String bar = "[" + name + "] bossbar " + boss.type + ": " + boss.bossEid + " " + boss.title + " " + boss.healthPercent;
            if (!bar.equals(lastBossBar)) plugin.getLogger().info(bar); // the same bar is sent anew each tick
            lastBossBar = bar;
        }
    }

    @Override
    public void sendImmediatePacket(DataPacket packet, Runnable callback) {
        // Runs the callback at once, as there is no send to wait for.
        sendPacket(packet);
        callback.run();
    }

    @Override
    public void sendImmediatePacket(DataPacket packet) {
        sendPacket(packet);
    }

    @Override
    public void disconnect(String reason) {
        plugin.getLogger().info("[" + (player == null ? "?" : player.getName()) + "] disconnected: " + reason);
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public void setCompression(CompressionProvider compression) {
        this.compression = compression;
    }

    @Override
    public CompressionProvider getCompression() {
        return compression;
    }

    @Override
    public NetworkPlayerSession getSession(InetSocketAddress address) {
        return this;
    }

    @Override
    public int getNetworkLatency(Player player) {
        // Fixed at 0 instead of being measured from the connection.
        return 0;
    }

    @Override
    public void close(Player player) {
    }

    @Override
    public void close(Player player, String reason) {
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public boolean process() {
        return true;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void emergencyShutdown() {
    }

    @Override
    public Integer putResourcePacket(Player player, DataPacket packet) {
        return null;
    }
}
