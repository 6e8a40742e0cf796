package com.selmetec.dls;

import com.selmetec.dls.web.ServerAddress;

import dlsserver.StubServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the replacement server from stubs/ in-process and points the app at it through its one
 * server setting, as the start command does.
 */
public class ReplacementServer extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer();
        System.setProperty(ServerAddress.PROPERTY, server.start(0));
        // Set by the Android runtime on a device: the app's HTTP client copies the agent into
        // requests, and Retrofit hands results back on the main thread where it sees Dalvik.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Override
    protected void after() {
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }
}
