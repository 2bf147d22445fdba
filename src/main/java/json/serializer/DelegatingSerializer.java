package json.serializer;

import com.jaltetor.commonlib.fastjson.serializer.g;
import com.jaltetor.commonlib.fastjson.serializer.n;

/**
 * Adds the object to serialize to the context while the delegate serializes it.
 */
public class DelegatingSerializer extends BaseSerializer {

    public final n delegate;

    public DelegatingSerializer(n delegate) {
        this.delegate = delegate;
    }

    public void a(Object object) {
        // The object stays on the stack only while the delegate runs.
        getContext().getObjectStack().addFirst(object);
        delegate.a(object);
        getContext().getObjectStack().removeFirst();
    }

    @Override
    public Boolean b() {
        // Passes through the delegate's no-name flag. It is false for delegates that are not a g.
        return delegate instanceof g && ((g) delegate).b();
    }

}
