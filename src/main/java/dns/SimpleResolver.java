/*
 * Sends one DNS query over UDP to a server on port 53 and parses the reply into a Message2. The
 * constructor resolves the server address once; send serializes the query, waits for a reply until
 * a deadline built from timeout, and hands the reply to Message2.
 */
package dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * 负责连接到 DNS 服务器的无状态解析器
 */
public class SimpleResolver  {
    private static String defaultServer = "localhost";
    private static int sequence = 0;
    private int maxLength;
    private long timeout;
    private InetSocketAddress localAddress;
    private InetSocketAddress serverAddress;

    public SimpleResolver(String hostname, int maxLength){
        this.timeout = 10000;
        this.maxLength = 1;
        try {
            // A null hostname falls back to ResolverConfig, then to localhost; "0" means the local
            // host, and a failed lookup also falls back to the local host.
            if (hostname == null) {
                hostname = ResolverConfig.getInstance().getServer();
                if (hostname == null)
                    hostname = defaultServer;
            }
            this.maxLength = maxLength;
            InetAddress addr;
            try {
                if (hostname.equals("0"))
                    addr = InetAddress.getLocalHost();
                else
                    addr = InetAddress.getByName(hostname);
            }
            catch (Exception e)
            {
                addr = InetAddress.getLocalHost();
            }
            serverAddress = new InetSocketAddress(addr, 53);
        }
        catch (Exception e)
        {
            // On any other failure the error is only printed and serverAddress stays null.
            e.printStackTrace();
        }

    }

    private Message2 parseMessage(byte [] b) throws IOException  {
        return new Message2(b);
    }

    private int getUdpPayloadSize(Message2 query)
    {
        // Fixed at 512 whatever the query.
        return 512;
    }

    /**
     * 将消息发送到解析服务器并返回响应。
     * @param query 要发送的查询。
     * @return The response; 无应答时为 null，发送或解析出错时为 query 本身。
     */
    public Message2 send(Message2 query) {
        byte[] out = query.toWire(maxLength);
        int udpSize = getUdpPayloadSize(query);
        // timeout is in milliseconds; UdpClient receives an absolute deadline rather than a
        // duration.
        long endTime = System.currentTimeMillis() + timeout;
        try {
            byte[] response = UdpClient.sendAndReceive(localAddress,serverAddress,out,udpSize,endTime);
            if (response == null)
                return null;

            // DNS 头长度为 12 字节
            if (response.length < 12) {
                throw new IOException("invalid DNS header - " + "too short");
            }
            return parseMessage(response);
        }
        catch (IOException e)
        {

        }
        // Reached on any IOException, so callers get their own query back; comparing the result
        // with the query tells failure from a reply, and null means no response arrived.
        return query;
    }

}
