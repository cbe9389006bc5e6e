/*
 * Declares the view/presenter pair for a paged list tab: the view adds showError to PagedView over
 * item type K, and the presenter combines Presenter with RecyclerPresenter.
 */
package com.zaltatro.shortvideoapp.module.atuser;

import com.zaltatro.shortvideo.common.frame.PagedView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.frame.impl.RecyclerPresenter;

public class AtUserContentContract {
        public interface ContentView<K> extends PagedView<K,ContentPresenter>{
            void showError();
        }

        public interface ContentPresenter extends Presenter, RecyclerPresenter {

        }
}
