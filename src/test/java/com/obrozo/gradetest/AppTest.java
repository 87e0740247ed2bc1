package com.obrozo.gradetest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import stubserver.StubServer;

/** Base of the app's tests: the real App from the manifest, against a freshly seeded backend. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startApp() throws Exception {
        server = TestEnv.server();
        TestEnv.freshProcess();
    }

    @After
    public void endApp() throws Exception {
        TestEnv.endProcess();
    }
}
