package obfuscated;

/**
 * Runs a thumb request and a full request together. Both fields must be set before any method here
 * is called, since none checks them for null.
 */
public class RequestCoordinator implements Request {
    public Request thumb;
    public Request full;
    public RequestCoordinator parent;

    public RequestCoordinator(RequestCoordinator parent) {
        this.parent = parent;
    }

    public boolean canSetImage(Request request) {
        // The full request may always set its resource, the thumb only while full has none.
        boolean ret = parent == null || parent.canSetImage(this);
        return ret && (request.equals(full) || !full.isResourceSet());
    }

    /**
     * The full request may always notify, and the thumb only while full.isResourceSet() is false. Either case
     * also needs the parent to allow this coordinator.
     */
    public boolean canNotifyStatusChanged(Request request) {
        boolean ret = parent == null || parent.canNotifyStatusChanged(this);
        return ret && (request.equals(full) || !full.isResourceSet());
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
    public void pause() {
        full.pause();
        thumb.pause();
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
    public boolean isResourceSet() {
        return full.isResourceSet() || thumb.isResourceSet();
    }

    @Override
    public boolean isCancelled() {
        return full.isCancelled();
    }

    @Override
    public boolean isComplete() {
        return full.isComplete() || thumb.isComplete();
    }

    @Override
    public void recycle() {
        full.recycle();
        thumb.recycle();
    }

    public void onRequestSuccess(Request request) {
        // A thumb success is not passed to the parent.
        if (request.equals(thumb)) {
            return;
        }

        if (parent != null) {
            parent.onRequestSuccess(this);
        }

        // Clear the thumb unless it has finished too.
        if (!thumb.isComplete()) {
            thumb.clear();
        }
    }

    public boolean isAnyResourceSet() {
        // True if this coordinator or any ancestor reports isResourceSet().
        return (parent != null && parent.isAnyResourceSet()) || isResourceSet();
    }
}
