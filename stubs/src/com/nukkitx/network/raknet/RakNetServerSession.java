/* Stand-in for the unserved RakNet library of the PowerNukkitX server: no session is ever made. */
package com.nukkitx.network.raknet;

public class RakNetServerSession {
}
