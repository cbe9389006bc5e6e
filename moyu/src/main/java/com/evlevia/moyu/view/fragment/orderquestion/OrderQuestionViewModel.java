/*
 * Adds no members to the base view model.
 */
package com.evlevia.moyu.view.fragment.orderquestion;

import com.lanlalin.common.base.viewmodel.ViewModel;

public class OrderQuestionViewModel extends ViewModel {
}
