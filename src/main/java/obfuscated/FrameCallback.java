/*
 * Single-method callback that receives three int values for each frame.
 */
package obfuscated;

public interface FrameCallback {
    void onFrame(int i, int i2, int i3);
}
