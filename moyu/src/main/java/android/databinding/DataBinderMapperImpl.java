package android.databinding;

import java.util.Collections;
import java.util.List;

/**
 * The application's mapper, the root of the mapper tree that the runtime asks for a layout's
 * binding (the data-binding generator writes this class into each app).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new com.evlevia.moyu.DataBinderMapperImpl());
    }
}
