/*
 * Handles two UserApi requests, a certificate lookup and user info, and routes each response by
 * its request code to sendResult or sendError with a matching result code. Certificate responses
 * also set MyApplication.isCoser. A successful user-info response is saved through MoeUserDao and
 * updates the HomeNewsManager news flag before it is returned. A third onSuccess branch, keyed on
 * reqMeta, parses home banners.
 */
package com.zaltatro.moe.me.logic

import android.text.TextUtils
import com.android.volley.VolleyError
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.http.ResponseCallback
import com.jalratia.wsing.http.ResponseParser
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.activity.StartupLogic
import com.zaltatro.moe.base.utils.json2.JsonUtils
import com.zaltatro.moe.me.api2.UserApi
import com.zaltatro.moe.me.entity.CnCertificateInfoEntity
import com.zaltatro.moe.me.ui.HomeNewsManager
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.user.MoeUserEntity
import com.zaltatro.moe.user.MoeUserV2Entity
import com.pixiv.dfghsa.R
import org.json.JSONException
import org.json.JSONObject

class UserCertPresenter(tag: String, callback: BaseLogic.LogicCallback) : BaseLogic(tag, callback), ResponseCallback {

    /**
     * The request codes match outgoing calls to branches in onSuccess and onError; the public
     * result codes are what this class passes to sendResult and sendError.
     */
    private val reqMeta = 1
    val resultSuccess = 2
    val resultFailure = 3
    private val reqUserInfo = 101
    val userInfoSuccess = 100001
    val userInfoFail = 200001
    private val reqCertCheck = 106
    val certSuccess = 100006
    private val certFailure = 40006

    /**
     * The response returns to onSuccess with reqCertCheck and is handled by handleCertResponse.
     */
    fun requestCertificate(userId: String) {
        UserApi.getInstance().getCoserInfo(userId, reqCertCheck, tag, this)
    }

    fun requestUserInfo(accountId: String) {
        UserApi.getInstance().getSelfInfoV2(this, accountId, reqUserInfo, tag)
    }

    /**
     * Dispatches on reqCode; a code with no branch is dropped without sending any result.
     */
    override fun onSuccess(response: JSONObject, reqCode: Int) {
        if (reqCode == reqCertCheck) {
            handleCertResponse(response)
        } else if (reqCode == reqMeta) {
            val uiGeter = ResponseParser.getInstance().parseResponse(response)
            if (uiGeter.isSuccess) {
                // On success, the data string is parsed into banners and attached as returnObject
                // before resultSuccess is sent.
                uiGeter.returnObject = StartupLogic.parseHomeBanners(response.optString("data"))
                sendResult(uiGeter, resultSuccess)
            } else {
                sendResult(uiGeter, resultFailure)
            }
        } else if (reqCode == reqUserInfo) {
            val geter = ResponseParser.getInstance().parseResponse(response)
            try {
                if (geter.isSuccess) {
                    val json = response.getJSONObject("data")
                    // An empty data object counts as failure even though the server reported
                    // success.
                    if (json.length() == 0) {
                        sendError(geter.message, userInfoFail)
                    } else {
                        // The same JSON is parsed twice: the MoeUserV2Entity is returned to the
                        // caller and the MoeUserEntity is saved.
                        val user = JsonUtils.getGson().fromJson(json.toString(), MoeUserV2Entity::class.java)
                        val userSave = JsonUtils.getGson().fromJson(json.toString(), MoeUserEntity::class.java)
                        // Saving and the news update happen only when the parsed user has a
                        // non-empty userId; otherwise a fixed message is sent with userInfoFail.
                        if (user != null && !TextUtils.isEmpty(user.userId)) {
                            MoeUserDao.saveUserEntity(userSave)
                            // A day_task_reddot of 1 or more sets the news flag; 0 or less clears
                            // it.
                            HomeNewsManager.setHasNews(user.day_task_reddot > 0)
                            geter.returnObject = user
                            sendResult(geter, userInfoSuccess)
                        } else {
                            sendError("请求失败,请稍后再试!", userInfoFail)
                        }
                    }
                } else {
                    sendResult(geter, userInfoFail)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                sendError(getString(R.string.server_err), userInfoFail)
            }

        }
    }

    /**
     * Any path that does not send certSuccess reaches the end, which sets isCoser to false and
     * sends certFailure. These paths are an unsuccessful response, short or empty data, or a parse
     * exception.
     */
    private fun handleCertResponse(response: JSONObject) {
        val uiGeter = ResponseParser.getInstance().parseResponse(response)
        if (uiGeter.isSuccess) {
            val dataStr = response.optString("data", "")
            // very short payloads carry no certificate data
            if (!TextUtils.isEmpty(dataStr) && dataStr.length > 5) {
                try {
                    // A parse exception is caught below and printed only when KGLog.isDebug() is
                    // true; the method then takes the failure path.
                    val entity = JsonUtils.getGson().fromJson(dataStr, CnCertificateInfoEntity::class.java)
                    uiGeter.returnObject = entity
                    MyApplication.isCoser = entity != null
                    sendResult(uiGeter, certSuccess)
                    // Returning here skips the failure path below, which would reset isCoser.
                    return
                } catch (e: Exception) {
                    if (KGLog.isDebug())
                        e.printStackTrace()
                }

            }
        }
        MyApplication.isCoser = false
        sendResult(uiGeter, certFailure)
    }

    /**
     * Only user-info errors are reported. A failed certificate request sends nothing and leaves
     * isCoser unchanged.
     */
    override fun onError(error: VolleyError?, reqCode: Int) {
        if (reqCode == reqUserInfo) {
            sendError(toErrorMessage(error), userInfoFail)
        }
    }

}
