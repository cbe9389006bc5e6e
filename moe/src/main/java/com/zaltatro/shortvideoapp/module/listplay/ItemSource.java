/*
 * Supplies candidate items for autoplay, given the scroll direction.
 */
package com.zaltatro.shortvideoapp.module.listplay;

import java.util.List;

public interface ItemSource {
    /**
     * 获取数据源
     */
    List<PlayItem> fetchItems(boolean fromUp);
}
