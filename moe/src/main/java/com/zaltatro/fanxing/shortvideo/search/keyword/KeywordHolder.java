package com.zaltatro.fanxing.shortvideo.search.keyword;

import com.zaltatro.shortvideoapp.common.base.IModel;

/**
 * Model carrying a single search keyword; setKeyword replaces any earlier value.
 */
public interface KeywordHolder extends IModel {
    String getKeyword();

    void setKeyword(String keyword);
}
