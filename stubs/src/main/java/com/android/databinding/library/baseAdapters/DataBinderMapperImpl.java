// Stand-in for the mapper of the data-binding adapters library (com.android.databinding:adapters),
// which the served 1.3.1 artifact lacks. The library has no layouts; its only binding id is _all.
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
