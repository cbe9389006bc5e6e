/*
 * Reads login verification codes from incoming SMS and validates phone-number and code input for a
 * login screen. When the enable_sms_read config flag is on, startListening asks for READ_SMS and
 * RECEIVE_SMS; once both are held, it stores the listener and registers an SMS_RECEIVED broadcast
 * receiver. The receiver decodes the PDUs off the main thread and runs each body through
 * extractSmsCode, whose message and code regexes come from remote config. It hands the first
 * non-empty code, or null, to the listener on the main thread. stopObserving tears down the
 * observer and receiver, which Android requires before the Activity is destroyed.
 */
package com.zaltatro.fanxing.core.modul.user.helper;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.zaltatro.common.permission.FileProviderUtil;
import com.zaltatro.common.permission.PermissionCallback;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.common.utils.SingleToast;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FxMobileHelper {
    /**
     * Root of the SMS content provider, queried by SmsContentObserver.
     */
    private Uri smsUri = Uri.parse("content://sms/");
    /**
     * Columns requested from the SMS provider; only body is read from the cursor below.
     */
    public static final String[] SMS_PROJECTION = new String[]{
            "_id",
            "address",  // 电话号
            "read",     // readState
            "body",     // 短信内容
    };
    public interface SmsCodeListener {
        void onSmsCode(String code);
    }

    private Activity activity;
    private SmsContentObserver smsObserver;
    private SvSMSReceiver smsReceiver;
    private SmsCodeListener smsListener;

    public FxMobileHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The permission result arrives asynchronously, and the grant callback rechecks both
     * permissions before registering. If the flag is off or permission is denied, nothing is
     * registered and smsListener keeps its previous value.
     */
    public void startListening(Handler handler, SmsCodeListener listener) {
        if (isSmsReadEnabled()) {
        FileProviderUtil.with(activity).request()
                .permissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> strings) {
                        if (FileProviderUtil.hasPermissions(activity, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)) {
                            smsListener = listener;
                            registerReceiver();
                        }
                    }
                }).start();
        }
    }

    public void stopObserving() {
        if (smsObserver != null) {
            activity.getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
        unregisterReceiver();
    }

    /**
     * Does nothing while smsReceiver is already set. The receiver captures smsListener when it is
     * constructed, so a listener stored later only takes effect once the receiver is recreated.
     * Registration errors are printed and swallowed.
     */
    public void registerReceiver() {
        try {
            if (smsReceiver == null) {
                IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                filter.setPriority(1000);
                smsReceiver = new SvSMSReceiver(smsListener);
                activity.registerReceiver(smsReceiver, filter);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void unregisterReceiver() {
        if (smsReceiver != null) {
            // Disposes the Rx pipeline first, so a code still being parsed is not delivered after
            // teardown.
            smsReceiver.unsubscribe();
            activity.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    public static class SvSMSReceiver extends BroadcastReceiver {
        /**
         * Held weakly so the receiver does not keep the listener alive; if the listener has been
         * collected, the code is dropped.
         */
        private WeakReference<SmsCodeListener> listenerRef;
        private Subscription subscription;

        public SvSMSReceiver(SmsCodeListener listener) {
            listenerRef = new WeakReference<SmsCodeListener>(listener);
        }

        public void unsubscribe() {
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null) {
                // Only the latest broadcast is processed: a new one disposes any pipeline still
                // running for the previous SMS.
                unsubscribe();
                // Parsing runs on the io scheduler and the listener is called on the main thread;
                // errors go to SimpleErrorAction instead of propagating.
                subscription = rx.Observable.just(intent)
                        .map(new Func1() {
                            @Override
                            public Object call(Object o) {
                                return extractCodeFromIntent((Intent)o);
                            }

                            // A multi-part message arrives as several PDUs, and each part's body
                            // is tested on its own against the full-message pattern. Returns null
                            // when the intent holds no PDUs or no part yields a code.
                            public String extractCodeFromIntent(Intent args) {
                                SmsMessage[] smsMessages = getSmsMessagesFromIntent(args);
                                if (smsMessages != null) {
                                    for (SmsMessage msg : smsMessages) {
                                        String body = msg.getMessageBody();
                                        if (FanxingLogger.enableLog) {
                                            FanxingLogger.debug("msg body: " + body);
                                        }
                                        String code = extractSmsCode(body);
                                        if (!TextUtils.isEmpty(code)) {
                                            return code;
                                        }
                                    }
                                }

                                return null;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                handleCode((String)o);
                            }

                            // code is null when nothing matched, and the listener receives it as
                            // is.
                            public void handleCode(String code) {
                                SmsCodeListener listener = listenerRef.get();
                                if (listener != null) {
                                    listener.onSmsCode(code);
                                }
                            }

                        }, new SimpleErrorAction());
            }
        }
    }

    /**
     * The pdus extra holds the raw PDU byte arrays. A wrong type or absent extra gives null rather
     * than an exception. From API 23, the format extra is passed so each PDU is decoded with the
     * right encoding; older versions use the one-argument createFromPdu.
     */
    public static SmsMessage[] getSmsMessagesFromIntent(Intent intent) {
        Object[] messages;
        try {
            messages = (Object[]) intent.getSerializableExtra("pdus");
        } catch (ClassCastException e) {
            if (FanxingLogger.enableLog) {
                FanxingLogger.error("getMessagesFromIntent: " + e);
            }
            return null;
        }

        if (messages == null) {
            if (FanxingLogger.enableLog) {
                FanxingLogger.error("pdus does not exist in the intent");
            }
            return null;
        }

        String format = intent.getStringExtra("format");

        int pduCount = messages.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];
        for (int i=0; i<pduCount; i++) {
            byte[] pdu = (byte[]) messages[i];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                msgs[i] = SmsMessage.createFromPdu(pdu, format);
            } else {
                msgs[i] = SmsMessage.createFromPdu(pdu);
            }
        }
        return msgs;
    }

    /**
     * Two stages. First, the whole trimmed body must fully match the message pattern, because
     * Pattern.matches anchors both ends. Then the first substring matching the code pattern is
     * returned. With the defaults, a body in the template form carrying 123456 passes the first
     * test, and find() returns "123456". Null or empty input is treated as "". The result is ""
     * rather than null whenever nothing matches.
     */
    public static String extractSmsCode(String smsBody) {
        if (TextUtils.isEmpty(smsBody)) {
            smsBody = "";
        } else {
            smsBody = smsBody.trim();
        }
        // Both patterns are compiled on every call, so config changes apply immediately.
        boolean match = Pattern.matches(getSmsMsgPattern().trim(), smsBody);
        String code = "";
        if (match) {
            Pattern pattern = Pattern.compile(getSmsCodePattern().trim());
            Matcher matcher = pattern.matcher(smsBody);
            if (matcher.find()) {
                code = matcher.group();
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug("sms code is : " + code);
                }
            }
        }
        return code;
    }

    private static String getSmsCodePattern(){
        // Defaults to any run of six digits.
        return DKConfigHelper.getString("sms_code_pattern", "\\d{6}");
    }

    private static String getSmsMsgPattern(){
        return DKConfigHelper.getString("sms_msg_pattern", "【示例应用】您的登录验证码\\d{6}。如非本人操作，请不要把验证码泄露给任何人。");
    }

    private static boolean isSmsReadEnabled() {
        return DKConfigHelper.getBoolean("enable_sms_read", true);
    }

    /**
     * Comma-separated sender numbers that SmsContentObserver uses to select messages.
     */
    private static String getSmsNumbers() {
        return DKConfigHelper.getString("sms_number", "10690000000001,10690000000002,10690000000003");
    }

    /**
     * Inner observer created with a null handler, so onChange is delivered on a binder thread. It
     * reaches the activity, listener and stopObserving through its helper field, which must be set
     * before any change is dispatched.
     */
    class SmsContentObserver extends ContentObserver {
        private Cursor cursor;
        FxMobileHelper helper;

        protected SmsContentObserver() {
            super(null);
        }

        /**
         * The base implementation forwards to onChange(boolean), so the query below still runs
         * after the uri is logged.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (uri != null && FanxingLogger.enableLog) {
                FanxingLogger.debug("selfChange: " + selfChange + ",uri=" + uri.toString());
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            // One-shot: the finally block always closes the cursor and stops observing, so only
            // the first change after registration is handled.
            super.onChange(selfChange);
            try {
                String smsNumber = getSmsNumbers();
                String[] smsArgs = smsNumber.split(",");
                // An empty number list stops observing without querying.
                if (TextUtils.isEmpty(smsNumber) || ListUtils.isEmptyArray(smsArgs)) {
                    helper.stopObserving();
                    return;
                }
                ContentResolver cr = helper.activity.getContentResolver();

                int size = smsArgs.length;
                // One placeholder per number, bound to smsArgs in order. For example, three
                // numbers give (address=? or address=? or address=?) and read=0, matching unread
                // messages from those senders, newest _id first.
                StringBuilder selection = new StringBuilder("(");
                for (int i=0; i<size; i++) {
                    selection.append("address=?");
                    if (i < (size - 1)) {
                        selection.append(" or ");
                    }
                }
                selection.append(") and read=0");
                cursor = cr.query(helper.smsUri, SMS_PROJECTION, selection.toString(), smsArgs, "_id desc");
                if (cursor == null) {
                    return;
                }
                if (cursor != null && !cursor.isClosed()) {
                    // This logging pass only advances while logging is enabled, which is why
                    // moveToFirst below rewinds before the real read.
                    while (cursor.moveToNext() && FanxingLogger.enableLog) {
                        int smsbodyColumn = cursor.getColumnIndex("body");
                        String smsBody = cursor.getString(smsbodyColumn);
                        if (FanxingLogger.enableLog) {
                            FanxingLogger.debug("smsBody: " + smsBody);
                        }
                    }
                    // Picks the newest unread message. Its extracted code, possibly empty, goes to
                    // the listener directly on the thread that delivered onChange, not on the main
                    // thread.
                    if (cursor.moveToFirst()) {
                        int smsbodyColumn = cursor.getColumnIndex("body");
                        String smsBody = cursor.getString(smsbodyColumn);
                        if (FanxingLogger.enableLog) {
                            FanxingLogger.debug("smsBody: " + smsBody);
                        }
                        if (helper.smsListener != null) {
                            helper.smsListener.onSmsCode(extractSmsCode(smsBody));
                        }
                    }
                    if (Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable e) {
                        // A failure while closing the cursor is reported to Bugly as a caught
                        // exception instead of being thrown.
                        CrashReport.postCatchedException(e);
                    }
                }
                helper.stopObserving();
            }
        }
    }

    /**
     * Rejects only an empty code, with a toast; any non-empty string passes. A null input throws.
     */
    public boolean checkMobileCode(String inputMobileCode) {
        if (inputMobileCode.length() == 0) {
            SingleToast.showResource(activity, AppResources.StringRes2.fx_fastlogin_mobilecode_null);
            return false;
        }
        return true;
    }

    /**
     * Accepts exactly eleven digits. For example, 12345678901 passes, while ten digits, a space or
     * a plus sign shows the error toast.
     */
    public boolean checkPhoneNumber(String phoneNums) {
        if(!isOfLength(phoneNums,11) || !isValidMobile(phoneNums)){
            CustomToast.makeResToast(activity, AppResources.StringRes2.fx_regpho_phonenumber_error);
            return false;
        }
        return true;
    }

    public static boolean isOfLength(String str, int length) {
        // Throws on null, whereas isValidMobile returns false for null.
        return !str.isEmpty() && str.length() == length;
    }

    /**
     * 校验手机号
     */
    public static boolean isValidMobile(String mobileNums) {
        String telRegex = "\\d{11}";
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }
}
