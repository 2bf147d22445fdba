package json.serializer;

/**
 * Serializes numbers by calling {@link Object#toString()}; infinite and NaN
 * doubles and floats are written as {@code null}.
 */
public class NumberSerializer extends BaseSerializer {
	@Override
	public void a(Object obj) {
		// JSON has no literal for infinity or NaN, so these become null. Other numbers are written
		// unquoted, so 1.5 writes 1.5.
		if (obj instanceof Double && (Double.isInfinite((Double) obj) || Double.isNaN((Double) obj))) {
			getContext().writeRaw("null");
		} else if (obj instanceof Float && (Float.isInfinite((Float) obj) || Float.isNaN((Float) obj))) {
			getContext().writeRaw("null");
		} else {
			getContext().writeRaw(obj.toString());
		}
	}
}
