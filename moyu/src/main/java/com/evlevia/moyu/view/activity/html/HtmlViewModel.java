/*
 * Empty view model that HtmlActivity binds to its layout.
 */
package com.evlevia.moyu.view.activity.html;

import com.lanlalin.common.base.viewmodel.ViewModel;

public class HtmlViewModel extends ViewModel {

}
