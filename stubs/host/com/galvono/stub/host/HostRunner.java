/*
 * Host runner (not a test): plays Android's part for a command-line run of the app under Robolectric.
 * It starts the stand-in backend on the port that the app's settings name, then runs LaunchApp.
 * Run: mvn -q -B test-compile exec:java   (see README)
 */
package com.galvono.stub.host;

import com.galvono.stub.backend.StubBackend;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class HostRunner {
    public static void main(String[] args) throws Exception {
        StubBackend backend = StubBackend.startOnAppPort(new File(args.length > 0 ? args[0] : "stubs/backend-data.json"));
        System.out.println("HostRunner: stand-in backend at " + backend.baseUrl());
        if (System.getProperty("stubs.offers") == null) {
            System.setProperty("stubs.offers", "stubs/offers.json");   // the offer-wall SDKs' sample offers
        }
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        backend.stop();
        System.out.println("HostRunner: " + (result.wasSuccessful() ? "done" : "failed"));
        // Robolectric's main thread is not a daemon: exit, or exec:java waits forever.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
