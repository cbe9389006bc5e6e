/*
 * Declares one read/write keyword string and merges the IModel and Service2 types into a single
 * interface.
 */
package com.zaltatro.fanxing.shortvideo.search.keyword;

import com.zaltatro.shortvideoapp.common.base.IModel;
import com.zaltatro.shortvideoapp.common.facade.Service2;

public interface KeywordHolder extends IModel, Service2 {
    String getKeyword();

    void setKeyword(String keyword);
}
