/*
 * Opens the extended options panel. It hides the top row and flash controls, shows spareLayout and
 * sets is_showing_option, but only when checkMuteTestMode with tag "6" reports nothing blocking.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.view.View;

class OpenOptionClickListener implements View.OnClickListener {

    final MainActivity activity;
    OpenOptionClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
	public void onClick(View v) {
        // ダイアログなど表示されていないかチェック
        boolean flag = activity.detailFuncs.checkMuteTestMode(activity, "6");

        // A true result from checkMuteTestMode leaves every layout and the flag unchanged.
        if(!flag) { // ダイアログなどが表示されていない場合
            // さらに詳細な設定項目を開く
            activity.myIGAWorks.checkFlag("action_open_optionUI");
            // is_showing_option must stay in step with spareLayout's visibility;
            // CloseOptionClickListener reverses both.
            activity.ui_setting.topRowLayout.setVisibility(View.INVISIBLE);
            activity.ui_setting.flashLayout.setVisibility(View.INVISIBLE);

            activity.ui_setting.spareLayout.setVisibility(View.VISIBLE);

            // フラグをonにする
            activity.is_showing_option = true;
        }
    }
}
