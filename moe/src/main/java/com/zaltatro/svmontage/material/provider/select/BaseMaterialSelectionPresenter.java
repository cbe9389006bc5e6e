/*
 * Abstract base that takes on the selection result listener type while leaving onResult to
 * subclasses.
 */
package com.zaltatro.svmontage.material.provider.select;

public abstract class BaseMaterialSelectionPresenter implements MaterialSelectionBuilder.SelectionResultListener {
}
