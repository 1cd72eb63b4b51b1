/*
 * Helpers for tests that reach the build's server. await blocks until a TCP connection to port 443
 * succeeds, and serverLog returns what the server's log gained since a length recorded earlier.
 */
package jp.co.cyrenia.artist.uverworld;

import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Waits until the stand-in server that the build starts (stubs/StubServer.java) answers; reads its log. */
public final class StubServerAddress {

	private StubServerAddress() {
	}

	public static void await() throws Exception {
		// The address is the first whitespace-separated field on the first line of stubs/hosts.
		String address = Files.readAllLines(Paths.get("stubs", "hosts")).get(0).trim().split("\\s+")[0];
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress(address, 443), 1000);
				return;
			} catch (java.io.IOException e) {
				// After one minute of one-second connect attempts, 200 ms apart, the last connect
				// error is rethrown.
				if (System.currentTimeMillis() > deadline) throw e;
				Thread.sleep(200);
			}
		}
	}

	/** What the server has logged from the given length of target/stub-server.log on. */
	public static String serverLog(long from) throws Exception {
		try (RandomAccessFile log = new RandomAccessFile("target/stub-server.log", "r")) {
			byte[] b = new byte[(int) (log.length() - from)];
			log.seek(from);
			log.readFully(b);
			return new String(b, StandardCharsets.UTF_8);
		}
	}
}
