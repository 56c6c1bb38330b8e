package pt.millennium.corpApp;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host, as a device would start it: the Android keystore provider is installed before
 * the Application is created (standin.keystore.AndroidKeyStoreStandIn), and the two classes that declare native
 * methods stay uninstrumented, so that their System.loadLibrary calls load the JNI stand-ins (target/native).
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotInstrumentClass("wit.android.bcpBankingApp.core.ApplicationManager")
                .doNotInstrumentClass("sibs.connector.core.ConnectorHandler")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // this already runs on the sandbox's main thread
        sandbox.getRobolectricClassLoader().loadClass("standin.keystore.AndroidKeyStoreStandIn")
                .getMethod("install").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
