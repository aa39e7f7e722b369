package com.alrorio.guangjieba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrorio.util.HttpUrl;

import example.deals.DealsServer;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/** Runs the app against the stand-in deals server of stubs/. */
final class Deals {

	/** Starts the stand-in server on a catalog file and points every URL of HttpUrl at it. */
	static DealsServer serve(String catalogFile) throws Exception {
		DealsServer server = new DealsServer(catalogFile);
		for (Field field : HttpUrl.class.getFields()) {
			String value = (String) field.get(null);
			if (value.startsWith("http://")) {
				URI uri = new URI(value);
				field.set(null, server.url() + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			}
		}
		return server;
	}

	/** As serve, on a catalog the test writes (org.json takes 'single' quotes too). */
	static DealsServer serveJson(String json) throws Exception {
		Path file = Files.createTempFile("deals", ".json");
		Files.write(file, json.getBytes(StandardCharsets.UTF_8));
		file.toFile().deleteOnExit();
		return serve(file.toString());
	}

	/** Runs the main looper until done holds, for up to ten seconds. */
	static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
