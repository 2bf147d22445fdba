package json.serializer;

/**
 * Serializes {@link Class} instances by their name.
 */
public class ClassSerializer extends BaseSerializer {

	@Override
	public void a(Object obj) {
		// Writes the binary name, so a nested class appears as java.util.Map$Entry.
		getContext().writeQuoted(((Class) obj).getName());
	}

}
