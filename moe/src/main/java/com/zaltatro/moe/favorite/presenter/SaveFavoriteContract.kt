/*
 * The presenter takes an optional cover file, then submits a title and privacy flag to create or
 * edit a folder; the view receives the saved folder entity on success.
 */
package com.zaltatro.moe.favorite.presenter

import com.zaltatro.moe.favorite.entity.FavoriteEntity
import java.io.File

interface SaveFavoriteContract {
    interface SaveFavoritePresenter {
        fun attachView(view: SaveFavoriteView)

        fun detachView()

        fun setCoverFile(file: File)

        fun submit(title: String, private: Boolean)
    }

    interface SaveFavoriteView {
        fun showSaveSuccess(entity: FavoriteEntity)
    }
}
