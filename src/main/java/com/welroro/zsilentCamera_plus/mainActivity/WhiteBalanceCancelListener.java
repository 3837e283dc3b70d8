/*
 * Negative-button handler for the white balance dialog; its click is empty, so cancelling leaves
 * whiteBalanceIndex and the camera parameters unchanged.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class WhiteBalanceCancelListener implements OnClickListener{

	WhiteBalanceCancelListener(WhiteBalanceClickListener ws)
    {
		this.parent = ws;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{	
		
		
    }//end of onClick
	
	final WhiteBalanceClickListener parent;
}
