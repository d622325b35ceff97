/*
 * Reads big-endian unsigned fields and byte runs from a byte array through a cursor, pos, bounded
 * by limit. Every read calls require first, so it fails with IOException instead of running past
 * limit. peekBytes reads at an absolute offset without moving the cursor, and save/restore keep
 * one saved position for a later rewind.
 */
package dns;

import java.io.IOException;

public class DnsInput {

    private byte []bytes;
    private int pos;
    private int limit;

    private int savedPos;
    private int savedLimit;


    public DnsInput(byte []b) {
        bytes = b;
        pos = 0;
        limit = bytes.length;
        savedPos = -1;
        savedLimit = -1;
    }


    /**
     * Negative counts are rejected too, so a bad length field cannot move pos backwards.
     */
    private void require(int n) throws IOException {
        if (n < 0 || n > remaining())
            throw new IOException();
    }


    public int getPos() {
        return pos;
    }


    /**
     * Only the upper bound is checked, and the limit is reset to the whole array.
     */
    public void setPos(int index) {
        if (index >= bytes.length)
            throw new IllegalArgumentException();
        pos = index;
        limit = bytes.length;
    }


    public void readInto(byte []b, int off, int len) throws IOException {
        require(len);
        System.arraycopy(bytes, pos, b, off, len);
        pos += len;
    }


    public byte [] peekBytes(int off, int len) throws IOException {
        require(len);
        if (off < 0 || off > limit - len)
            throw new IOException();
        byte [] b = new byte[len];
        System.arraycopy(bytes, off, b, 0, len);
        return b;
    }

    public int remaining() {
        return (limit - pos);
    }

    public byte[] readByteArray(int len) throws IOException {
        require(len);
        byte [] out = new byte[len];
        System.arraycopy(bytes, pos, out, 0, len);
        pos += len;
        return out;
    }

    public void save() {
        savedPos = pos;
        savedLimit = limit;
    }

    public void restore() {
        // Only one saved state is kept and restore clears it, so a second restore without save
        // throws.
        if (savedPos < 0)
            throw new IllegalStateException();
        pos = savedPos;
        limit = savedLimit;
        savedPos = -1;
        savedLimit = -1;
    }


    public int readU8() throws IOException {
        require(1);
        return bytes[pos++] & 0xFF;
    }


    public int readU16() throws IOException {
        require(2);
        // Big-endian: bytes 0x12,0x34 give 0x1234.
        return ((bytes[pos++] & 0xFF) << 8) +
                (bytes[pos++] & 0xFF);
    }


    public long readU32() throws IOException {
        require(4);
        // The top three bytes are built as an int and widened to long before the final shift so
        // the value stays unsigned: FF FF FF FF yields 4294967295, not -1.
        int value = ((bytes[pos++] & 0xFF) << 16) +
                ((bytes[pos++] & 0xFF) << 8) +
                (bytes[pos++] & 0xFF);
        long l = bytes[pos++] & 0xFF;
        l += ((long) value) << 8;
        return l;
    }

}
