/*
 * The presenter favors its post into a folder id or unfavors it; the view learns the resulting
 * favored state.
 */
package com.zaltatro.moe.favorite.presenter

interface PostFavoriteContract {
    interface PostFavoritePresenter {
        fun favor(id: Int)

        fun unfavor()
    }

    interface PostFavoriteView {
        fun onFavoriteChanged(isFavored: Boolean)
    }
}
