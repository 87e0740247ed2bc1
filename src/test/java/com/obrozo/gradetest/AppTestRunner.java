package com.obrozo.gradetest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner, which creates each test's App in the class loader the tests share: right
 * before that, the instances App.onCreate installs once per process (the default EventBus,
 * WorkManager) are cleared, as a new process would have them, even where a thread left over from
 * an earlier test has touched them since.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        setStatic(loader, "org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        setStatic(loader, "androidx.work.impl.WorkManagerImpl", "sDelegatedInstance", null);
        setStatic(loader, "androidx.work.impl.WorkManagerImpl", "sDefaultInstance", null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void setStatic(ClassLoader loader, String cls, String name, Object value) throws Exception {
        Field f = loader.loadClass(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
