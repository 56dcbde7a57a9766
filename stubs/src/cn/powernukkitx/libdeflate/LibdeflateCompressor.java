/*
 * Stand-in for the unserved libdeflate-java binding that the PowerNukkitX server loads at boot:
 * compresses with java.util.zip instead of the native library.
 */
package cn.powernukkitx.libdeflate;

import java.util.zip.Deflater;

public class LibdeflateCompressor {
    protected boolean closed;
    private final int level;

    public LibdeflateCompressor(int level) {
        this.level = level;
    }

    public long getCompressBound(long length, CompressionType type) {
        return length + (length >> 12) + (length >> 14) + (length >> 25) + 64;
    }

    public int compress(byte[] in, byte[] out, CompressionType type) {
        Deflater deflater = new Deflater(level, type == CompressionType.DEFLATE);
        try {
            deflater.setInput(in);
            deflater.finish();
            int size = deflater.deflate(out);
            return deflater.finished() ? size : 0;
        } finally {
            deflater.end();
        }
    }

    public void close() {
        closed = true;
    }
}
