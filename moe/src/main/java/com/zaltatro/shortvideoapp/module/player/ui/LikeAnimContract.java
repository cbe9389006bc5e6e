/*
 * Marker contract for the like-animation presenter; it adds nothing to Presenter.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import com.zaltatro.shortvideoapp.common.facade.Presenter;

public interface LikeAnimContract extends Presenter{

}
