package obfuscated;

public abstract class ViewModelBinder {
    /**
     * vmOwner must implement both zf and ng. Its view model store is passed along with it.
     */
    public static <T extends zf & ng> ViewModelBinder of(T vmOwner) {
        return new rg(vmOwner, vmOwner.getViewModelStore());
    }
}
