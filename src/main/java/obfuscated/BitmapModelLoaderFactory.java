package obfuscated;

public class BitmapModelLoaderFactory implements ModelLoaderFactory {
    @Override
    public LoadData buildLoader(Object model, int width, int height) {
        // Width and height are ignored. model must be a GifDecoderInput or the cast throws.
        GifDecoderInput imageModel = (GifDecoderInput) model;
        return new WrappedModelLoader(imageModel);
    }

    /**
     * Loader that returns the model itself, so cancel and releaseData have nothing to do. Its id
     * is the model's current frame index as a string.
     */
    public static class WrappedModelLoader implements LoadData {
        public final GifDecoderInput model;

        public WrappedModelLoader(GifDecoderInput model) {
            this.model = model;
        }


        @Override
        public void cancel() {
        }

        @Override
        public Object loadData(LoadPriority priority) {
            return this.model;
        }

        @Override
        public void releaseData() {
        }

        @Override
        public String getId() {
            return String.valueOf(this.model.framePointer);
        }
    }
}
