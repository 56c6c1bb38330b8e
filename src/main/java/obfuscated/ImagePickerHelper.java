package obfuscated;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Picks a picture for an account (EditAccountFragment): a chooser between the gallery and the
 * camera. The camera writes its photo into one fixed file of the app's cache (getImageFile), shared
 * through the app's FileProvider ("&lt;package&gt;.fileprovider"); a gallery pick comes back as the
 * result's data URI and leaves that file empty.
 */
public final class ImagePickerHelper {
    public static final ImagePickerHelper INSTANCE = new ImagePickerHelper();

    private ImagePickerHelper() {
    }

    /** The file the camera photo is written to (and a gallery pick is copied into). */
    public File getImageFile(Context context) {
        File directory = new File(context.getCacheDir(), "images");
        directory.mkdirs();
        return new File(directory, "account_image.jpeg");
    }

    /** A chooser for a gallery image, offering the camera as well. */
    public Intent createImageSourceIntent(Context context) {
        File imageFile = getImageFile(context);
        // An old photo would be taken for a new camera result, so the file starts empty.
        imageFile.delete();
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(galleryIntent, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { cameraIntent });
        return chooser;
    }
}
