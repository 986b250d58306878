package app.elvivik.support;

public class ByteReader {

    // Read an int (32 bits) from byte data at a certain offset position and for a specified length, interpreted as little-endian.
    public static int readIntLE(byte[] data, int offset, int length) {
        int res = 0;
        for (int i = offset; i < offset + length; ++i) {
            res |= (data[i] & 0xff) << 8 * (i - offset);
        }
        return res;
    }

    /**
     * Keeps the low 16 bits with their sign, so {0xFF, 0xFF} gives -1.
     */
    public static int readSignedShortLE(byte[] data, int offset, int length) {

        int res = readIntLE(data, offset, length);

        return (short) res;
    }

    public static short readShortLE(byte[] data, int offset, int length) {
        short res = 0;
        for (int i = offset; i < offset + length; ++i) {
            res |= (data[i] & 0xff) << 8 * (i - offset);
        }
        return res;
    }


    /**
     * Reads length bytes from offset as an unsigned big-endian number: the first byte is the most
     * significant.
     */
    public static int readShort(byte[] data, int offset, int length) {
        int res = 0;
        for (int i = offset; i < offset + length; ++i) {
            res = (res << 8) | (data[i] & 0xff);
        }
        return res;
    }

}
