/*
 * Reuses CommunityPostAdapter as it is, except that it sets a fixed from-source value when
 * constructed.
 */
package com.zaltatro.moe.community.adapter;

import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.community.entity.Post;

import java.util.ArrayList;

public class RecordLookPostAdapter extends CommunityPostAdapter {
    public RecordLookPostAdapter(FilePathProvider sourcePathProvider, ArrayList<Post> dataList) {
        super(sourcePathProvider, dataList);
        setFromSource("FROM_RECORD_LOOK_POST");
    }
}
