/*
 * Stand-in for the app's web service (a replacement, not the real service): it serves HTTPS on
 * 127.0.0.1:443 and HTTP on 127.0.0.1:80 for every host in stubs/hosts, the hosts the code names.
 * The JVM that runs the app is pointed at it with -Djdk.net.hosts.file=stubs/hosts and trusts its
 * certificate through -Djavax.net.ssl.trustStore=<work>/trust.p12.
 *
 * A POSTed form is answered with the reply kept in the data folder for its "type" field
 * (<data>/<type>.json); a form without a type is answered with the file at its path. With no reply
 * kept it answers the service's failure, code 8001. A GET returns the file at its path (the APK).
 * A reply that cannot be read gives 500. Each request is printed.
 *
 * Run: java stubs/StubService.java [data folder, default stubs/data] [work folder, default target/stub]
 * The certificate is made with keytool at the first start, in the work folder; no key is committed.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubService {
	static final String PASSWORD = "changeit";
	static Path data;

	public static void main(String[] args) throws Exception {
		data = Paths.get(args.length > 0 ? args[0] : "stubs/data");
		Path work = Paths.get(args.length > 1 ? args[1] : "target/stub");
		Path keys = makeCertificate(work);

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keys.toFile())) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		for (HttpServer server : new HttpServer[] { https, http }) {
			server.createContext("/", StubService::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.out.println("stand-in: serving " + data.toAbsolutePath() + " on 127.0.0.1:443 and :80");
	}

	/** Makes the key pair and a trust store holding its certificate, once, with keytool. */
	static Path makeCertificate(Path work) throws Exception {
		Path keys = work.resolve("stub.p12");
		if (Files.exists(keys)) {
			return keys;
		}
		Files.createDirectories(work);
		StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
		for (String line : Files.readAllLines(Paths.get("stubs/hosts"))) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length > 1) {
				san.append(",dns:").append(parts[1]);
			}
		}
		Path cer = work.resolve("stub.cer");
		Path trust = work.resolve("trust.p12");
		Files.deleteIfExists(trust);
		keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
				"-keystore", keys.toString(), "-storepass", PASSWORD);
		keytool("-exportcert", "-alias", "stub", "-keystore", keys.toString(), "-storepass", PASSWORD,
				"-file", cer.toString());
		keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cer.toString(), "-storetype", "PKCS12",
				"-keystore", trust.toString(), "-storepass", PASSWORD);
		return keys;
	}

	static void keytool(String... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
		for (String a : args) {
			cmd.add(a);
		}
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + out);
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] body;
		String path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		String line = ex.getRequestMethod() + " " + host + path;
		try {
			byte[] request = ex.getRequestBody().readAllBytes();
			if ("GET".equals(ex.getRequestMethod())) {
				Path file = data.resolve(path.substring(1)).normalize();
				if (file.startsWith(data) && Files.isRegularFile(file)) {
					body = Files.readAllBytes(file);
				} else {
					status = 404;
					body = "not found".getBytes(StandardCharsets.UTF_8);
				}
			} else {
				Map<String, String> form = readForm(ex.getRequestHeaders().getFirst("Content-Type"), request);
				line += " " + form;
				String type = form.get("type");
				Path file = (type != null) ? data.resolve(type + ".json") : data.resolve(path.substring(1));
				if (Files.exists(file)) {
					body = Files.readAllBytes(file);
				} else {
					body = ("{\"code\":8001,\"error\":\"no reply kept for " + (type != null ? type : path) + "\"}")
							.getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (IOException e) {
			status = 500;
			body = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
		}
		System.out.println(line + " -> " + status);
		ex.getResponseHeaders().set("Content-Type", "GET".equals(ex.getRequestMethod())
				? "application/octet-stream" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The fields of a url-encoded or multipart form (file parts are shown by their file name). */
	static Map<String, String> readForm(String contentType, byte[] request) {
		Map<String, String> form = new LinkedHashMap<>();
		String text = new String(request, StandardCharsets.ISO_8859_1);
		if (contentType != null && contentType.startsWith("multipart/")) {
			Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?[^\\r]*\\r\\n(?:[^\\r]+\\r\\n)*\\r\\n(.*?)\\r\\n--",
					Pattern.DOTALL).matcher(text);
			while (m.find()) {
				String value = m.group(3) != null ? "file:" + m.group(3) : m.group(4);
				form.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else if (!text.isEmpty()) {
			for (String pair : new String(request, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
