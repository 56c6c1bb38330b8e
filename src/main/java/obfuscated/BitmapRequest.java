/*
 * The constructor builds a Bitmap request for the GifDecoderInput model with a frame decoder, no
 * memory cache, immediate priority and a fixed size, plus a handler on the main looper. While
 * isRunning is true and no load is pending, startLoad reads the current frame's delay, advances
 * the model and loads into a new BitmapTarget under a fresh UniqueKey. The target posts message 1
 * for its due time. The handler then makes it current, tells the listener, posts message 2 to
 * release the previous target and starts the next load. clear ends this cycle.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.util.Util;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Loads the frames of a GifDecoderInput one at a time and hands each to the listener on the main
 * thread at that frame's scheduled time.
 */
public class BitmapRequest {
   public final Listener callback;
   /**
    * Set by clear; once true, each frame that arrives is released through message 2 instead of
    * being shown.
    */
   public boolean isCleared;
   /**
    * True from the start of a load until the handler accepts its frame, so startLoad never has two
    * loads in flight.
    */
   public boolean isLoading;
   public boolean isRunning;
   public final Handler handler;
   public final GifDecoderInput model;
   /**
    * The target whose bitmap was last handed to the listener; its request is released when a newer
    * frame replaces it or on clear.
    */
   public BitmapTarget currentTarget;
   public RequestBuilder<GifDecoderInput, GifDecoderInput, Bitmap, Bitmap> requestBuilder;

   public BitmapRequest(Context context, Listener callback, GifDecoderInput model, int width, int height) {
      BitmapPool bitmapPool = ImageLoader.get(context).bitmapPool;
      GifFrameResourceDecoder frameDecoder = new GifFrameResourceDecoder(bitmapPool);
      BitmapModelLoaderFactory loaderFactory = new BitmapModelLoaderFactory();
      Encoder encoder = TransitionSupplier.get();
      RequestManager.RequestSetup setup = ImageLoader.with(context).using(loaderFactory, GifDecoderInput.class);
      // A null model leaves the builder's model class null.
      Class modelClass = model != null ? GifDecoderInput.class : null;
      RequestManager.OptionsApplier tracker = RequestManager.getRequestTracker(setup.requestManager);
      RequestManager requestManager = setup.requestManager;
      RequestBuilder builder = new ResourceRequestBuilder<>(requestManager.context, requestManager.imageLoader, modelClass, setup.loader, setup.dataClass, Bitmap.class, requestManager.tracker, requestManager.lifecycle, RequestManager.getRequestTracker(requestManager));
      tracker.apply(builder);
      builder.load(model);

      // When the builder has no options object, the encoder is not applied.
      ModelOptions options = builder.options;
      if (options != null) {
         options.encoder = encoder;
      }

      builder.decoder(frameDecoder);
      builder.skipMemoryCache(true);
      builder.priority(LoadPriority.IMMEDIATE);
      builder.size(width, height);
      this.isRunning = false;
      this.isLoading = false;
      Handler mainHandler = new Handler(Looper.getMainLooper(), new MainThreadCallback());
      this.requestBuilder = builder;

      this.callback = callback;
      this.model = model;
      this.handler = mainHandler;
   }

   public void applyTransformation(Transformation2<Bitmap> transformation) {
      if (transformation == null) {
         throw new NullPointerException("Transformation must not be null");
      } else {
         // The builder is replaced, so the transformation affects only loads started after this
         // call.
         requestBuilder = requestBuilder.transform(new Transformation2[] {transformation});
      }
   }

   public interface Listener {
   }

   /**
    * Equality rests on a random UUID alone, so each load's signature differs from every other;
    * updateDigest throws, so this key cannot be used where a digest is computed.
    */
   public static class UniqueKey implements CacheKey {
      public final UUID uniqueId;

      public UniqueKey(){
         UUID uuid = UUID.randomUUID();
         this.uniqueId = uuid;
      }

      @Override
      public void updateDigest(MessageDigest digest) {
         throw new UnsupportedOperationException("Not implemented");
      }

      @Override
      public boolean equals(Object other) {
         if (!(other instanceof UniqueKey)) {
            return false;
         } else {
            return ((UniqueKey)other).uniqueId.equals(this.uniqueId);
         }
      }

      @Override
      public int hashCode() {
         return this.uniqueId.hashCode();
      }
   }

   public static class BitmapTarget extends SizedTarget<Bitmap> {
      public Bitmap bitmap;
      public final Handler handler;
      public final int size;
      public final long targetTime;

      public BitmapTarget(Handler handler, int size, long targetTime) {
         this.handler = handler;
         this.size = size;
         this.targetTime = targetTime;
      }

      @Override
      public void onResourceReady(Bitmap resource, Matcher matcher) {
         this.bitmap = (Bitmap)resource;
         // sendMessageAtTime uses the uptime clock, the same base as SystemClock.uptimeMillis in
         // startLoad, so the frame is delivered at its scheduled moment.
         Message message = this.handler.obtainMessage(1, this);
         this.handler.sendMessageAtTime(message, this.targetTime);
      }
   }

   public class MainThreadCallback implements Handler.Callback {
      public MainThreadCallback(){
      }

      @Override
      public boolean handleMessage(Message message) {
         boolean handled = false;
         switch (message.what) {
            case 1:
               BitmapTarget target = (BitmapTarget)message.obj;
               // After clear, a frame that was still loading is released at once and is never
               // shown.
               if (BitmapRequest.this.isCleared) {
                  Message clearMessage = BitmapRequest.this.handler.obtainMessage(2, target);
                  clearMessage.sendToTarget();
               } else {
                  BitmapTarget previousTarget = BitmapRequest.this.currentTarget;
                  BitmapRequest.this.currentTarget = target;
                  Listener listener = BitmapRequest.this.callback;
                  // The field named size holds the model's frame pointer, read after advance in
                  // startLoad, and is used here as the frame index.
                  int frameIndex = target.size;
                  ((GifDrawable)listener).onFrameReady(frameIndex);
                  if (previousTarget != null) {
                     Message clearMessage = BitmapRequest.this.handler.obtainMessage(2, previousTarget);
                     clearMessage.sendToTarget();
                  }

                  // handled is still false at this point, so this resets isLoading and lets
                  // startLoad begin the next frame.
                  BitmapRequest.this.isLoading = handled;
                  BitmapRequest.this.startLoad();
               }

               handled = true;
               break;
            case 2:
               BitmapTarget staleTarget = (BitmapTarget)message.obj;
               // Request clearing must run on the main thread; this handler runs on the main
               // looper.
               Util.assertMainThread();
               Request request = staleTarget.getRequest();
               if (request != null) {
                  request.clear();
                  staleTarget.setRequest((Request)null);
               }
         }

         // Returns true only for message 1; message 2 does its work but returns false.
         return handled;
      }
   }

   public final void startLoad() {
      if (this.isRunning) {
         if (!this.isLoading) {
            this.isLoading = true;
            long uptime = SystemClock.uptimeMillis();
            GifDecoderInput current = this.model;
            int framePointer;
            int delay;
            // With no frames or a negative pointer the delay is -1, so the message is due right
            // away. Example: uptime 5000 and delay 100 give a target time of 5100.
            if (current.header.frameCount > 0 && (framePointer = current.framePointer) >= 0) {
               delay = current.getDelay(framePointer);
            } else {
               delay = -1;
            }
            long targetTime = uptime + delay;
            // The delay is read before advancing, so it belongs to the frame being left; the
            // target then records the pointer after the move.
            this.model.advance();
            BitmapTarget target = new BitmapTarget(this.handler, this.model.framePointer, targetTime);
            // A new UniqueKey on each load gives each frame its own distinct signature.
            this.requestBuilder.signature(new UniqueKey()).into(target);
         }
      }
   }

   /**
    * Clearing isRunning stops further startLoad calls, and isCleared makes frames still in flight
    * get released when they arrive.
    */
   public void clear() {
      this.isRunning = false;
      BitmapTarget target = this.currentTarget;
      if (target != null) {
         Util.assertMainThread();
         Request request = target.getRequest();
         if (request != null) {
            request.clear();
            target.setRequest((Request)null);
         }

         this.currentTarget = null;
      }

      this.isCleared = true;
   }
}
