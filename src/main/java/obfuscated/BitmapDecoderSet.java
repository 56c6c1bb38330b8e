/*
 * Bundles the four codecs for loading bitmaps from file descriptors: a stream-backed file decoder,
 * a descriptor decoder, a bitmap encoder and a source encoder. All four are built once in the
 * constructor and handed out unchanged by the StorageProvider getters.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * A {@link StorageProvider} that supplies the decoders and encoders for
 * {@link Bitmap Bitmaps} loaded from {@link ParcelFileDescriptor ParcelFileDescriptors}
 * using a {@link BitmapPool}.
 * @see FileBitmapDecoder
 * @see DescriptorBitmapDecoder
 */
public class BitmapDecoderSet implements StorageProvider<ParcelFileDescriptor, Bitmap> {
  public final ResourceDecoder<File, Bitmap> fileDecoder;
  public final DescriptorBitmapDecoder descriptorDecoder;
  public final BitmapEncoder bitmapEncoder;
  public final Encoder<ParcelFileDescriptor> sourceEncoder;

  public BitmapDecoderSet(BitmapPool bitmapPool, ArrayPool arrayPool) {
    // The FileBitmapDecoder is wrapped in StreamResourceDecoder and is given the same bitmapPool
    // and arrayPool as the descriptor decoder.
    fileDecoder = new StreamResourceDecoder<Bitmap>(new FileBitmapDecoder(bitmapPool, arrayPool));
    descriptorDecoder = new DescriptorBitmapDecoder(bitmapPool, arrayPool);
    bitmapEncoder = new BitmapEncoder();
    sourceEncoder = (Encoder<ParcelFileDescriptor>) TransitionSupplier.INSTANCE;
  }

  @Override
  public ResourceDecoder<File, Bitmap> getFileStore() {
    return fileDecoder;
  }

  @Override
  public Encoder<ParcelFileDescriptor> getInputStore() {
    return sourceEncoder;
  }

  @Override
  public ResourceEncoder<Bitmap> getResultStore() {
    return bitmapEncoder;
  }

  @Override
  public ResourceDecoder<ParcelFileDescriptor, Bitmap> getLookupStore() {
    // The lookup store decodes straight from a ParcelFileDescriptor, while the file store decodes
    // from a File.
    return descriptorDecoder;
  }
}
