/*
 * Writes any Iterable as a JSON array in iteration order, handing each element to the context's
 * value writer, with commas only between elements.
 */
package json.serializer;

import serialization.Separator;

/**
 * Serializes {@link Iterable} instances.
 */
public class IterableSerializer extends BaseSerializer {

	public void a(Object value) {
		Iterable<?> collection = (Iterable<?>) value;
		Separator s = getContext().writeOpenArray();
		for (Object o : collection) {
			if (s.needsComma()) {
				getContext().writeComma();
			}
			s.markWritten();
			getContext().writeValue(o);
		}
		getContext().writeCloseArray();
	}
}
