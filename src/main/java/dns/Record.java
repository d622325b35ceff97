/*
 * Writes a single DNS question that asks for the TXT records of name in class IN.
 */
package dns;

/**
 * 问题记录：查询名称的 TXT 记录（IN 类）。
 */
public class Record {
    static final int TYPE_TXT = 16;
    private static final int CLASS_IN = 1;

    /**
     * Must be set before toWire, which writes it through the message's Compression.
     */
    Name name;

    public Record(Message2 message) {
    }

    /**
     * Writes the question (name, type, class) to the message in wire format.
     */
    void toWire(DnsOutput out, int section, int max, Compression c) {
        name.toWire(out, c);
        out.writeU16(TYPE_TXT);
        out.writeU16(CLASS_IN);
    }
}
