package json.serializer;

/**
 * Serializes any value by calling {@link Object#toString()}.
 */
public class ToStringSerializer extends BaseSerializer {

	public void a(Object obj) {
		// Output is always quoted, even when toString looks numeric. A null value throws
		// NullPointerException.
		getContext().writeQuoted(obj.toString());
	}

}
