package json.serializer;

/**
 * Serializes {@code null} values as {@code null}.
 */
public class NullSerializer extends BaseSerializer {

	public void a(Object obj) {
		// Writes the unquoted literal no matter what value is passed.
		getContext().writeRaw("null");
	}
}
