/*
 * A message with an int version (field 1) and a KeyUriMessage params (field 2), built in the style
 * of a protobuf-lite message. Its a method dispatches on the ordinal of the method enum it is
 * given. It hands out a shared default instance, a builder based on that instance and a lazily
 * created parser.
 */
package obfuscated;

/**
 * Message holding a version number and its parameters.
 */
public final class VersionedParams2 extends ld0<VersionedParams2, VersionedParams2.Builder> implements DetailContract {

	public static final int PARAMS_FIELD_NUMBER = 2;

	public static final int VERSION_FIELD_NUMBER = 1;

	/**
	 * Parameters.
	 */
	public KeyUriMessage params_;

	public final void setParamsValue(KeyUriMessage parameters) {
		if (parameters == null) {
			// A null value is rejected, so params_ is never set to null through this path.
			throw new NullPointerException();
		}
		this.params_ = parameters;
	}

	/**
	 * Creates the data model.
	 */
	public VersionedParams2() {

	}

	@Override
	public final Object a(ld0.g method, Object arg0, Object arg1) {
		switch (method.ordinal()) {
			case 0: {
				// Ordinal 0 answers with the byte 1.
				return (byte) 1;
			}
			case 1: {
				return null;
			}
			case 2: {
				// The field names are listed in field-number order: version_, then params_.
				Object[] objects = new Object[] {
						"version_",
						"params_",
				};
				String info = "";
				return new re0(DEFAULT_INSTANCE, info, objects);
			}
			case 3: {
				return new VersionedParams2();
			}
			case 4: {
				return new Builder();
			}
			case 5: {
				return DEFAULT_INSTANCE;
			}
			case 6: {
				me0<VersionedParams2> parser = PARSER;
				// The parser is created under a lock with a second null check, so concurrent
				// callers all get the same instance. The volatile PARSER field makes it visible
				// across threads.
				if (parser == null) {
					synchronized (VersionedParams2.class) {
						parser = PARSER;
						if (parser == null) {
							PARSER = parser =
									new ld0.b<VersionedParams2>(
											DEFAULT_INSTANCE);
						}
					}
				}
				return parser;
			}
		}
		// Any ordinal outside 0 to 6 ends here.
		throw new UnsupportedOperationException();
	}

	public static final VersionedParams2 DEFAULT_INSTANCE = new VersionedParams2();
	static {
		// The default instance is registered in ld0.defaultInstanceMap when the class loads.
		ld0.defaultInstanceMap.put(
				VersionedParams2.class, DEFAULT_INSTANCE);
	}

	public static volatile me0<VersionedParams2> PARSER;

	public static final class Builder extends ld0.a<VersionedParams2, Builder> implements DetailContract {
		public Builder() {
			super(DEFAULT_INSTANCE);
		}
	}

	public KeyUriMessage getParams() {
		// Never null: an unset params_ falls back to KeyUriMessage.DEFAULT_INSTANCE.
		return params_ == null ? KeyUriMessage.DEFAULT_INSTANCE : params_;
	}

	public static void setParams(VersionedParams2 message, KeyUriMessage value) {
		message.setParamsValue(value);
	}


	/**
	 * Parameters schema version.
	 */
	public int getVersion() {
		// Stays 0 until version_ is assigned.
		return version_;
	}

	/**
	 * Parameters schema version.
	 */
	public int version_;
}
