/*
 * Starts the school server from stubs/SchoolServer.java in its own JVM and waits until it accepts
 * connections, so tests can reach it at the app's own URL. A server that is still running is
 * reused, and stop ends it, after which the next start launches a new one.
 */
package xyz.valrania;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Path;

import xyz.valrania.Scrape.Downloader;

/** Runs the stand-in for the school's site, stubs/SchoolServer.java, at the port that jecna.url names. */
public final class StandIn {
    private static Process server;

    public static synchronized void start() throws Exception {
        if (server != null && server.isAlive()) return;
        // The port comes from Downloader.JECNA_URL, so the app and the server always use the same
        // one.
        int port = URI.create(Downloader.JECNA_URL).getPort();
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/SchoolServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Tries a TCP connection every 100 ms, for up to 60 s.
        for (long end = System.currentTimeMillis() + 60_000; ; Thread.sleep(100)) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception notYet) {
                // A server that has already exited fails at once instead of waiting out the full
                // 60 s.
                if (!server.isAlive() || System.currentTimeMillis() > end) throw new IllegalStateException("the stand-in did not start", notYet);
            }
        }
    }

    public static synchronized void stop() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }
}
