package com.valdezo.app;

import com.valdezo.stub.StubServer;

/**
 * Starts the stub back-end once, on a free port of this machine, and points the app at it
 * before any screen loads Constants.
 */
public final class StubBackend {
	public static final StubServer SERVER = start();

	private static StubServer start() {
		StubServer server = StubServer.start(0);
		String base = "http://127.0.0.1:" + server.port() + "/";
		System.setProperty("service.url", base);
		System.setProperty("upmp.trade.url", base + "gateway/trade");
		return server;
	}

	private StubBackend() {
	}
}
