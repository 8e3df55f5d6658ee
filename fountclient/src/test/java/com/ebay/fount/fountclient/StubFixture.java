/*
 * Shared test setup: starts the stub services over HTTPS from the data files under ../stubs/data,
 * points the staging config endpoint and the QA esams URI at the stub's port, and writes a minimal
 * identity file for an application.
 */
package com.ebay.fount.fountclient;

import com.ebay.fount.fountclient.config.EsamsClientConfig;
import com.ebay.fount.fountclient.config.FountClientConfig;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;

import stubs.services.StubServices;

/**
 * Starts the stub services on a free port and points the staging endpoints at them.
 */
public final class StubFixture {

	public static final File DSC = new File("../stubs/data/dsc.json");
	public static final File KEYS = new File("../stubs/data/secretkeys.properties");

	private StubFixture() {
	}

	public static HttpsServer start(File dsc) throws Exception {
		// Port 0 lets the system pick a free port, which pointAt reads back from the server
		// address.
		return StubServices.start(0, dsc, KEYS);
	}

	public static void pointAt(HttpsServer server) {
		int port = server.getAddress().getPort();
		// Changes shared config instances, so it affects every client built afterwards in the same
		// JVM.
		FountClientConfig.getInstance().setFountEndpointStaging("localhost:" + port + "/svc/v1");
		EsamsClientConfig.getInstance().setEsamsUriQA("https://localhost:" + port + "/ws/spf/");
	}

	/** A folder holding APP.xml for the application. */
	public static String identityDir(String app) throws Exception {
		File dir = Files.createTempDirectory("identities").toFile();
		// The file is named after the application, as the builder's identity folder expects.
		Files.write(new File(dir, app + ".xml").toPath(), ("<identity app=\"" + app + "\"/>").getBytes());
		return dir.getPath();
	}
}
