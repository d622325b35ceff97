/*
 * Finds the system's first DNS server by reading resolv.conf once per process, on the first call
 * to getInstance.
 */
package dns;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 系统的 DNS 配置：/etc/resolv.conf 中的第一个 nameserver。
 */
public class ResolverConfig {
    private static ResolverConfig instance;
    private String server;

    private ResolverConfig() {
        try (BufferedReader r = new BufferedReader(new FileReader("/etc/resolv.conf"))) {
            String line;
            // The loop stops at the first server found, so later nameserver lines are ignored.
            while (server == null && (line = r.readLine()) != null) {
                // Splitting on any run of whitespace accepts tabs and repeated spaces; a bare
                // "nameserver" line has one field and is skipped.
                String []f = line.trim().split("\\s+");
                if (f.length > 1 && f[0].equals("nameserver"))
                    server = f[1];
            }
        } catch (IOException e) {
            // no resolv.conf (e.g. Android): no server
        }
    }

    /**
     * Synchronized so that concurrent first calls read the file only once.
     */
    public static synchronized ResolverConfig getInstance() {
        if (instance == null)
            instance = new ResolverConfig();
        return instance;
    }

    /**
     * @return The first name server, or null when there is none.
     */
    public String getServer() {
        return server;
    }
}
