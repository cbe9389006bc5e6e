/*
 * Keeps up to five recent search keywords in SharedPreferences slots mSearch_Log0 to mSearch_Log4,
 * with slot 0 the newest, and mirrors the non-empty slots in the logs list. addLog and deleteLog
 * rewrite slots through saveLog and then call reload, which rebuilds logs from storage. addLog
 * posts a SearchEventMarker on the default EventBus after storing a keyword; deleteLog posts
 * nothing.
 */
package com.zaltatro.moe.search.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.search.event.SearchEventMarker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 查询记录保存于SharedPreferences，
 * 最近查询关键字作为列表的第一个，最早查询的关键字作为列表的最后一个
 * <p>
 * 该类被实现为一个单例模式
 **/
public class SearchHistory {
    /**
     * 历史记录的最大容量为5个，超过其容量将会去除最早的记录以满足容量
     */
    private int capacity = 5;
    /**
     * Refilled by reload; getLogs and the mutators return this same object, so callers see later
     * changes to it.
     */
    private ArrayList<String> logs;
    private SharedPreferences prefs;
    private Context context;
    /**
     * 单例模式下声明唯一的实例
     **/
    private static SearchHistory instance;

    private SearchHistory() {
        this.context = MyApplication.getContext();
        //指定该SharedPreferences的文件名
        prefs = context.getSharedPreferences("mSearchLog", Context.MODE_PRIVATE);
        logs = new ArrayList<>(capacity);
        KGLog.d("SearchLogUtil", String.valueOf(logs.size()));
        // Fills logs from history saved by earlier runs.
        reload();
    }

    private synchronized void reload() {
        logs.clear();
        for (int i = 0; i < capacity; i++) {
            String log = getLog(i);
            if (!"".equals(log)) {
                logs.add(log);
            }
        }
    }

    public static SearchHistory getInstance() {
        if (instance == null)
            instance = new SearchHistory();
        return instance;
    }

    private String keyFor(int pos) {
        return "mSearch_Log" + pos;
    }

    /**
     * @return the search history is full or not
     */
    public boolean isFull() {
        return logs.size() == capacity;
    }

    /**
     * 将一个新的log保存，该log会获得位置0。
     * 若其已经存在历史记录中，其会提升为位置0；
     * 若空间足够，则新的log被添加，
     * 若容量超过限制，最后一个item会被丢弃；
     * 若是空串则不作处理
     *
     * @param log 查询关键字
     * @return 当前的历史记录列表
     */
    public synchronized ArrayList<String> addLog(String log) {
        KGLog.d("log", "addLog:" + log);
        if (log.isEmpty()) {
            //输入为空串则不做处理
            return logs;
        }
        if (logs.contains(log)) {
            //若已经包含了，则代表着该资源已经被用过，只需提升位置
            int position = -1;
            for (int i = 0; i < logs.size(); i++) {
                if (logs.get(i).equals(log)) {
                    position = i;
                    break;
                }
            }
            deleteLog(position);
            // The keyword is now gone from logs, so this call stores it at slot 0; e.g. [a,b,c]
            // with b gives [b,a,c].
            addLog(log);
            return logs;
        } else if (isFull()) {
            //已经到达容量上限
            for (int i = logs.size() - 1; i > 0; i--) {
                // Copying from the top down drops the last slot's value; e.g. [a,b,c,d,e] plus n
                // gives [n,a,b,c,d].
                saveLog(i, getLog(i - 1));
            }
            saveLog(0, log);
        } else {
            //还未到达容量上限,那么按顺序划分空格
            for (int i = capacity - 2; i > -1; i--) {
                KGLog.d("log", i + "" + !isSlotEmpty(i));
                // Walking down from slot capacity-2 moves each stored keyword one slot later
                // before it is overwritten; e.g. [a,b] plus n gives [n,a,b].
                if (!isSlotEmpty(i)) {
                    KGLog.d("log", i + "有记录");
                    //若空格i不为空,把在i位的log放到下一个格子
                    saveLog(i + 1, getLog(i));
                }
                //如果为空则遍历向前判断
            }
            //在0位开始记录
            saveLog(0, log);
        }
        reload();
        EventBus.getDefault().post(new SearchEventMarker());
        KGLog.d("log", "addLog" + log + "结束:" + logs.toString());

        return logs;
    }

    /**
     * 删除该位置的资源，并把该位置之后的往前挪一位
     *
     * @param pos 需要删除的位置
     */
    public synchronized ArrayList<String> deleteLog(int pos) {
        KGLog.d("log", "deleteLog:" + pos);
        // When a later entry exists, the tail shifts up one slot and the last used slot is
        // cleared; e.g. deleting 0 from [a,b,c] gives [b,c], while deleting the last position only
        // clears that slot.
        if ((pos + 1) < logs.size() && !isSlotEmpty(pos + 1)) {
            //pos不是最后一个记录，也有后续记录可以进行顺延
            for (int i = pos + 1; i < logs.size(); i++) {
                saveLog(i - 1, getLog(i));
            }
            saveLog(logs.size() - 1, "");
        } else {
            saveLog(pos, "");
        }
        reload();
        KGLog.d("log", "deleteLog" + pos + "结束:" + logs.toString());
        return logs;
    }

    private boolean isSlotEmpty(int pos) {
        // Reads storage directly, not logs, so it reflects slots just written by saveLog.
        return prefs.getString(keyFor(pos), "").equals("");
    }

    private synchronized void saveLog(int pos, String log) {
        KGLog.d("log", "setLog:" + log);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyFor(pos), log);
        editor.commit();
    }

    private String getLog(int pos) {
        return prefs.getString(keyFor(pos), "");
    }

    /**
     * 返回查询记录
     */
    public ArrayList<String> getLogs() {
        return logs;
    }
}
