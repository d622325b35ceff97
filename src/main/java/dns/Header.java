/*
 * Holds the 12-byte DNS header: a 16-bit id, flags and four section counts, read from a DnsInput
 * in that order and written back the same way by toWire. Message2 raises counts through incCount
 * as records are added, and the id is picked at random the first time it is needed.
 */
package dns;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * DNS 消息标题。标题包含 ID、标志和计数。
 *
 * @see Message2
 * 
 */

public class Header
        implements Cloneable {
    final Message2 mesage;
    private int headerId;
    private int flags;
    private int counts[];
    private Random random;

    public
    Header(Message2 mesage) {
        this.mesage = mesage;
        random = new SecureRandom();
        counts = new int[4];
        flags = 0;
        // -1 marks the id as not yet chosen.
        headerId = -1;
    }

    /**
     * Creates a new Header with a specific id.
     */
    public
    Header(Message2 m, int claimedId) {
        this(m);
        headerId = claimedId;
    }

    Header(Message2 m,DnsInput in) throws IOException {
        this(m,in.readU16());
        flags = in.readU16();
        for (int i = 0; i < counts.length; i++)
            counts[i] = in.readU16();
    }


    public int getId() {
        // Fast path without locking; the check repeats inside the lock so two threads cannot pick
        // different ids.
        if (headerId >= 0)
            return headerId;
        synchronized (this) {
            if (headerId < 0)
                headerId = random.nextInt(0xffff);
            return headerId;
        }
    }


    public int getCount(int section) {
        return counts[section];
    }



    void toWire(DnsOutput out) {
        out.writeU16(getId());
        out.writeU16(flags);
        for (int i = 0; i < counts.length; i++)
            out.writeU16(counts[i]);
    }

    /**
     * Increments the record count for a section of the message.
     */
    void incCount(int section) {
        // Stops at 0xFFFF because the count is written as an unsigned 16-bit field.
        if (counts[section] == 0xFFFF)
            throw new IllegalStateException();
        counts[section]++;
    }

    @Override
    public Object clone() {
        // The copy gets its own random source and counts array; only the values are copied.
        Header h = new Header (this.mesage);
        h.headerId = headerId;
        h.flags = flags;
        System.arraycopy(counts,0,h.counts,0,counts.length);
        return h;
    }
}
