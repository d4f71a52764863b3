package com.alvelix.client;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import agent.StandInAgent;
import app.beam.TransportSession;
import app.protocol.StreamListener;

import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Stream-screen tests' setup: a stand-in agent this phone is paired with, and StreamActivity started as WindowLauncher starts it. */
final class StreamRig {
    final StandInAgent agent;
    final String host = InetAddress.getLoopbackAddress().getHostAddress();
    ActivityController<StreamActivity> controller;

    StreamRig() throws Exception {
        File dir = Files.createTempDirectory("h8-test").toFile();
        agent = new StandInAgent(0, dir, new PrintStream(new ByteArrayOutputStream(), true));
        agent.start();
        // Pairs once, as the main screen would, so the app's AgentStore holds the agent's secret.
        App app = (App) RuntimeEnvironment.getApplication();
        StreamListener quiet = (StreamListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StreamListener.class}, (p, m, a) -> m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : null);
        TransportSession s = new TransportSession(host, agent.port(), app.agentStore, app.clientId, quiet);
        s.connect();
        await("pairing code", () -> agent.pairingCode() != null);
        s.sendPairingCode(agent.pairingCode());
        await("secret", () -> s.agentId != null && app.agentStore.secret(s.agentId) != null);
        s.close();
    }

    /** Starts the stream of window winId, or of display displayId when it is 0 or more. */
    StreamActivity open(long winId, long displayId, String title) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class);
        intent.putExtra("host", host).putExtra("port", agent.port()).putExtra("winId", winId)
                .putExtra("displayId", displayId).putExtra("title", title);
        controller = Robolectric.buildActivity(StreamActivity.class, intent).setup();
        StreamActivity a = controller.get();
        await("stream config", () -> a.getStreamReady() && a.streamInfo != null);
        return a;
    }

    StreamActivity openWindow() throws InterruptedException {
        return open(100, -1, "Finder \u2014 Downloads");
    }

    /** Runs the UI thread's queue until the condition holds (5 s at most). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for a line of the agent's log that contains text, running the UI queue meanwhile. */
    void awaitLog(String text) throws InterruptedException {
        await("agent log '" + text + "' in " + agent.log(), () -> agent.log().stream().anyMatch(l -> l.contains(text)));
    }

    int count(String text) {
        return (int) agent.log().stream().filter(l -> l.contains(text)).count();
    }

    void close() throws Exception {
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
        agent.close();
    }
}
