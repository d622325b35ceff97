/*
 * Builds a DNS query for one name and serializes it, or parses a response just far enough to pull
 * out data. Parsing reads the Header, then records section by section through parseRecord,
 * stopping at the first record that yields bytes, which are kept in data; TXT text from the answer
 * section is gathered into comments on the way. Building puts a question Record in section 0, with
 * addRecord keeping header counts in step, and toWire writes the header, then the sections with
 * shared name compression.
 */
package dns;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 一个 Message2 包含一条 DNS 消息，包含一个 Header 和最多 4 个不同的记录集。
 */

public class Message2 {
    private DnsInput input;
    private Header header;
    private List sections[];
    private ArrayList comments;
    private byte [] data;
    private static final DecimalFormat decimalFormat = new DecimalFormat("000");

    private Record question;

    /**
     * Creates a Message whose question section (i.e. the first section)
     * holds a record for the specified name.
     * @param name The question name
     * @see Record
     */
    public Message2(String name) {
        this.sections = new List[4];
        this.header = new Header(this);
        // The name is made absolute by appending the root; if that fails, concatenate returns null
        // and the question carries a null name.
        Name n = concatenate(Name.fromString(name),Name.root);
        question = new Record(this);
        question.name = n;
        addRecord(question,0);

    }

    Message2(DnsInput in) throws IOException {
        input = in;
        this.sections = new List[4];

        this.header = new Header(this,in);
        // 找到第一条带数据的记录后停止解析
        for (int i = 0; i < 4; i++) {
            try {
                int count = header.getCount(i);
                if (count > 0)
                    sections[i] = new ArrayList(count);
                for (int j = 0; j < count; j++) {
                    byte [] recordData = parseRecord(in,i);
                    if(recordData != null)
                    {
                        data = recordData;
                        break;
                    }
                }

                // A section that produced no data moves on to the next; once data is set the outer
                // loop exits and the remaining records are left unread.
                if(data == null)
                    continue;
            }
            catch (Exception e)
            {
                // Any failure, including running out of bytes, surfaces as one IOException with
                // the cause attached.
                throw new IOException("malformed DNS response", e);
            }

            break;
        }
    }


    public Message2(byte [] b) throws IOException {
        this(new DnsInput(b));
    }

    private String byteArrayToString(byte[]text,boolean addQuotes)
    {
        StringBuffer sb = new StringBuffer();
        if (addQuotes)
        {
            sb.append('"');
        }
        for (int i=0; i<text.length; i++) {
            int b = text[i] & 0xFF;
            // Control and non-ASCII bytes become a backslash and three decimal digits, e.g. 0x0A
            // becomes \010; quotes and backslashes get a backslash in front.
            if (b < 0x20 || b >= 0x7f) {
                sb.append('\\');
                sb.append(decimalFormat.format(b));
            } else if (b == '"' || b == '\\') {
                sb.append('\\');
                sb.append((char)b);
            } else
                sb.append((char)b);
        }
        if (addQuotes)
        {
            sb.append('"');
        }
        return sb.toString();
    }

    /**
     * 将名称与 origin 连接，origin 为 null 时原样返回，连接失败时返回 null。
     * @param name The name to change.
     * @param origin The origin to extend the name with.
     */
    private Name  concatenate(Name name,Name origin) {

        if (origin != null) {
            try {
                name = Name.concatenate(name,origin);
            }catch (Exception e)
            {
                e.printStackTrace();
                name = null;
            }

        }
        return name;
    }


    public ArrayList getComments()
    {
        return comments;
    }


    /**
     * Adds a record to a section of the Message,
     * and adjusts the header.
     * @see Record
     */
    public void addRecord(Record record, int section) {
        if (sections[section] == null)
            sections[section] = new LinkedList();
        // The count is raised before adding, so a full section throws without changing the list.
        header.incCount(section);
        sections[section].add(record);
    }

    /**
     * 将 Message 转换为 DNS 数据包中使用的“wire”格式。
     * @param max The maximum length of the message.
     * @return The message in wire format.
     */
    public byte []  toWire(int max) {
        DnsOutput out = new DnsOutput();
        this.header.toWire(out);
        // One Compression object serves all records so later names can refer back to earlier ones.
        Compression c = new Compression();
        for (int i = 0; i < 4; i++) {
            if (this.sections[i] == null)
                continue;
            for (int j = 0; j < this.sections[i].size(); j++) {
                Record rec = (Record) this.sections[i].get(j);
                rec.toWire(out,i,max,c);
            }
        }
        return out.toByteArray();
    }


    byte [] parseRecord(DnsInput in,int section)
            throws IOException {
        new Name(in);
        int type = in.readU16();
        in.readU16();

        // Question entries carry only name, type and class, so nothing more is read for section 0.
        if (section == 0)
            return null;


        in.readU32();
        int length = in.readU16();
        // TXT：跳过首个长度字节后记入 comments
        if(type == Record.TYPE_TXT && section == 1)
        {
            // Peeks at the record data past its first length byte without moving the cursor, so
            // the default path below still skips the whole record.
            byte [] text = in.peekBytes(in.getPos()+1,length-1);
            if(comments == null)
                comments = new ArrayList();
            comments.add(byteArrayToString(text,false));
        }
        switch (type) {
            case 1: // A
                // An address record returns its four data bytes, which ends parsing in the
                // constructor.
                return in.readByteArray(4);
            case 2: // NS
            case 5: // CNAME
                new Name(in);
                return null;
        }
        // Other types are skipped by their declared length.
        in.readByteArray(length);
        return null;
    }
}
