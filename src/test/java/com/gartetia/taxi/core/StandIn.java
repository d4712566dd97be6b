package com.gartetia.taxi.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Runs the service's stand-in (stubs/StubService.java) as a process, one per JVM, and keeps the
 * replies it serves in its data folder. The process is held in the system properties, which every
 * Robolectric sandbox shares.
 */
public final class StandIn {
	private static final String PROCESS = "standin.process";
	private static final String DATA = "standin.data";

	private StandIn() {
	}

	/** Starts the stand-in on a fresh data folder for tests, unless it runs already. */
	public static synchronized Path start() throws IOException {
		Object data = System.getProperties().get(DATA);
		return start(data != null ? (Path) data : Files.createTempDirectory("standin"));
	}

	public static synchronized Path start(Path data) throws IOException {
		if (System.getProperties().get(PROCESS) != null) {
			return (Path) System.getProperties().get(DATA);
		}
		if (listening(443)) {
			throw new IllegalStateException("127.0.0.1:443 is taken: stop the other stand-in first");
		}
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		Process process = new ProcessBuilder(java, "stubs/StubService.java", data.toString(), "target/stub")
				.redirectErrorStream(true).start();
		// Its output (a line per request) goes through this JVM's own System.out.
		Thread pump = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(),
					StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					System.out.println("[stand-in] " + line);
				}
			} catch (IOException e) {
				// the process has ended
			}
		});
		pump.setDaemon(true);
		pump.start();
		System.getProperties().put(PROCESS, process);
		System.getProperties().put(DATA, data);
		long end = System.currentTimeMillis() + 60000;
		while (!(listening(443) && listening(80))) {
			if (!process.isAlive() || System.currentTimeMillis() > end) {
				stop();
				throw new IllegalStateException("the stand-in did not start");
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		return data;
	}

	/** Stops the stand-in; the next start serves the same data folder. */
	public static synchronized void stop() {
		Process process = (Process) System.getProperties().remove(PROCESS);
		if (process != null) {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Keeps a reply for a posted type (or, for a call that posts none, a path). */
	public static void reply(String key, String body) throws IOException {
		File file = replyFile(key);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	/** Where the stand-in looks for the reply kept under a type, or under a path (with a slash). */
	public static File replyFile(String key) throws IOException {
		return start().resolve(key.contains("/") ? key : key + ".json").toFile();
	}

	private static boolean listening(int port) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
