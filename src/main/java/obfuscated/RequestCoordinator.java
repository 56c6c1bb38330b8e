package obfuscated;

/**
 * Runs a thumb request and a full request together. Both fields must be set before any method here
 * is called, since none checks them for null.
 */
public class RequestCoordinator implements vy {
    public vy thumb;
    public vy full;
    public RequestCoordinator parent;

    public RequestCoordinator(RequestCoordinator parent) {
        this.parent = parent;
    }

    public boolean canSetImage(vy request) {
        // Only the full request may set its resource, and only while none is set yet.
        boolean ret = parent == null || parent.canSetImage(this);
        return ret && request.equals(full) && !isAnyResourceSet();
    }

    /**
     * The full request may always notify, and the thumb only while full.c() is false. Either case
     * also needs the parent to allow this coordinator.
     */
    public boolean canNotifyStatusChanged(vy request) {
        boolean ret = parent == null || parent.canNotifyStatusChanged(this);
        return ret && (request.equals(full) || !full.c());
    }

    @Override
    public void begin() {
        if (!thumb.isRunning()) {
            thumb.begin();
        }
        if (!full.isRunning()) {
            full.begin();
        }
    }

    @Override
    public void a() {
        full.a();
        thumb.a();
    }

    @Override
    public void clear() {
        thumb.clear();
        full.clear();
    }

    @Override
    public boolean isRunning() {
        // Running and cancelled state follow the full request only.
        return full.isRunning();
    }

    @Override
    public boolean c() {
        return full.c() || thumb.c();
    }

    @Override
    public boolean isCancelled() {
        return full.isCancelled();
    }

    @Override
    public boolean d() {
        return full.d() || thumb.d();
    }

    @Override
    public void b() {
        full.b();
        thumb.b();
    }

    public void onRequestSuccess(vy request) {
        // A thumb success is not passed to the parent.
        if (request.equals(thumb)) {
            return;
        }

        if (parent != null) {
            parent.onRequestSuccess(this);
        }

        // Clear the thumb unless it has finished too.
        if (!thumb.d()) {
            thumb.clear();
        }
    }

    public boolean isAnyResourceSet() {
        // True if this coordinator or any ancestor reports c().
        return (parent != null && parent.isAnyResourceSet()) || c();
    }
}
