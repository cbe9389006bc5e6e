/*
 * Fetches reward settings from MeService as a parameterless ObservableUseCase and returns the
 * service observable unchanged, in the entity type that RewardContract.View2.showRewardSetting
 * accepts.
 */
package com.zaltatro.moe.me.logic

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.ObservableUseCase
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.entity.RewardSettingEntity
import io.reactivex.Observable

class RewardSettingUseCase(private var api: MeService) : ObservableUseCase<BaseResponse<RewardSettingEntity>>() {

    override fun createObservable(params: NoParams): Observable<BaseResponse<RewardSettingEntity>> {
        return api.getRewardSetting()
    }
}
