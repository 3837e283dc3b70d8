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
        boolean flag = activity.detailFuncs.isBusy(activity, "6");

        if(!flag) { // ダイアログなどが表示されていない場合
            // さらに詳細な設定項目を開く
            activity.myIGAWorks.logEvent("action_open_optionUI");
            // is_showing_option must stay in step with optionPanel's visibility;
            // CloseOptionClickListener reverses both.
            activity.ui_setting.mainPanel.setVisibility(View.INVISIBLE);
            activity.ui_setting.subPanel.setVisibility(View.INVISIBLE);

            activity.ui_setting.optionPanel.setVisibility(View.VISIBLE);

            // フラグをonにする
            activity.is_showing_option = true;
        }
    }
}
