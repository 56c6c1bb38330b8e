// Stand-in for fragment's DefaultSpecialEffectsController (package-private in the served library),
// which the runnable copies in obfuscated (ItemsRunnable, RectRunnable) take as their owner under
// its R8 name ld and do not use.
package obfuscated;

/**
 * The controller that runs a container's fragment transitions.
 */
public class DefaultSpecialEffectsController {
}
