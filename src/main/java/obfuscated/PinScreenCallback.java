package obfuscated;

/**
 * Marker sub-interface of ScreenCallback that adds no members.
 */
public interface PinScreenCallback extends ScreenCallback
{

}
