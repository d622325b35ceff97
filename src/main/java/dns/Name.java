/*
 * Holds a domain name as raw label bytes, plus whether it ends at the root. It is built from wire
 * bytes (following compression pointers) or from dotted text. toWire writes it back, sharing
 * suffixes through a Compression that the caller keeps for the whole message.
 */
package dns;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个 DNS 名称：标签列表，以根结尾时为绝对名称。
 */
public class Name {
    /**
     * The root has no labels and is absolute, so it is written as a single zero byte.
     */
    public static final Name root = new Name(new ArrayList<byte[]>(), true);

    private final List<byte[]> labels;
    private final boolean absolute;

    private Name(List<byte[]> labels, boolean absolute) {
        this.labels = labels;
        this.absolute = absolute;
    }

    /**
     * Reads a name from wire format, following compression pointers.
     */
    public Name(DnsInput in) throws IOException {
        labels = new ArrayList<>();
        absolute = true;
        boolean saved = false;
        while (true) {
            int len = in.readU8();
            // When the top two bits are set, the byte starts a pointer whose offset is its low six
            // bits followed by the next byte, so C0 0C points to offset 12.
            if ((len & 0xC0) == 0xC0) {
                int pointer = ((len & 0x3F) << 8) + in.readU8();
                // Only the first jump saves the position, so after the name, reading resumes right
                // after that first pointer's two bytes.
                if (!saved) {
                    in.save();
                    saved = true;
                }
                in.setPos(pointer);
            } else if (len == 0) {
                break;
            } else {
                labels.add(in.readByteArray(len));
            }
        }
        if (saved)
            in.restore();
    }

    /**
     * Parses a dotted name; it is absolute when it ends with a dot.
     */
    public static Name fromString(String s) {
        if (s.equals("."))
            return root;
        boolean abs = s.endsWith(".");
        List<byte[]> l = new ArrayList<>();
        // The limit -1 keeps empty parts, so "a..b" yields an empty middle label.
        for (String part : (abs ? s.substring(0, s.length() - 1) : s).split("\\.", -1))
            l.add(part.getBytes(StandardCharsets.UTF_8));
        return new Name(l, abs);
    }

    /**
     * Appends origin to a relative name; an absolute name is returned as it is.
     */
    public static Name concatenate(Name prefix, Name suffix) {
        // The result is absolute only when suffix is, and a new list is built so that neither
        // input's labels change.
        if (prefix.absolute)
            return prefix;
        List<byte[]> l = new ArrayList<>(prefix.labels);
        l.addAll(suffix.labels);
        return new Name(l, suffix.absolute);
    }

    /**
     * Writes the name, pointing at a suffix already written when the Compression holds one.
     */
    void toWire(DnsOutput out, Compression c) {
        for (int i = 0; i < labels.size(); i++) {
            String suffix = key(i);
            int pos = c.get(suffix);
            if (pos >= 0) {
                // A pointer ends the name, so no zero byte follows it.
                out.writeU16(0xC000 | pos);
                return;
            }
            // The offset is recorded before the label bytes, because that is where this suffix
            // starts.
            c.add(out.size(), suffix);
            byte []b = labels.get(i);
            out.writeU8(b.length);
            out.writeByteArray(b, 0, b.length);
        }
        out.writeU8(0);
    }

    /** The lower-case text of the labels from index i on, as Compression keys them. */
    private String key(int i) {
        StringBuilder sb = new StringBuilder();
        for (; i < labels.size(); i++)
            sb.append(new String(labels.get(i), StandardCharsets.ISO_8859_1).toLowerCase()).append('.');
        return sb.toString();
    }
}
