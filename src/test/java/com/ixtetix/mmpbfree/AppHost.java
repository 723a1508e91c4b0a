/*
 * Lets Robolectric tests reach a real local stub server and run app code that expects device-side
 * setup. startServer takes the port from the app's server_url resource and reuses a server already
 * listening there. Otherwise it launches stubs/server/LottoServer.java as a child java process and
 * polls the port until it accepts connections. stopServer kills every such child. initProviders
 * and waitFor both drain the paused main looper through idle, which is how callbacks posted by the
 * app's threads get run.
 */
package com.ixtetix.mmpbfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.FirebaseApp;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part that Robolectric leaves out: the stub server the app's settings point at,
 * the providers a device would run (Firebase, WorkManager), and waiting for the app's own
 * background threads.
 */
final class AppHost {
    /**
     * The process this copy of the class launched, destroyed by the shutdown hook at JVM exit;
     * stopServer sets it back to null.
     */
    private static Process server;
    /**
     * Shared by startServer and serverUp, so it must be assigned before the first probe.
     */
    private static int port;

    private AppHost() {
    }

    /**
     * Starts stubs/server once per JVM on the port of the app's server_url setting. Call it from
     * a test or @Before (it reads the app's resources).
     */
    static synchronized void startServer() throws Exception {
        // The port is read on every call, so a fresh sandbox copy of this class, whose static
        // field starts at 0, still probes the right port.
        port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        // A server that is already listening, started by an earlier test or another sandbox, is
        // reused instead of being started a second time.
        if (serverUp()) {
            return;
        }
        // Uses the launcher of the JDK running the tests; the relative source path resolves
        // against the working directory.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Output is discarded, so an unread pipe can never fill up and block the child.
        server = new ProcessBuilder(java, "stubs/server/LottoServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        // Sixty-second deadline, polled every 100 ms. A child that has already exited fails at
        // once instead of waiting the full minute.
        long end = System.currentTimeMillis() + 60000;
        while (!serverUp()) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                throw new IllegalStateException("stub server did not start");
            }
            Thread.sleep(100);
        }
    }

    /** Stops the server, also one started from another Robolectric sandbox (its own copy of this class). */
    static synchronized void stopServer() throws Exception {
        // Children are found by command line rather than through the static field, so a server
        // launched by another sandbox's copy is killed too. Joining onExit means the server is
        // down before this returns, and the next fetch sees the failure.
        ProcessHandle.current().children()
                .filter(p -> p.info().commandLine().orElse("").contains("LottoServer.java"))
                .forEach(p -> {
                    p.destroy();
                    p.onExit().join();
                });
        server = null;
    }

    /**
     * Any failure to connect within 200 ms, whether refused or timed out, counts as down.
     */
    private static boolean serverUp() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** What FirebaseInitProvider and androidx.startup would do on a device. */
    static void initProviders(Context context) {
        // Initializing only when no app exists keeps repeated calls in one process from
        // registering the default app twice.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
        // Both executors run tasks inline, so WorkManager work runs synchronously on the caller's
        // thread.
        Configuration config = new Configuration.Builder()
                .setExecutor(Runnable::run)
                .setTaskExecutor(Runnable::run)
                .setDefaultProcessName(context.getPackageName())
                .build();
        // setDelegate makes this instance the one that WorkManager hands to the app.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        idle();
    }

    /**
     * Runs every task currently due on the main looper, which Robolectric keeps paused.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's fetch threads post to it). */
    static void waitFor(BooleanSupplier condition) {
        // Each pass idles before it tests the condition, so results posted by the app's fetch
        // threads get run. The deadline is 20 seconds with 20 ms sleeps, and an interrupt becomes
        // a test failure.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
