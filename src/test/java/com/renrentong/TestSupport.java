/*
 * Test helpers that share one static server Process. startServer launches stubs/server.py with
 * python3 and blocks until its first output line reports listening; stopServer kills it. signIn
 * copies a user's fields from the data file into MyKidApplication, get reads the server with the
 * session token, and await turns the main looper while polling a condition. Tests call startAs or
 * startServer before building an activity and stopServer after, since each start overwrites the
 * one held handle.
 */
package com.renrentong;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Starts the stub server (stubs/server.py) on a data file, signs in as one of its users the way a
 * login fills the session, and waits for the network answers on the main looper.
 */
public final class TestSupport {
	/** The data the tests run the server on. */
	public static final String DATA = "src/test/resources/data.json";
	/**
	 * Only the latest process is kept; a second start without a stop leaves the earlier one
	 * running and out of reach here.
	 */
	private static Process server;

	private TestSupport() {
	}

	/** Starts the server on a free port and points the app's server address at it. */
	public static void startServer(String dataFile) throws Exception {
		int port;
		// Port 0 asks the OS for a free port, and the socket is closed at once so the server can
		// bind that same port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		startServer(dataFile, port);
		StaticData.BASE_URL = "http://127.0.0.1:" + port + "/";
	}

	public static void startServer(String dataFile, int port) throws Exception {
		ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server.py", dataFile, "--port",
				String.valueOf(port));
		// Errors are merged into standard output, so a crash message becomes the line read below
		// and shows in the exception.
		builder.redirectErrorStream(true);
		server = builder.start();
		// readLine blocks until the server prints a line or exits; null means it ended with no
		// output.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream(),
				StandardCharsets.UTF_8)).readLine();
		if (line == null || !line.contains("listening")) {
			throw new IllegalStateException("stub server did not start: " + line);
		}
	}

	public static void stopServer() {
		if (server != null) {
			server.destroy();
		}
	}

	/** Starts the server on DATA and signs in as its user with this id. */
	public static void startAs(long userId) throws Exception {
		startServer(DATA);
		signIn(DATA, userId);
	}

	/** Reads an address of the server as the signed-in user, to see what it has stored. */
	public static JsonObject get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(StaticData.BASE_URL + path).openConnection();
		// The header is "Token" followed directly by the token, with no space between them.
		connection.setRequestProperty("Authorization", "Token" + StaticData.token);
		try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	/** Fills the session from the data file's user with this id. */
	public static void signIn(String dataFile, long userId) throws Exception {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataFile).toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Each user object needs id, groupId, type, token, schoolId and className; a missing one
		// makes get return null and the read after it throw.
		for (JsonElement element : data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (user.get("id").getAsLong() == userId) {
				MyKidApplication app = (MyKidApplication) RuntimeEnvironment.getApplication();
				app.setUser(new User(userId, user.get("groupId").getAsLong()));
				app.setUserType(user.get("type").getAsString());
				app.setToken(user.get("token").getAsString());
				app.setSchoolId(user.get("schoolId").getAsLong());
				app.setClassName(user.get("className").getAsString());
				return;
			}
		}
		throw new IllegalArgumentException("no user " + userId + " in " + dataFile);
	}

	/** Runs the main looper until the condition holds or about ten seconds have passed. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		// 200 rounds with a 50 ms sleep give the ten seconds; the condition is checked after each
		// idle, so one that already holds returns at once.
		for (int i = 0; i < 200; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
