package obfuscated;

public class PlaceholderRequest extends BaseRequest {}
