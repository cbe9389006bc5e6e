// Stand-in for the data-binding runtime's DataBinderMapper, which the served runtime
// (com.android.databinding:library:1.3.1) links against but leaves to the code generator.
// The generated mappers (com.evlevia.moyu, com.lanlalin.common, me.iwf.photopicker) extend it in
// the newer shape: each maps its own layouts and names the mappers it depends on.
// DataBindingUtil creates a plain instance; that one merges the mapper tree whose root is the
// application's mapper, android.databinding.DataBinderMapperImpl, and asks each mapper in turn.
// A subclass maps nothing through the members it leaves alone.
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataBinderMapper {
    /** Read by ViewDataBinding's static initialiser. */
    static final int TARGET_MIN_SDK = 19;

    private List<DataBinderMapper> mMappers;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    private synchronized List<DataBinderMapper> mappers() {
        if (mMappers == null) {
            mMappers = new ArrayList<>();
            if (getClass() == DataBinderMapper.class) {
                try {
                    add((DataBinderMapper) Class.forName("android.databinding.DataBinderMapperImpl")
                            .getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    // No application mapper: no layout has a binding.
                }
            }
        }
        return mMappers;
    }

    /** Adds the mapper and, once per class, every mapper it depends on. */
    private void add(DataBinderMapper mapper) {
        for (DataBinderMapper known : mMappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }
}
