/*
 * Dialog click listener whose onClick does nothing; it keeps the options activity given at
 * construction.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final OptionActivity activity;
	EmptyClickListener(OptionActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface theDialog, int whichButton) {
		//DO Nothing
	}
};
