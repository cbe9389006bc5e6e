/*
 * Asks the server to make an address the default. Only on success is that Address stored as the
 * cached address info through AppSharedUtils.
 */
package com.evlevia.moyu.view.fragment.address;

import android.content.Context;

import com.evlevia.moyu.entity.Address;
import com.evlevia.moyu.utils.AppSharedUtils;
import com.evlevia.moyu.web.AddressApi;
import com.lanlalin.common.base.web.OnResponseListener;

public class AddressModel {

   public void setDefault(Context context,Address item) {
       AddressApi.setDefaultAddress(context, item.getId(), new OnResponseListener() {
           // Both failure callbacks are empty, so a failed request leaves the cache unchanged and
           // shows nothing.
           @Override
           public void onError(int code, String message) {
           }

           @Override
           public void onServerError(int code) {
           }

           @Override
           public void onSuccess(Object o) {
               AppSharedUtils.newInstance().putAddressInfo(item);
           }
       });
   }
}
