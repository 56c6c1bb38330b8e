package obfuscated;

public class MessageLiteDefault extends FragmentManagerCompat {
}
