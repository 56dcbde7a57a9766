/*
 * Stand-in for the unserved RakNet library of the PowerNukkitX server: binds nothing, so no
 * client connects; players come from the stand-in player plug-in instead.
 */
package com.nukkitx.network.raknet;

import io.netty.buffer.ByteBuf;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public class RakNetServer {
    private final long guid = ThreadLocalRandom.current().nextLong();

    public RakNetServer(InetSocketAddress bindAddress, int threads) {
    }

    public void setProtocolVersion(int version) {
    }

    /**
     * Completes at once and binds no socket, unlike the library's bind, which opens the UDP
     * listener first.
     */
    public CompletableFuture<Void> bind() {
        return CompletableFuture.completedFuture(null);
    }

    public void setListener(RakNetServerListener listener) {
    }

    public long getGuid() {
        return guid;
    }

    public RakNetServerSession getSession(InetSocketAddress address) {
        return null;
    }

    public void send(InetSocketAddress address, ByteBuf payload) {
        payload.release();
    }

    public void block(InetAddress address) {
    }

    public void block(InetAddress address, long timeout, TimeUnit unit) {
    }

    public boolean unblock(InetAddress address) {
        return false;
    }

    public void close() {
    }
}
