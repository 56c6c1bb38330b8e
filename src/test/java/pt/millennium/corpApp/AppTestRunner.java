package pt.millennium.corpApp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the app's host, with the two classes that declare native methods left uninstrumented, so that
 * their System.loadLibrary calls load the JNI stand-ins (target/native) and their natives reach them.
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
}
