/*
 * Records the index of the tapped list item on the options activity, where SavePathClickListener
 * reads it later.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;

class SelectItemClickListener implements DialogInterface.OnClickListener {
	final OptionActivity activity;
	SelectItemClickListener(OptionActivity activity)
	{
		this.activity=activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int user_selected_item_param) {
        	activity.user_selected_item=user_selected_item_param;
        }
};
