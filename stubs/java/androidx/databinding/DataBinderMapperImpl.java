// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler
// writes into the app: it merges the app module's mapper (com.smart.scan.DataBinderMapperImpl).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.smart.scan.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            // The mapper is found by name here; the generated class constructs the app mapper
            // directly.
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no data binding mapper " + APP_MAPPER, e);
        }
    }
}
