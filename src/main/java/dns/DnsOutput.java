/*
 * Accumulates big-endian unsigned fields and raw bytes in a growable array, then returns exactly
 * the written bytes through toByteArray. Each writer range-checks its value, calls ensureCapacity,
 * then advances pos.
 */
package dns;

public class DnsOutput
{
    private byte []bytes;
    private int pos;
    private int markPos;


    public DnsOutput() {
        this(32);
    }


    public DnsOutput(int size) {
        bytes = new byte[size];
        pos = 0;
        markPos = -1;
    }


    private void checkRange(long value, int bits) {
        long max = 1L << bits;
        if (value < 0 || value > max)
            throw new IllegalArgumentException();
    }

    /**
     * Ensures that the buffer has a certain amount of space remaining.
     * @param space The desired minimum free space in the buffer.
     */
    private void ensureCapacity(int space) {
        // Grows to double the length, or to exactly what is needed if that is larger: with 32
        // bytes and pos 30, needing 4 gives 64 and needing 100 gives 130. Only the first pos bytes
        // are copied over.
        if (bytes.length - pos < space) {
            int newLength = bytes.length * 2;
            if (newLength < pos + space) {
                newLength = pos + space;
            }
            byte []b = new byte[newLength];
            System.arraycopy(bytes, 0, b, 0, pos);
            bytes = b;
        }
    }


    public int size() {
        return pos;
    }


    public void writeU8(int val) {
        checkRange(val, 8);
        ensureCapacity(1);
        bytes[pos++] = (byte) (val & 0xFF);
    }

    /**
     * Writes an array of bytes into the output stream
     * @param b The array to write.
     * @param off The offset of the array to start copying data from.
     * @param len The number of bytes to write.
     */
    public void writeByteArray(byte []b, int off, int len) {
        ensureCapacity(len);
        System.arraycopy(b, off, bytes, pos, len);
        pos += len;
    }


    public void writeU16(int val) {
        checkRange(val, 16);
        ensureCapacity(2);
        // High byte first, so 0x1234 is written as 0x12 then 0x34.
        bytes[pos++] = (byte) ((val >>> 8) & 0xFF);
        bytes[pos++] = (byte) (val & 0xFF);
    }


    public byte[] toByteArray() {
        // Drops the unused tail of the buffer.
        byte[] b = new byte[pos];
        System.arraycopy(bytes, 0, b, 0, pos);
        return b;
    }

}
