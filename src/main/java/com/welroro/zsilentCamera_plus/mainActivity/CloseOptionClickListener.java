package com.welroro.zsilentCamera_plus.mainActivity;

import android.view.View;

class CloseOptionClickListener implements View.OnClickListener {

    final MainActivity activity;
    CloseOptionClickListener(MainActivity ma) {
        activity = ma;
    }

    /**
     * Unlike opening, closing does not consult isBusy, so it runs even when isBusy would report
     * true.
     */
    @Override
	public void onClick(View v) {
        // 詳細な設定項目を閉じる
        activity.myIGAWorks.logEvent("action_close_optionUI");
        activity.ui_setting.mainPanel.setVisibility(View.VISIBLE);
        activity.ui_setting.subPanel.setVisibility(View.VISIBLE);

        activity.ui_setting.optionPanel.setVisibility(View.INVISIBLE);
        activity.is_showing_option = false;
    }
}
