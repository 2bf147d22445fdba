/*
 * Writes any array, primitive or object, as a JSON array, reading elements reflectively; the
 * separator tracks written elements so commas go only between them.
 */
package json.serializer;

import serialization.Separator;

import java.lang.reflect.Array;

/**
 * Serializes array properties to a JSON array.
 */
public class ArraySerializer extends BaseSerializer {

	public void a(Object obj) {
		Separator s = getContext().writeOpenArray();
		int length = Array.getLength(obj);
		for (int i = 0; i < length; i++) {
			if (s.needsComma()) {
				getContext().writeComma();
			}
			s.markWritten();

			Object o = Array.get(obj, i);
			getContext().writeValue(o);
		}
		getContext().writeCloseArray();
	}
}
