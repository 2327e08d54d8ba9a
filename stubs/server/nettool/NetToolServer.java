// Stand-in for the net tool server that network diagnosis probes: on one 127.0.0.1 port it echoes every UDP datagram and every TCP stream back to its sender.
package nettool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class NetToolServer implements AutoCloseable {
    private final DatagramSocket udp;
    private final ServerSocket tcp;

    public NetToolServer() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        tcp = new ServerSocket();
        tcp.bind(new InetSocketAddress(loopback, 0));
        udp = new DatagramSocket(new InetSocketAddress(loopback, tcp.getLocalPort()));
        daemon("net-tool-udp", this::echoUdp);
        daemon("net-tool-tcp", this::acceptTcp);
    }

    public int port() {
        return tcp.getLocalPort();
    }

    private void echoUdp() {
        byte[] buf = new byte[65535];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                udp.receive(packet);
                udp.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void acceptTcp() {
        while (!tcp.isClosed()) {
            try {
                Socket client = tcp.accept();
                daemon("net-tool-tcp-echo", () -> echoTcp(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void echoTcp(Socket client) {
        try (Socket s = client; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the prober closed the stream
        }
    }

    private static void daemon(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() throws IOException {
        udp.close();
        tcp.close();
    }
}
