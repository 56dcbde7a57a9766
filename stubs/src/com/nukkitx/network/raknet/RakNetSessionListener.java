/* Stand-in for the unserved RakNet library of the PowerNukkitX server. */
package com.nukkitx.network.raknet;

public interface RakNetSessionListener {
}
