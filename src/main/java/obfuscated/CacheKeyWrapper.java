/*
 * Wraps LoaderOptions as a cache key whose equality and hash come entirely from those options.
 * getKeyData exposes the descriptor's key as a DataKey.
 */
package obfuscated;

public class CacheKeyWrapper implements Nameable{

	public LoaderOptions options;

	public CacheKeyWrapper(LoaderOptions options) {
		this.options = options;
		LoaderConfig config = options.descriptor.config;
	}

	public DataKey getKeyData() {
		return DataKey.of(this.options.descriptor.key);
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof CacheKeyWrapper)) {
			return false;
		}
		CacheKeyWrapper that = (CacheKeyWrapper) object;
		return options.equals(that.options);
	}
	@Override
	public int hashCode() {
		return options.hashCode();
	}
}
