/*
 * Reports the list positions that have come into view since the previous check, as one JSON event
 * under a statistic key. A caller schedules a check with reportDelayed or runs one at once with
 * reportNow. Both ask the BrowesInfoProvider for the current visible range and pass it to
 * reportRange. reportRange subtracts the range recorded last time, builds entries for the new
 * positions through the provider and sends them through EventReporter. Delayed checks run on a
 * private HandlerThread and immediate ones on the RxJava io scheduler, so reportRange is
 * synchronized around the shared last-range fields.
 */
package com.zaltatro.shortvideoapp.common.exposure;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class BrowesHelper<T extends Marker> {

    /**
     * Message code for the pending delayed check; at most one is queued because each scheduling
     * call removes the previous one first.
     */
    private final int delayMessageWhat = 1;
    private String statisticKey;
    private BrowesHandler handler;
    private BrowesInfoProvider fetcher;
    /**
     * Both last-range fields at -1 mean no range is recorded yet, so the next check reports its
     * whole range; reset puts them back there.
     */
    private int lastFirstPos = -1;//上一次显示的第一个item position
    private int lastLastPos = -1;//上一次显示的最后一个item position

    public interface BrowesInfoProvider<T extends Marker> {
        /**
         * 获取展示的item范围
         *
         * @return {firstPos,lastPos}
         */
        int[] getVisibleRange();


        /**
         * 获取单个位置对应的多条浏览数据，返回null时改用getEntity
         *
         * @param data     单个位置的数据
         * @param position 当前位置
         * @param firstPos 本次统计的第一个位置
         * @param lastPos  本次统计的最后一个位置
         */
        List<BrowesDepthEntity> getEntities(T data, int position, int firstPos, int lastPos);

        /**
         * 获取单个位置的浏览数据
         *
         * @param data     item数据
         * @param position item位置
         */
        BrowesDepthEntity getEntity(T data, int position);

    }

    /**
     * Each helper starts its own worker thread, which only release stops.
     */
    public BrowesHelper(String statisticKey, BrowesInfoProvider browesInfoFetcher) {
        this.statisticKey = statisticKey;
        fetcher = browesInfoFetcher;
        initHandler();
    }

    private void initHandler() {
        HandlerThread workThread = new HandlerThread("StatisticBrowesHelper");
        workThread.start();
        handler = new BrowesHandler(this, workThread.getLooper());
    }


    /**
     * Drops any pending delayed check and quits the worker looper, so later reportDelayed messages
     * are not delivered.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
    }

    /**
     * 扫出本次显示的item范围，记录视频浏览深度
     *
     * @param firstPos  当前第一个可显示位置
     * @param lastPos   当前最后一个可显示位置
     * @param datalist-列表所有数据
     */
    private synchronized void reportRange(int firstPos, int lastPos, List<T> datalist) {
        // An invalid range, a null list, an empty key or a range identical to the last one ends
        // here without changing the recorded range.
        if (firstPos < 0 || lastPos < firstPos || datalist == null
                || TextUtils.isEmpty(statisticKey)
                || (firstPos == lastFirstPos && lastPos == lastLastPos)) {
            return;
        }
        int onceFirstPos = -1;//首次显示的第一个item位置
        int onceLastPos = -1;//首次显示的最后一个item位置
        // With a last range of 3..7, a new 5..10 starts inside it and gives 8..10, and 1..5
        // overlaps from the front and gives 1..2. A new 10..12 lies wholly after and gives 10..12.
        // A new 4..6 matches no branch, so the once values stay -1 and nothing is reported.
        if (lastFirstPos == -1 && lastLastPos == -1) {
            //第一次显示
            onceFirstPos = firstPos;
            onceLastPos = lastPos;
        } else if (firstPos < lastFirstPos) {
            if (lastPos >= lastFirstPos) {
                //与上次显示范围部分重叠
                onceFirstPos = firstPos;
                onceLastPos = lastFirstPos - 1;
            } else {
                //完全在上次显示范围之前
                onceFirstPos = firstPos;
                onceLastPos = lastPos;
            }
        } else if (firstPos >= lastFirstPos && firstPos <= lastLastPos) {
            if (lastPos > lastLastPos) {
                //与上次显示范围部分重叠
                onceFirstPos = lastLastPos + 1;
                onceLastPos = lastPos;
            }
        } else if (firstPos > lastLastPos) {
            //完全在上次显示范围之后
            onceFirstPos = firstPos;
            onceLastPos = lastPos;
        }
        //设置轮询记录的最新状态
        lastFirstPos = firstPos;
        lastLastPos = lastPos;
        // Clamps to the list end because the visible range can run past the data; with an empty
        // list this becomes -1 and the method returns.
        onceLastPos = Math.min(onceLastPos, datalist.size() - 1);
        //有可能全部都是曝光过的
        if (onceFirstPos < 0 || onceLastPos < 0 ||
                onceLastPos < onceFirstPos) {
            return;
        }
        List<BrowesDepthEntity> browesList = new ArrayList<BrowesDepthEntity>();
        for (int i = onceFirstPos; i <= onceLastPos; i++) {
            T originEntity = datalist.get(i);
            //先获取多条浏览数据，如果为null则使用单个位置的
            List<BrowesDepthEntity> listEntity = fetcher.getEntities(originEntity, i, onceFirstPos, onceLastPos);
            // Entries from getEntities are added as returned; only the single-entry path below
            // stamps the position, as the decimal string of i, e.g. "8".
            if (listEntity != null) {
                browesList.addAll(listEntity);
            } else {
                BrowesDepthEntity entity = fetcher.getEntity(originEntity, i);
                if (entity != null) {
                    entity.position = i + "";
                    browesList.add(entity);
                }
            }
        }
        if (browesList.size() > 0) {
            // The whole batch becomes one JSON array sent as a single event.
            Gson gson = new Gson();
            String str = gson.toJson(browesList);
            FanxingLogger.debug("StatisticBrowesHelper", statisticKey + " statisticsBrowesDepth jsonStr = " + str);
            EventReporter.onEventWithParam(statisticKey, str);
        }
    }


    /**
     * 在io线程立即统计当前显示范围
     *
     * @param datalist-列表所有数据
     */
    public void reportNow(final List datalist) {
        if (fetcher != null) {
            // Cancels any pending delayed check so it does not repeat this report.
            handler.removeMessages(delayMessageWhat);
            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    reportVisibleRange((Subscriber<? super Boolean>) o);
                }

                public void reportVisibleRange(Subscriber<? super Boolean> subscriber) {
                    // The range is read when the task runs, not when reportNow was called; a null
                    // range reports nothing but still completes the observable.
                    int[] range = fetcher.getVisibleRange();
                    if (range != null) {
                        reportRange(range[0], range[1], datalist);
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * 重置上次记录的显示范围
     */
    public void reset() {
        lastFirstPos = -1;
        lastLastPos = -1;
    }

    /**
     * 延迟检测浏览情况
     *
     * @param datalist-列表所有数据
     * @param stayTime      停留时间
     */
    public void reportDelayed(final List datalist, long stayTime) {
        // Repeated calls debounce. Calling with 1000 ms and again 400 ms later gives one check
        // about 1400 ms after the first call, using the second list.
        handler.removeMessages(delayMessageWhat);
        Message msg = Message.obtain();
        msg.what = delayMessageWhat;
        msg.obj = datalist;
        handler.sendMessageDelayed(msg, stayTime);
    }


    /**
     * Runs on the worker thread; the visible range is read at delivery time and paired with the
     * list stored in the message.
     */
    private void dispatchMessage(Message msg) {
        if (fetcher != null) {
            switch (msg.what) {
                case delayMessageWhat:
                    if (fetcher != null) {
                        List datalist = (List) msg.obj;
                        int[] range = fetcher.getVisibleRange();
                        if (range != null) {
                            reportRange(range[0], range[1], datalist);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Forwards delayed messages from the worker looper to the helper in the weak reference,
     * dropping them once it is cleared.
     */
    private class BrowesHandler extends Handler {

        private WeakReference<BrowesHelper> helperRef;

        public BrowesHandler(BrowesHelper helper, Looper looper) {
            super(looper);
            helperRef = new WeakReference<BrowesHelper>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BrowesHelper helper = helperRef.get();
            if (helper != null) {
                helper.dispatchMessage(msg);
            }
        }
    }

}
