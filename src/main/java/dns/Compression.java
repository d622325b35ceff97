/*
 * Maps each name suffix already written in a message to its offset, so that Name.toWire can
 * replace a repeated suffix with a pointer.
 */
package dns;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录一条消息中已写出的名称及其位置，供名称压缩使用。
 */
public class Compression {
    /**
     * A pointer holds a 14-bit offset, so names written beyond 16383 can't be pointed at and are
     * not recorded.
     */
    private static final int MAX_POINTER = 0x3FFF;

    private final Map<String, Integer> positions = new HashMap<>();

    /**
     * Remembers that a name (as Name keys it) was written at pos.
     */
    void add(int pos, String name) {
        // The first offset for a name wins, and later copies keep pointing to it.
        if (pos <= MAX_POINTER && !positions.containsKey(name))
            positions.put(name, pos);
    }

    /**
     * @return The position the name was written at, or -1.
     */
    int get(String name) {
        Integer pos = positions.get(name);
        return pos == null ? -1 : pos;
    }
}
