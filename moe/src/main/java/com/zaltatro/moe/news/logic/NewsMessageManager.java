/*
 * Single shared instance of a BaseLogic subclass, created lazily by the holder idiom: the nested
 * class's static field is initialised the first time getInstance reads it. The private constructor
 * prevents any other instance.
 */
package com.zaltatro.moe.news.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.zaltatro.moe.news.entity.NewsBlockEntity;

/**
 *未实现！
 *
 */
public class NewsMessageManager extends BaseLogic {

    public interface Callback2 {
    }

    private NewsMessageManager() {
    }
    private static class SingletonHolder {
        private static NewsMessageManager instance = new NewsMessageManager();
    }
    public static NewsMessageManager getInstance() {
        return SingletonHolder.instance;
    }

    public void sendMessage(NewsBlockEntity msg, String tag, final Callback2 callback2){
    }

}
