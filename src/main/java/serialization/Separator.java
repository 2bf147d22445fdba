/*
 * SerializeContext creates one for each opened object or array. The comma flag only ever goes from
 * false to true, so every member after the first needs a comma. markRepeated writes the literal
 * null straight into the context's shared output.
 */
package serialization;

/**
 * State of one open JSON object or array: whether a member was written (so the next needs a
 * comma) and the name of the property being written.
 */
public class Separator {
    private final SerializeContext context;
    private boolean written;
    private String propertyName;

    Separator(SerializeContext context) {
        this.context = context;
    }

    public boolean needsComma() {
        return written;
    }

    public void markWritten() {
        written = true;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * An object already on the path is not written again; its slot (name or comma already out)
     * gets null so the text stays valid JSON.
     */
    public void markRepeated() {
        context.writeRaw("null");
    }
}
