/*
 * Decides when to show a rating dialog for the current user from a stored per-user record.
 * setUserId loads that record on an io thread once the main queue is idle. handleRecord or
 * insertTodayRecord then sets canShowGuide. onEvent arms eventTriggered only while canShowGuide
 * holds. showGuide needs both flags, clears them, and posts the dialog one second later. The
 * dialog's callbacks write the rated or rejected flag with today's date, again on io.
 */
package com.zaltatro.moe.ratingguide

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.support.annotation.UiThread
import android.support.annotation.WorkerThread
import com.zaltatro.fanxing.core.common.utils.DateUtils
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.common.database.AppDatabase
import com.zaltatro.moe.ratingguide.dao.RatingDao
import com.zaltatro.moe.ratingguide.entity.RatingRecord
import com.zaltatro.moe.ratingguide.dialog.RatingDialog
import com.zaltatro.moe.utils.MarketLauncher
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import java.util.Calendar
import java.util.Date

object RatingGuideManager {

    private val appContext: Context = MyApplication.getContext()
    /**
     * No synchronization, so this relies on the first read not racing between threads. In the code
     * here the first read is inside queueIdle on the thread that called setUserId.
     */
    private val daoLazy: Lazy<RatingDao> = lazy(LazyThreadSafetyMode.NONE) {
        AppDatabase.getDatabase(appContext).getRatingDao()
    }
    private val dao get() = daoLazy.value
    private var mainHandler: Handler = MyApplication.getInstance().mainHandler

    private var disposable: Disposable? = null
    private var userId: String? = null
    /**
     * Volatile because it is written on io threads by handleRecord and insertTodayRecord, and read
     * on the main thread.
     */
    @Volatile
    private var canShowGuide = false
    private var eventTriggered = false
    private var pendingRunnable: Runnable? = null

    @UiThread
    fun showGuide(activity: Activity?) {
        if (!canShowGuide || !eventTriggered || activity == null || activity.isDestroyed) {
            return
        }

        // Both flags are cleared, and only handleRecord sets canShowGuide true again after a new
        // setUserId. So the dialog is offered at most once per user load.
        canShowGuide = false
        eventTriggered = false

        // Cancels any dialog still waiting in its one-second delay, so at most one is queued.
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }

        pendingRunnable = Runnable {
            pendingRunnable = null
            // The activity may have been destroyed during the delay.
            if (!activity.isDestroyed) {
                val dialog = RatingDialog(activity)
                dialog.setOnRatingListener(object : RatingDialog.RatingDialogListener {
                    override fun onFeedback() {
                        // Feedback also counts as a rejection, then opens the feedback screen.
                        onClose()
                        Navigator.sendFeedback()
                    }

                    override fun onRate() {
                        val uId = userId
                        if (uId != null) {
                            // Only the database write runs on io. The market opens right away, and
                            // only when a user id is known.
                            Observable.fromCallable {
                                dao.updateRated(
                                    uId,
                                    true,
                                    DateUtils.formatDateWithPattern(Date(), "yyyy-MM-dd")
                                )
                            }.subscribeOn(Schedulers.io()).subscribe()
                            MarketLauncher.openMarket(activity, activity.packageName, false)
                        }
                    }

                    override fun onClose() {
                        val uId = userId
                        if (uId != null) {
                            Observable.fromCallable {
                                dao.updateRejected(
                                    uId,
                                    true,
                                    DateUtils.formatDateWithPattern(Date(), "yyyy-MM-dd")
                                )
                            }.subscribeOn(Schedulers.io()).subscribe()
                        }

                    }
                })
                dialog.show()
            }
        }
        mainHandler.postDelayed(pendingRunnable!!, 1000)
    }

    fun onEvent(event: Int) {
        // Event codes 1 to 4 arm the guide. Any other code, or any code while canShowGuide is
        // false, disarms it.
        eventTriggered = if (!canShowGuide) {
            false
        } else event == 1
                || event == 2
                || event == 3
                || event == 4
    }

    @UiThread
    fun setUserId(userId: String?) {
        // Null and repeated ids change nothing. A new id resets both flags and cancels the
        // previous query.
        if (userId == null || userId == this.userId) {
            return
        }
        canShowGuide = false
        eventTriggered = false
        this.userId = userId
        disposable?.dispose()
        // Returning false from queueIdle removes the handler after its one run.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                // The id may have changed again before the queue went idle, so a stale load is
                // skipped.
                if (userId != this@RatingGuideManager.userId) {
                    return false
                }
                // The Maybe gives onSuccess when a record exists and onComplete when none does.
                // Both callbacks run on the io scheduler.
                dao.findByUserId(userId).subscribeOn(Schedulers.io()).subscribe(object : MaybeObserver<RatingRecord> {
                    override fun onSuccess(t: RatingRecord) {
                        handleRecord(t)
                    }

                    override fun onComplete() {
                        insertTodayRecord(userId)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })

                return false
            }
        })
    }

    @WorkerThread
    private fun insertTodayRecord(userId: String) {
        val todayDate = DateUtils.formatDateWithPattern(Date(), "yyyy-MM-dd")
        // A new user starts unrated and unrejected, at version code 11110, with both date fields
        // set to today. The guide stays off until a later load finds the record stale.
        dao.insert(
            RatingRecord(
                userId,
                11110,
                false,
                false,
                todayDate,
                todayDate
            )
        )
        canShowGuide = false
    }

    @WorkerThread
    private fun handleRecord(record: RatingRecord) {
        // A rating under an older version code is cleared and its date reset to today. For
        // example, rated at 11000 becomes unrated, and a load three or more days later can offer
        // the guide again if it was never rejected.
        if (record.rated && record.versionCode < 11110) {
            val todayDate = DateUtils.formatDateWithPattern(Date(), "yyyy-MM-dd")
            dao.update(record.copy(rated = false, updatedAt = todayDate))
            canShowGuide = false
            return
        }
        canShowGuide = isRecordStale(record)
    }

    // True when the record is neither dismissed nor rated and its last date is at least three days old.
    private fun isRecordStale(record: RatingRecord?): Boolean {
        if (record == null || record.rejected || record.rated) {
            return false
        }
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -3)
        val stalingDate = DateUtils.formatDateWithPattern(calendar.time, "yyyy-MM-dd")
        // yyyy-MM-dd strings sort in date order. A date exactly three days back compares equal,
        // giving 0, and so already counts as stale.
        return record.updatedAt.compareTo(stalingDate) <= 0
    }
}
