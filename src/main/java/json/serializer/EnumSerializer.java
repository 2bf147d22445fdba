package json.serializer;

/**
 * Serializes {@link Enum} instances by their name as returned by {@link Enum#name()}.
 */
public class EnumSerializer extends BaseSerializer {

	public void a(Object obj) {
		Enum e = (Enum) obj;
		// Uses name(), so an overridden toString does not change the output.
		getContext().writeQuoted(e.name());
	}

}
