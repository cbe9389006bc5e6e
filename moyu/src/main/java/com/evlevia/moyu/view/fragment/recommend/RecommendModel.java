/*
 * Banner data source: getBannerUrls passes its context and listener straight to UserApi.banner
 * without changing the result.
 */
package com.evlevia.moyu.view.fragment.recommend;

import android.content.Context;

import com.evlevia.moyu.entity.BannerEntity;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;

import java.util.List;

public class RecommendModel {
  public void getBannerUrls(Context context,OnResponseListener<List<BannerEntity>> responseListener){
      UserApi.banner(context,responseListener);
  }
}
