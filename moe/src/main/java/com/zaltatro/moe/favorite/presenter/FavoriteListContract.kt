/*
 * Pairs a presenter that a view attaches to and detaches from around loading folders with the view
 * that receives the loaded folder list.
 */
package com.zaltatro.moe.favorite.presenter

import com.zaltatro.moe.favorite.entity.FavoriteEntity

interface FavoriteListContract {
    interface FavoriteListPresenter {
        fun attachView(view: FavoriteListView)

        fun detachView()

        fun loadFavorites()
    }

    interface FavoriteListView {
        fun showFavorites(favorites: List<FavoriteEntity>)

        fun setPresenter(presenter: FavoriteListPresenter)
    }
}
