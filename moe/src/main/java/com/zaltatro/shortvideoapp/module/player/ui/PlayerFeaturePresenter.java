/*
 * Routes player events to an ActPanel and a CommitSuccessFace, each created lazily on first need
 * and kept for reuse. Event 1 passes network state to the panel. Event 121 puts the panel behind
 * login and phone binding. Event 122 closes the panel and shows the result view with the event's
 * arguments. getLifeStatus destroys whichever of these objects exist.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.os.Bundle;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.act.ActPanel;
import com.zaltatro.shortvideoapp.module.player.act.CommitSuccessFace;
import com.zaltatro.shortvideoapp.module.player.act.ActCallback;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

public class PlayerFeaturePresenter extends BasePresenter implements PlayerUiContracts.PlayerFeatureContract{

	private ActCallback mainPresenter;

	private ActCallback actPresenter;
	private ActCallback commitPresenter;
	private PlayerStateApi playerService;


    public PlayerFeaturePresenter(Facade facade) {
        super(facade);
		playerService = facade.getService(PlayerStateApi.class);
    }

	@Override
	public void onEvent(int event, Bundle args) {
		switch (event){
		case 1:
			boolean connected = args.getBoolean("extra_key_boolean");
			if(actPresenter!=null){
				actPresenter.onNetworkChanged(connected);
			}
			break;
		case 121:
			// A user who is not logged in is sent to login, and a logged-in but unbound user is
			// sent to phone binding; only when both checks pass is the panel built and a question
			// loaded.
			if(!UserSession.isAvailable()){
				PageRouter.openLogin(getView2());
			}else if(!UserSession.isBound()){
                PageRouter.openBindPhone(getView2(), "参与活动前请先绑定手机号", 1, "");
            }else{
				if(actPresenter==null){
					actPresenter = new ActPanel(getView2(), facade);
				}
				actPresenter.loadQuestion();
			}
			break;
		case 122:
			if(actPresenter!=null){
				actPresenter.onClose();
			}
			if(commitPresenter==null){
				commitPresenter = new CommitSuccessFace(getView2());
			}
			commitPresenter.onActivityData(args);
			commitPresenter.onShow2();
			break;
		}
	}

	@Override
	public void getLifeStatus() {
		super.getLifeStatus();
		if(mainPresenter!=null){
			mainPresenter.onDestroy();
		}
		if(actPresenter!=null){
			actPresenter.onDestroy();
		}
		if(commitPresenter!=null){
			commitPresenter.onDestroy();
		}
	}

}
