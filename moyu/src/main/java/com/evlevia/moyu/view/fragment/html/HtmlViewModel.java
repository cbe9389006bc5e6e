/*
 * Empty view model for the web page screen, which binds no state.
 */
package com.evlevia.moyu.view.fragment.html;

import com.lanlalin.common.base.viewmodel.ViewModel;

public class HtmlViewModel extends ViewModel {
}
