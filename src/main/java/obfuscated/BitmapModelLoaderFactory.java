package obfuscated;

public class BitmapModelLoaderFactory implements ModelLoaderFactory {
    @Override
    public LoadData buildLoader(Object model, int width, int height) {
        // Width and height are ignored. model must be an ImageModel or the cast throws.
        ImageModel imageModel = (ImageModel) model;
        return new WrappedModelLoader(imageModel);
    }

    /**
     * Loader that returns the model itself, so cancel and releaseData have nothing to do. Its id
     * is the model's id as a string.
     */
    public static class WrappedModelLoader implements LoadData {
        public final ImageModel model;

        public WrappedModelLoader(ImageModel model) {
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
            return String.valueOf(this.model.id);
        }
    }
}
