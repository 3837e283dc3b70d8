package com.welroro.zsilentCamera_plus.mainActivity;

import android.view.View;

class CloseOptionClickListener implements View.OnClickListener {

    final MainActivity activity;
    CloseOptionClickListener(MainActivity ma) {
        activity = ma;
    }

    /**
     * Unlike opening, closing does not consult checkMuteTestMode, so it runs even when that would report
     * true.
     */
    @Override
	public void onClick(View v) {
        // 詳細な設定項目を閉じる
        activity.myIGAWorks.checkFlag("action_close_optionUI");
        activity.ui_setting.topRowLayout.setVisibility(View.VISIBLE);
        activity.ui_setting.flashLayout.setVisibility(View.VISIBLE);

        activity.ui_setting.spareLayout.setVisibility(View.INVISIBLE);
        activity.is_showing_option = false;
    }
}
