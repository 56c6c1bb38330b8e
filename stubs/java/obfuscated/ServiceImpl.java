// Stand-in for the datatransport classes that the copies ContextBoundFactory (backend registry), ServiceFactory (event
// store) and the factories of ServiceComponent create under this one name (ServiceComponent is not created by the app).
package obfuscated;

import android.content.Context;

/**
 * Holds what it was created from; nothing else of it is called.
 */
public class ServiceImpl implements TaskManager, CloseableResource, SystemTimer, SerializationUtils, CollectionDismantler,
        CommandExecutor, ExecutionSerializer {
    public Context context;
    public DependencyBundle dependencies;
    public Clock wallClock;
    public Clock uptimeClock;
    public SystemClock3 config;
    public SystemTimer schema;
    public Object[] parts;

    public ServiceImpl(Context context, DependencyBundle dependencies) {
        this.context = context;
        this.dependencies = dependencies;
    }

    public ServiceImpl(Clock wallClock, Clock uptimeClock, SystemClock3 config, SystemTimer schema) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.config = config;
        this.schema = schema;
    }

    /**
     * Created by the other datatransport factories from their providers' values.
     */
    public ServiceImpl(Object... parts) {
        this.parts = parts;
    }

    @Override
    public void close() {
    }
}
