package obfuscated;

public class ModelTarget extends DrawableResource<ModelWrapper> {

    public final BitmapPool callback;

    public ModelTarget(ModelWrapper view, BitmapPool callback) {
        super(view);
        this.callback = callback;
    }

    @Override
    public int getProgress() {
        // The reported size comes from the wrapped payload value.
        return Trace.sizeOf(drawable.payload.value);
    }

    @Override
    public void refresh() {
        // Hands the payload value back to the pool.
        callback.put(drawable.payload.value);
    }
}
