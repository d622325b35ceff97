/*
 * Sends one UDP query to a server and waits until endTime for a single reply; try-with-resources
 * closes the socket on every path.
 */
package dns;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * 通过 UDP 发送一条查询并接收应答。
 */
final class UdpClient {

    private UdpClient() {
    }

    /**
     * @param local The local address to bind, or null for any.
     * @param max The largest answer accepted.
     * @param endTime When to give up (System.currentTimeMillis()).
     * @return The answer.
     * @throws IOException on a network error, or when no answer came by endTime.
     */
    static byte [] sendAndReceive(InetSocketAddress local, InetSocketAddress server,
                                  byte []data, int max, long endTime) throws IOException {
        try (DatagramSocket socket = new DatagramSocket(local)) {
            // Once connected, the socket only receives datagrams from server.
            socket.connect(server);
            socket.send(new DatagramPacket(data, data.length));
            long wait = endTime - System.currentTimeMillis();
            // The check happens after sending because setSoTimeout(0) would mean waiting forever,
            // so when no time is left it throws at once.
            if (wait <= 0)
                throw new SocketTimeoutException("timed out");
            socket.setSoTimeout((int) Math.min(wait, Integer.MAX_VALUE));
            byte []b = new byte[max];
            DatagramPacket packet = new DatagramPacket(b, b.length);
            // A datagram longer than max is cut to max bytes, and a timeout throws
            // SocketTimeoutException.
            socket.receive(packet);
            // Only the bytes actually received are returned.
            return Arrays.copyOf(b, packet.getLength());
        }
    }
}
