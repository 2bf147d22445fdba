/*
 * Writes a String value as a quoted JSON string through the context.
 */
package json.serializer;

public class StringSerializer extends BaseSerializer {

	@Override
	public void a(Object obj) {
		getContext().writeQuoted((String) obj);
	}

}
