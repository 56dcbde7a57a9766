/* Stand-in for the unserved libdeflate-java binding that the PowerNukkitX server loads at boot. */
package cn.powernukkitx.libdeflate;

public enum CompressionType {
    DEFLATE, ZLIB
}
