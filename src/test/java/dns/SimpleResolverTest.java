package dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Asks a dnsmasq started here on 127.0.0.1 port 53 (the port SimpleResolver uses) for TXT records.
 */
public class SimpleResolverTest {
    // TXT strings longer than a 63-byte label, as SPF or DKIM texts are
    private static final String FIRST = "first " + "1".repeat(64);
    private static final String SECOND = "second " + "2".repeat(64);
    private static Process dnsmasq;

    @BeforeClass
    public static void startDnsmasq() throws Exception {
        // --no-resolv and --local=/test/ stop dnsmasq from forwarding, so names under test are
        // answered only from the records given here. two.test gets two TXT records, and none.test
        // gets only an address.
        dnsmasq = new ProcessBuilder("/usr/sbin/dnsmasq", "--keep-in-foreground", "--conf-file=/dev/null",
                "--no-resolv", "--no-hosts", "--pid-file=", "--user=root", "--port=53",
                "--listen-address=127.0.0.1", "--bind-interfaces", "--local=/test/",
                "--txt-record=two.test," + FIRST, "--txt-record=two.test," + SECOND,
                "--txt-record=one.test,only", "--host-record=none.test,127.0.0.1")
                .inheritIO().start();
        // Polls every 100 ms, for up to 10 s, until one.test gets an answer or dnsmasq exits. The
        // isAlive assertion then catches a start that failed.
        long end = System.currentTimeMillis() + 10000;
        Message2 q = new Message2("one.test.");
        while (dnsmasq.isAlive() && System.currentTimeMillis() < end && resolver().send(q) == q)
            Thread.sleep(100);
        assertTrue("dnsmasq is not running", dnsmasq.isAlive());
    }

    @AfterClass
    public static void stopDnsmasq() throws Exception {
        dnsmasq.destroy();
        dnsmasq.waitFor();
    }

    private static SimpleResolver resolver() {
        // A new resolver on every call keeps the tests from sharing resolver state.
        return new SimpleResolver("127.0.0.1", 512);
    }

    private static Message2 ask(String name) {
        Message2 query = new Message2(name);
        Message2 answer = resolver().send(query);
        assertNotSame("no answer for " + name, query, answer);
        return answer;
    }

    @Test
    public void nameWithTwoTxtRecordsGivesBoth() {
        List<String> comments = new ArrayList<String>(ask("two.test.").getComments());
        // The two records may come back in either order, so they are sorted before comparing.
        Collections.sort(comments);
        assertEquals(Arrays.asList(FIRST, SECOND), comments);
    }

    @Test
    public void nameWithoutTxtGivesNoComments() {
        // A name with only an address record gives null, not an empty list.
        assertNull(ask("none.test.").getComments());
    }

    @Test
    public void nameWithoutTrailingDotIsAskedFromTheRoot() {
        // The name lacks the final dot yet still resolves as one.test, so it is taken as absolute
        // rather than relative to any search domain.
        assertEquals(Arrays.asList("only"), ask("one.test").getComments());
    }
}
