package json.serializer;

/**
 * Serializes {@link Boolean} and boolean properties as one of {@code true} or {@code false}.
 */
public class BooleanSerializer extends BaseSerializer {

	public void a(Object obj) {
		// Unboxing throws NullPointerException on null. The output is an unquoted literal.
		boolean b = (Boolean) obj;
		getContext().writeRaw(b ? "true" : "false");
	}

}
