/*
 * Shows the camera app's option screen as a list of setting rows, handles taps on those rows, and
 * offers an in-app purchase that removes ads. onCreate sizes and fills mMenuText from CameraState
 * flags and wraps the rows as maps for ColoredAdapter. When CameraState.flashAvailable is false,
 * it also adds a banner layout, and it binds to the Play Store billing service. onListItemClick
 * matches each row's text against string resources and opens the matching dialog, either here or
 * in SettingsDialogs. The ad-removal row opens a context menu whose choices lead to buy_item, and
 * the result of that purchase returns through onActivityResult with request code 1001. A purchase
 * is recorded by set_bought_n_removeAD, which sets CameraState.flashAvailable and the is_charged
 * preference and hides the banner.
 */
package com.welroro.zsilentCamera_plus.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welroro.remote.binding.ServiceBinding;
import com.welroro.startup.StartupChecker;
import com.welroro.zsilentCamera_plus.R;
import com.welroro.zsilentCamera_plus.mainActivity.MainActivity;
import com.welroro.zsilentCamera_plus.settings.SettingsDialogs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.camera.CameraState;
import app.camera.FocusMode;
import app.camera2.DeviceMemory;
import app.camera2.FlagChecker;
import app.camera2.PreferenceHelper;
import app.camera2.SdCardLocator;
import app.camera2.UsageCounter;
import app.ads.AdManager;
import app.ads.DeviceUtil;
import app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because this is a ListActivity, the rows come from setListAdapter and taps arrive in
 * onListItemClick.
 */
public class OptionActivity extends ListActivity  {
	
	/**
	 * Row labels shown in the list. getListValues pairs entry i with mMenuSummary[i], so both
	 * arrays must have the same length; onCreate sizes both from menu_count.
	 */
	private String[] mMenuText;
    private String[] mMenuSummary;
    /**
     * Map keys that getListValues writes and that onCreate's adapter maps to text1 and text2.
     * Changing one place without the other leaves rows blank.
     */
    private String keyName = "name";
    private String keyDesc = "desc";

    
    ListView lv;

	/**
	 * The row view from the latest tap. It is handed to dialogs here and in SettingsDialogs so
	 * they can rewrite that row's text.
	 */
	TextView target_textView;
	
	Toast toast;
	
	boolean is_operating = false;

	/**
	 * Preselected index of the save-path dialog: 0 for internal memory, 1 for SD card. It is reset
	 * from CameraState.savingToRemovable each time the dialog opens.
	 */
	int user_selected_item = 0;
	
	/**
	 * Snapshot of CameraState.forceMute when the screen opens. onKeyDown compares it with the
	 * value at exit to decide whether to send stats.
	 */
	boolean is_force_mute_atStart		= false;
	boolean is_force_mute_atEnd			= false;
	    
	// external sdcard support
	SdCardLocator dsp = new SdCardLocator();
	PreferenceHelper sharePreference = new PreferenceHelper();
	
	/**
	 * Prefix put before every row label and every context-menu title.
	 */
	String mark = "▪   ";
	String mark2 = "▪   ";

	// in-app purchases
	FlagChecker myIGAWorks = new FlagChecker();
	ServiceBinding inapp_purchases = new ServiceBinding();
	
	SettingsDialogs detailFuncs = new SettingsDialogs();

	/**
	 * restart_this_Scene clears this handler's queued messages before finishing the activity.
	 */
	@SuppressLint({ "ShowToast", "HandlerLeak" })
	Handler versionCheck_handler = new VersionCheckHandler(this); 

	/**
	 * Banner container built by init_admob. It stays null when the ad-removal flag was already set
	 * at creation, which is why set_bought_n_removeAD checks it before hiding it.
	 */
	LinearLayout ad_layout;
	
	/**
	 * Builds one map per row, holding the label under keyName and the summary under keyDesc.
	 * Example: with 7 labels it returns 7 maps in label order, so list position i matches
	 * mMenuText[i].
	 */
	private List<Map<String, String>> getListValues(){ 
        List<Map<String, String>> values = new ArrayList<Map<String, String>>();  
        
        for(int i = 0, n = mMenuText.length; i < n; i ++){  
            Map<String, String> v = new HashMap<String, String>();  
            v.put(keyName, mMenuText[i]);  
            v.put(keyDesc, mMenuSummary[i]);  
            values.add(v);  
        }  
        return values;  
    }  
	
	/**
	 * Starts the ad-removal purchase and does nothing while inapp_purchases.service is null. If
	 * any purchase is already owned, it records that and tells the user. Otherwise it queries the
	 * service for CameraState.removeAdKey, parses the first DETAILS_LIST entry as JSON, passes its
	 * productId back to the service, and launches the BUY_INTENT that comes back. The outcome
	 * arrives in onActivityResult under request code 1001.
	 */
	void buy_item(){
		Bundle bundle = null;
		
  		CameraState.debugLog("juje in buy item ", "1");

		if (inapp_purchases.service != null) {
			CameraState.debugLog("juje in buy item ", "2");

			if( did_we_buy_item_before() ){
				 set_bought_n_removeAD();
				 show_oneBtn_popup( 
						 getResources().getString(R.string.notice_title), 
						 getResources().getString(R.string.you_already_bought) 
				 );
			}else {
				CameraState.debugLog("juje in buy item ", "3");

				// we will sell this item
				ArrayList<String> ids = new ArrayList<String>();
				// Only one product id is queried, so index 0 of the response list is the entry
				// used below.
				ids.add(CameraState.removeAdKey);
				
		        Bundle querySkus = new Bundle();
		        querySkus.putStringArrayList("ITEM_ID_LIST", ids);
		        
		        Bundle skuDetails;
				try {
					skuDetails = inapp_purchases.service.a(3, getPackageName(), "inapp", querySkus);
				} catch (RemoteException e) {
					e.printStackTrace();
					skuDetails = null;
				}
				
	            int response = skuDetails.getInt("RESPONSE_CODE");
	            ArrayList<String> stringList = skuDetails.getStringArrayList("DETAILS_LIST");
	            String buyIntenet = stringList.get(0);
	            
				CameraState.debugLog("juje inapp result: ", buyIntenet);
				CameraState.debugLog("juje in buy item ", "4");

		        // A non-zero RESPONSE_CODE or an empty list ends the method with no message to the
		        // user.
		        if(response != 0 || stringList.size() == 0 ) {
		 			
		        } else {

			        CameraState.debugLog("juje in buy item ", "5");

			        JSONObject object = null;
			        try {
						object = new JSONObject( stringList.get(0) );
					} catch (JSONException e) {
						e.printStackTrace();
					}
			        if( object != null ){
			        	try {
			        		bundle = inapp_purchases.service.a(
					                3, 
					                getPackageName(), 
					                object.getString("productId"),
					                "inapp", 
					                "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ"
					        );
						} catch (RemoteException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

			            // The purchase flow starts only when the second call returned a bundle. If
			            // that call threw, bundle stays null and nothing is shown.
			            if(response == 0 && bundle != null ) {

	 			            PendingIntent pendingIntent = (PendingIntent) bundle.getParcelable("BUY_INTENT");

	 			            // we will show in-app purchase popup dialog to user
	 			            try {
			                   // Request code 1001 must match the check in onActivityResult. The
			                   // empty Intent and zero flags pass no extra fill-in data.
			                   startIntentSenderForResult(
			                		   pendingIntent.getIntentSender(), 
			                		   1001, 
			                		   new Intent(),
			                		   Integer.valueOf(0).intValue(), 
			                		   Integer.valueOf(0).intValue(),
			                		   Integer.valueOf(0).intValue()
	 				            );

				            } catch (IntentSender.SendIntentException e) {
				            	e.printStackTrace();
				            }
					    
			            }
			        }

	    	    }

			}
		}
	}
	
	/**
	 * Reports whether the user owns any in-app item. It returns false when the service is null or
	 * RESPONSE_CODE is non-zero, and true when INAPP_PURCHASE_ITEM_LIST has at least one entry,
	 * without checking which product it is.
	 */
	boolean did_we_buy_item_before(){
		Bundle bundle = null;
		
		if ( inapp_purchases.service==null ){
			return false;
		}
    
		// get a list of our item. 
		try {
			bundle = inapp_purchases.service.a(3, getPackageName(), "inapp", (String) null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// if user already bought remove ad item
		int response = bundle.getInt("RESPONSE_CODE");

        if( response != 0 ){
        	return false;
        }
        
        ArrayList<String> purchaseData = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        if ( purchaseData.size()>0 ) {
			CameraState.debugLog("juje inapp, you already ", "bought it");
			
			return true;
        } else {
        	return false;
        }
	}
	
	/**
	 * Looks at the first owned item. When its purchaseState is 0, it passes the purchaseToken to
	 * the service and clears both CameraState.flashAvailable and the is_charged preference,
	 * reversing what set_bought_n_removeAD stores. A null bundle or a non-zero RESPONSE_CODE ends
	 * the method with no change.
	 */
	void in_app_consume_test(){
		
		Bundle bundle = null;
		
		try {
			bundle = inapp_purchases.service.a(3, getPackageName(), "inapp", (String) null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		if ( bundle == null ){
			return;
		}
		
		int response = bundle.getInt("RESPONSE_CODE");

        if(response == 0) {
		  // Both lists are read at index 0 as a pair: entry 0 of the data list is taken to
		  // describe entry 0 of the item list.
		  ArrayList purchaseItems = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		  ArrayList purchaseData  = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		  
		  //if some item are consumed this list will be 0 in size
		  if (purchaseItems.size()==0){
			  CameraState.debugLog("juje inapp ", "we don't have any item");
			  
		  } else {
			 CameraState.debugLog("","juje inapp consume test1: "+purchaseItems.get(0));
			 CameraState.debugLog("","juje inapp consume test2: "+purchaseData.get(0));
			  
			  /*
			   * We JSONObject class to understand the server response data
			   */
			  String myString = (String)purchaseData.get(0);
			  
			  JSONObject item;
			  
			  try {
				item = new JSONObject(myString);
				
				/*
				 * Retrieve purchaseState from server response - 0-purchase / 1-cancelled
				 * In case item was purchased the purchaseState will be 0 any item 1
				 * */
				if(item.getInt("purchaseState")==0){

					 CameraState.debugLog("juje inapp - this is already buyed ", ", so we will consume this");

					  /*
					   * Retrieve purchaseToken from server response
					   */
					 
					  String token = item.getString("purchaseToken");
					  CameraState.debugLog("juje inapp consume result: ", Integer.toString( inapp_purchases.service.b(3, getPackageName(), token) ) );
					  
					  	// remove ad again
						CameraState.flashAvailable = false;
						sharePreference.putBoolean(this, "is_charged", false);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		  
		  }
          
        }
	}
	
	
	/**
	 * Builds ad_layout, a vertical LinearLayout pinned bottom-center, holding one BANNER AdView.
	 * The ad unit id comes from AdManager.chooseAdVariant, and the ad starts loading at once. This
	 * method only builds the layout; onCreate attaches it.
	 */
	void init_admob() {
	 	//AdMob
    		ad_layout = new LinearLayout(this);
    		ad_layout.setOrientation(LinearLayout.VERTICAL);
    		ad_layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    		
    		/* Create a new AdView */
	    AdView ad_view = new AdView(this);
	    ad_view.setAdSize(AdSize.BANNER);
        
		AdManager adman = new AdManager();

		ad_view.setAdUnitId( adman.chooseAdVariant(this) );

	    AdRequest ad_request;
	    // When CameraState.cameraBusy is set, the request registers this device's id as a test
	    // device; otherwise a plain request is built.
	    if( CameraState.cameraBusy ) {
	      	DeviceUtil deviceUtil = new DeviceUtil();
	      	String deviceID = deviceUtil.getDeviceId(this);
	      	deviceUtil.getGooglePlayVersion(this);
	      
	       	ad_request = new AdRequest.Builder()
	               .addTestDevice( deviceID )
	               .build();
	      	    		
	   } else {
		   ad_request = new AdRequest.Builder().build();
	   }
    
	   ad_view.loadAd(ad_request);
    		
    		ad_layout.addView(ad_view);
	}

	
	/**
	 * Handles the return from buy_item's purchase flow. Only request code 1001 with RESULT_OK
	 * counts as a purchase: it logs the returned data and signature, then calls
	 * set_bought_n_removeAD. A cancelled flow changes nothing.
	 */
	@Override
	      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    
		  	  CameraState.debugLog("juje inapp ", "onActivityResult");

			  if (requestCode == 1001) {    
				  CameraState.debugLog("juje result inapp, resultCode: ", Integer.toString(resultCode) );

				  if (resultCode == Activity.RESULT_OK) {

					// 1 is the value logged when the RESPONSE_CODE extra is absent.
					CameraState.debugLog("juje inapp, response code",    String.valueOf( data.getIntExtra("RESPONSE_CODE", 1) ));

				    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

					CameraState.debugLog("juje inapp purchase finish", "!");
					CameraState.debugLog("juje inapp purchaseData: ", purchaseData );
					CameraState.debugLog("juje inapp dataSignature: ", dataSignature );

					
					boolean unlocked = CameraState.premiumUnlocked;
					set_bought_n_removeAD();
					
				    
				  }
			  } else {
				CameraState.debugLog("juje result inapp 2","");
			  }
	   }  
	  	
		/**
		 * Dispatches on the order values given in onCreateContextMenu: 0 opens the info URL, 1
		 * runs buy_item, 2 restores purchases and 3 opens an email chooser. Exceptions from 1 or 2
		 * are swallowed, and the event is still reported as handled.
		 */
		@Override
		public boolean onContextItemSelected(MenuItem item) {
		    if(item.getOrder() == 0){
	    	    CameraState.debugLog("juje inapp in context menu: ","0");
			    
				String url = getResources().getString(R.string.introduce_inapp_url);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
				startActivity(i);  
		    }else if(item.getOrder() == 1){
	    	    CameraState.debugLog("juje inapp in context menu: ","1");
			    
				try {
					buy_item();
				}
				catch (Exception e) {
					return true;
				}
		    }else if(item.getOrder() == 2){
	    	    CameraState.debugLog("juje inapp in context menu: ","2");
			    
				try {
                     // Restore relies only on did_we_buy_item_before. Any owned item restores the
                     // ad-free state; a null service or no items shows the failure message.
                     boolean bought = did_we_buy_item_before();

					if( bought ){
						 set_bought_n_removeAD();
						 show_oneBtn_popup( 
								 getResources().getString(R.string.notice_title), 
								 getResources().getString(R.string.restoration_success) 
						 );
					 }else{
						 show_oneBtn_popup( 
								 getResources().getString(R.string.notice_title), 
								 getResources().getString(R.string.restoration_failed) 
						 );
					 }
				}
				catch (Exception e) {
					return true;
				}
		    }else if(item.getOrder() == 3){
	    	    CameraState.debugLog("juje inapp in context menu: ","3");
			    
	           	Intent MailIntent = new Intent( Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
		    	MailIntent.putExtra(Intent.EXTRA_SUBJECT, "[ " + this.getResources().getString(R.string.app_name) + " - "  + getResources().getString(R.string.inapp_purchases) + " ]");  
		    	startActivity(Intent.createChooser(MailIntent, ""));
		    }

		    return true;
		}

	    /**
	     * Sizes the row arrays and fills them in a fixed order. It then attaches the adapter, the
	     * banner and the billing binding, and registers the list for the ad-removal context menu.
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
  
	        if( inapp_purchases == null ){
	        	inapp_purchases = new ServiceBinding();
	        }
	        
	        // Read at creation so onKeyDown can tell whether the flag turned on while this screen
	        // was open.
	        is_force_mute_atStart = CameraState.forceMute;
	        
	        // Both calls run before any CameraState flag below is read to size and label the rows.
	        StartupChecker mStartupChecker = new StartupChecker();
	        mStartupChecker.loadSettings(this);

		    // check available sdcard paths
		    dsp.decideSdCardPath(this);

	        setTitle( getResources().getString(R.string.option) );

	    	//menu counting
	        int menu_count = 5;
	        
	    	if(CameraState.savingToRemovable)	menu_count ++;
	    	
            if(!CameraState.flashAvailable)	menu_count ++;

	    	boolean is_supported_ICS;
		    // is_supported_ICS is true from KITKAT up. Together with the memory check, it decides
		    // whether the save-path row exists.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		    	is_supported_ICS = true;
		    } else {
		    	is_supported_ICS = false;
		    }

	    	boolean is_supported_memory;
		    DeviceMemory mDeviceMemory = new DeviceMemory();
		    if(mDeviceMemory.hasMemoryAbove(this, 1200)){
		    	is_supported_memory = true;
		    } else {
		    	is_supported_memory = false;
		    }
		    
		    if( is_supported_memory && is_supported_ICS ){
		    	menu_count ++;
		    }
	    	
	        UsageCounter counter = new UsageCounter();
	        counter.getVisitCount(this);
	        counter.getShutterCount(this);
            
            if( !CameraState.videoEnabled && !CameraState.videoOpenedForcibly )	menu_count ++;
	    	  
	    	// 옵션 라인 갯수 설정
	    	mMenuText	 	= new String[menu_count];
	    	mMenuSummary 	= new String[menu_count];
	        int count = 0;
     		
	        // When present, the ad-removal row is always first, filled at index 0 while count is
	        // still 0.
	        if(!CameraState.flashAvailable){
		    	mMenuText[0] = mark
		    			+ getResources().getString(R.string.do_removing_ad);		    			
		    	count++;
		    }
  	        
            // check android version
	        // hide save location selection box
	    	if( is_supported_ICS && is_supported_memory ){
			    mMenuText[count] = mark
			    		+ getResources().getString(R.string.save_path)
			    		+" :  ";
	            if(CameraState.savingToRemovable){

	    			mMenuText[count] += getResources().getString(R.string.sd_card);

	            } else {
	            	
	            	// Example: when the default locale's display language contains "English", the
	            	// row ends with "Internal"; any other language uses the internal_memory
	            	// string.
	            	if( Locale.getDefault().getDisplayLanguage().indexOf("English") != -1 ){
	    				mMenuText[count] += "Internal";
	    			}else{
	    				mMenuText[count] += getResources().getString(R.string.internal_memory);
	    			}

	            }
		    	count++;
	    	}
	    	
	    	
	    	if(CameraState.savingToRemovable){
	    		
		    	mMenuText[count] = mark
		    			+ getResources().getString(R.string.enhance_compatibility_gallery);
		    	count++;
		    }

		    if( !CameraState.videoEnabled ){
			    if( !CameraState.videoOpenedForcibly ){
			    	mMenuText[count] = mark
			    			+ getResources().getString(R.string.open_camcoder_forcibly)
			    			+ " :  "
			    			+ getResources().getString(R.string.off);
				    count++;
			    }
		    }
		    
		     	// From here on, rows are added unconditionally, so count ends equal to menu_count.
		     	// Adding a row without raising menu_count would overrun the array.
		     	mMenuText[count] = mark
		     			+ getResources().getString(R.string.set_cam_auto_orientation)
		     			+ " :  ";
		     	
		        if(CameraState.autoRotation){
		    	    mMenuText[count] += getResources().getString(R.string.on);
	        	}else{	
	        	    mMenuText[count] += getResources().getString(R.string.off);
	        	}
		     	count++;
			     
		    
		    // set mute mode
		    mMenuText[count] =  mark
		    		+ getResources().getString(R.string.mute_mode)
		    		+ " :  ";
		    String mode = "";
		    // Any muteMode other than MODE1 or MODE2 is labeled with mute_mode_3.
		    if( CameraState.muteMode == FocusMode.MODE1 ){ 
		    	mode = getResources().getString(R.string.mute_mode_1);
		    }else if( CameraState.muteMode == FocusMode.MODE2 ){
		    	mode = getResources().getString(R.string.mute_mode_2);
		    }else{
		    	mode = getResources().getString(R.string.mute_mode_3);
		    }
		    mMenuText[count] += mode;
	       		count++;
		       		
	       	mMenuText[count] = mark			
	       			+ getResources().getString(R.string.location_tag)
	       			+ " :  ";
	       	if(CameraState.gpsTagEnabled){
		       	mMenuText[count] += getResources().getString(R.string.on);
	        }else{	
		        mMenuText[count] += getResources().getString(R.string.off);
	        }
	       	count++;
	

		     	mMenuText[count] = mark
			       		+ getResources().getString(R.string.set_vibration)
			       		+" :  ";
	           if(CameraState.vibrationEnabled){
	       	    	mMenuText[count] += getResources().getString(R.string.on);
	           }else{	
	        	    mMenuText[count] += getResources().getString(R.string.off);
	           }
	           		count++;
		    	
	       	mMenuText[count] = mark    
	               + getResources().getString(R.string.check_update);
		       count++;
	       	
	     
	         // Each row map is shown with its name in text1 and its desc in text2 of the built-in
	         // two-line layout.
	         ColoredAdapter adapter = new ColoredAdapter(this, this, getListValues()
	         		, android.R.layout.simple_expandable_list_item_1
	         		, new String[]{ keyName, keyDesc }
	         		, new int[]{ android.R.id.text1, android.R.id.text2 }
	         );
	         
	          setListAdapter(adapter);
	          getActionBar().setBackgroundDrawable( new ColorDrawable( Color.parseColor("#6d8aaa") ) );
	          
	        // The banner is added as a full-size content view over the list, and its BOTTOM
	        // gravity keeps the ad at the screen's bottom.
	        if( !CameraState.flashAvailable ){
	          	//set AdLayout
  		    	init_admob();
  		    	
  		    	addContentView(ad_layout , new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
  		   }
	       
	     	//in-app purchase
	        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	        // Setting the package makes the service intent explicit, which newer Android releases
	        // require for bindService. The connection from inapp_purchases receives the bound
	        // service.
	        serviceIntent.setPackage("com.android.vending");
	        bindService(serviceIntent, inapp_purchases.connection, Context.BIND_AUTO_CREATE);
 
	        getListView().setTextFilterEnabled(true);
	        
	        // lv is kept for show_inapp_contextMenu, which opens the context menu on it.
	        lv = getListView();
			lv.setBackgroundColor(Color.rgb(48,48,48));
	        
			//in-app purchase
	        registerForContextMenu(lv);
    	
    }
	
	
	/**
	 * Adds four items whose order values 0 to 3 are what onContextItemSelected switches on, then
	 * grays every title. The loop bound of 4 must match the number of items added.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
	     super.onCreateContextMenu(menu, v, menuInfo);
	     menu.setHeaderTitle("  "+getResources().getString(R.string.removing_ad));  
		 menu.setHeaderIcon(R.drawable.small_icon);
	     
		 
		    menu.add(Menu.NONE, v.getId(), 0, mark2 + getResources().getString(R.string.more_info) );
		    menu.add(Menu.NONE, v.getId(), 1, mark2 + getResources().getString(R.string.do_removing_ad) );
		    menu.add(Menu.NONE, v.getId(), 2, mark2 + getResources().getString(R.string.restore_purchases) );
		    menu.add(Menu.NONE, v.getId(), 3, mark2 + getResources().getString(R.string.contact_us) );
		    
		    //setting gray color
		    
		    for(int jeje =0; jeje < 4;  ++jeje ){
		    	SpannableString text = new SpannableString(menu.getItem(jeje).getTitle());
		    	text.setSpan(new ForegroundColorSpan(Color.GRAY), 0, text.length(), 0);
		    	menu.getItem(jeje).setTitle(text);
		    }
	    
	    
	}  

	/**
	 * On Back, device stats are sent only when force mute was off at creation and is on at exit.
	 * If CameraState.zoomSupported is set, it is cleared, this screen finishes, MainActivity
	 * starts with CLEAR_TOP, and the key is consumed. Otherwise Back falls through to the default
	 * behaviour.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	
			CameraState.debugLog("juje back from option ", "."); 
	    	
	    	is_force_mute_atEnd = CameraState.forceMute;
	    	
     		// send statics
	    	if( !is_force_mute_atStart && is_force_mute_atEnd ){
	    		CameraState.debugLog("juje send mute information", ".");
	    		detailFuncs.sendDeviceStats();
	    	}
		
			if (CameraState.zoomSupported) {
				CameraState.zoomSupported = false;
				
		        finish();
		        System.gc();
		        
		        Intent intent = new Intent(this, MainActivity.class) ;
		        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) ;

		        startActivity(intent);

			    return true;
			}
	    }

	    return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Routes a tap by checking whether the row's text contains a given string resource. The row
	 * object is the map from getListValues, whose toString includes its name value. The checks are
	 * independent ifs, so a row containing two resource strings triggers both handlers. Most
	 * branches store the tapped view in target_textView before opening a dialog.
	 */
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id)	{
		 super.onListItemClick(l, v, position, id);
		 
		 String str_item = l.getItemAtPosition(position).toString();

		 CameraState.debugLog("juje click ", "id : "+id+", position : "+position+",   "+str_item); 
		
		 // check version	
		 if( str_item.indexOf( getResources().getString(R.string.check_update) ) != -1 ) {
            // Stores the installed versionName in CameraState before VersionCheckThread starts. A
            // lookup failure only prints the stack trace and leaves the previous value.
            PackageManager manager = this.getPackageManager();
            try {
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
				CameraState.versionName = info.versionName;
				CameraState.debugLog("juje version name", CameraState.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}  
            
            CameraState.debugLog("juje click","app version");

			VersionCheckThread mChecker = new VersionCheckThread(this);
			mChecker.start();
	     }

		
		 // check available sdcard path
		 if( str_item.indexOf( getResources().getString(R.string.save_path) ) != -1 ){
			 CameraState.debugLog("juje click","save path");
			 	target_textView = (TextView)v;
	   			show_savePath_selection_popup();
		 }
		 
		if( str_item.indexOf( getResources().getString(R.string.set_vibration) ) != -1 ){
			CameraState.debugLog("juje click","set vibration");
			target_textView = (TextView)v;
       		show_select_vib();
		}

		if( str_item.indexOf( getResources().getString(R.string.mute_mode) ) != -1 ){
			CameraState.debugLog("juje click","force mute");
			target_textView = (TextView)v;
			show_select_muteMode();
		}
		
		if( str_item.indexOf( getResources().getString(R.string.set_cam_auto_orientation) ) != -1 ){
			CameraState.debugLog("juje click","set orientation");
	   		target_textView = (TextView)v;
	   		show_select_autoOrientation();
	   }
	
	  
	   if( str_item.indexOf( getResources().getString(R.string.location_tag) ) != -1 ){
		   CameraState.debugLog("juje click","location tag");
           target_textView = (TextView)v;
           detailFuncs.showLocationTagDialog(this, this, target_textView, mark, myIGAWorks);
       }
	   
	   if( str_item.indexOf( getResources().getString(R.string.open_camcoder_forcibly) ) != -1 ){
		   CameraState.debugLog("juje click","open camcoder forcibly");
		   target_textView = (TextView)v;
		   detailFuncs.showCamcorderPrompt(this, this);
       }
	   if( str_item.indexOf( getResources().getString(R.string.enhance_compatibility_gallery) ) != -1 ){
		   CameraState.debugLog("juje click","enhance_compatibility_gallery");
		   target_textView = (TextView)v;
		   detailFuncs.showGalleryGuide(this, this);
       }
	   
	   // Sends a plain-text share with the store link through a chooser; any exception is ignored.
	   if( str_item.indexOf( getResources().getString(R.string.Share_app) ) != -1 ){
		   CameraState.debugLog("juje click","share app");
           try{
               myIGAWorks.checkFlag("action_share_app");

        	   Intent sendIntent  = new Intent( Intent.ACTION_SEND );
               sendIntent.setType( "text/plain" );

               sendIntent.putExtra( Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+"\r\n" );
               sendIntent.putExtra( Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.welroro.zsilentCamera_plus \r\n");
                
               startActivity( Intent.createChooser( sendIntent, "" ) );

        } catch(Exception e) {
              
        }
       }
	 
	   if( str_item.indexOf( getResources().getString(R.string.review_this_app) ) != -1 ){
		   CameraState.debugLog("juje click","review app");
		   myIGAWorks.checkFlag("action_review_app");
           // Opens the store listing, adding FLAG_ACTIVITY_NEW_TASK to the intent.
           Intent refreshIntent = new Intent(Intent.ACTION_VIEW); 
           refreshIntent.setData( Uri.parse( "market://details?id=com.welroro.zsilentCamera_plus") ); 
           refreshIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK ); 
           
           startActivity(refreshIntent);
       }
	   
	   // The ad-removal row opens the context menu from onCreateContextMenu rather than buying
	   // directly.
	   if( str_item.indexOf(  getResources().getString(R.string.do_removing_ad) ) != -1 ){
		   CameraState.debugLog("juje in app test", ".");
		   try{
        	   show_inapp_contextMenu();
           } catch(Exception e) {
              
           }
	   }
	   
	   if( str_item.indexOf( "inapp test" ) != -1 ){
		   CameraState.debugLog("juje in app consume test", ".");
		   this.show_inapp_contextMenu();
	   }
	   
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		
		myIGAWorks.checkFlag();
	}

	
	// runtime permission result
	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		// Only ACCESS_FINE_LOCATION entries are examined. isCurrentGranted starts true and only a
		// denied fine-location entry clears it, so location tagging is enabled unless that entry
		// was denied. After a denial, the permission dialog appears only when shouldShowRationale
		// reported true for that entry.
		if( requestCode == CameraState.requestCodeLocation ) {

			PermissionHelper mPermissionHelper = new PermissionHelper();
			boolean isCurrentGranted = true;
			boolean need_tooltip = false;
			
			for( int i=0 ; i < permissions.length ; ++i ){
				String permission = permissions[i];
				int grantResult = grantResults[i];
				
				if( permission.equals( Manifest.permission.ACCESS_FINE_LOCATION ) ){
					
					if( !mPermissionHelper.isPermissionResultGranted( grantResult ) ){
						isCurrentGranted = false;
					}
					if( mPermissionHelper.shouldShowRationale( this, permission, grantResult  ) )	need_tooltip = true;
				}
			}
			
			if( isCurrentGranted ){
				detailFuncs.enableLocationTag( this, mark );
			} else if( need_tooltip ) {
				detailFuncs.showLocationPermissionDialog(this, this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		myIGAWorks.checkFlag(this);
	}


	/**
	 * Restarts this screen by finishing it and launching its own starting intent with SINGLE_TOP.
	 * Queued version-check messages are removed first so none are handled by the finished
	 * instance.
	 */
	void restart_this_Scene(){
		if ( versionCheck_handler != null ){
			versionCheck_handler.removeCallbacksAndMessages(null);
		}
		
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
		System.gc();
	    startActivity(intent);
	}
	
	/**
	 * Records the purchase in CameraState.flashAvailable and the is_charged preference, and hides
	 * the banner if one was built. The list rows are not rebuilt until onCreate runs again.
	 */
	void set_bought_n_removeAD(){
		CameraState.flashAvailable = true;
		sharePreference.putBoolean(this, "is_charged", true);

		if( ad_layout != null )
			ad_layout.setVisibility( View.GONE );
	}
	
	
	void show_inapp_contextMenu(){
		
		this.openContextMenu( lv );
	}
	
	/**
	 * The dialog cannot be closed by touching outside it or by Back. Only OK closes it, and OK
	 * does nothing else.
	 */
	void show_oneBtn_popup( String title_txt,  String msg_txt ) {
		AlertDialog.Builder alert_box = new AlertDialog.Builder(OptionActivity.this);                 
    	alert_box.setTitle( title_txt );
	    	alert_box.setMessage( msg_txt );
	    	alert_box.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    		
	    		}
	    	});
    	  
	    AlertDialog createdDialog = alert_box.create();
	      
	    createdDialog.setCanceledOnTouchOutside(false);
	    createdDialog.setCancelable( false );
		
	    createdDialog.show();
	}
	
	/**
	 * Offers an internal/SD choice only on KitKat or later when dsp.hasExternalDirs is true, and
	 * the listeners receive this activity. Otherwise it shows the current folder, savePath plus
	 * appFolderName, with an SD-card recommendation.
	 */
	void show_savePath_selection_popup() {
    	// check android version
        // hide save location selection box
    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && dsp.hasExternalDirs(this) ){
    		
    		CharSequence[] items = new CharSequence[2];
   		 	items[0] = " " + getResources().getString( R.string.internal_memory );
   		 	items[1] = " " + getResources().getString( R.string.sd_card );
    		 	
		    
		   user_selected_item = 0;
           if(CameraState.savingToRemovable)	user_selected_item = 1;
	

           AlertDialog.Builder alert_box = new AlertDialog.Builder(OptionActivity.this);
	    	  
           alert_box.setTitle( getResources().getString(R.string.save_path) );
           alert_box.setSingleChoiceItems( items, user_selected_item, new SelectItemClickListener(this));
	    	  
           alert_box.setPositiveButton(android.R.string.ok, new SavePathClickListener(this));
	    	  
           alert_box.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {

		    	}
           });
	    	  
           alert_box.create().show();

    	} else {
    		show_oneBtn_popup( 
   				 	getResources().getString(R.string.internal_memory), 
   				 	CameraState.savePath  
   				 		+ "/" + CameraState.appFolderName
   				 		+ "\r\n\r\n\r\n" 
   				 		+"(" + getResources().getString(R.string.recommend_sdcard) + ")\r\n"
       		);
    	}

	}

	/**
	 * Index 0 means on and 1 means off. The local user_selected_item hides the field, so the
	 * save-path preselection is untouched. AutoRotationClickListener handles the choice, and No
	 * just closes the dialog.
	 */
	void show_select_autoOrientation() {

		CharSequence[] items = new CharSequence[2];
		items[0] = " " +  getResources().getString(R.string.on);
		items[1] = " " +  getResources().getString(R.string.off);
		 
		int user_selected_item = 1;
		if(CameraState.autoRotation){	user_selected_item = 0; }

		AlertDialog.Builder alert_box = new AlertDialog.Builder(OptionActivity.this);                 
		alert_box.setTitle( getResources().getString(R.string.set_cam_auto_orientation) +"\r\n\r\n" );
		alert_box.setSingleChoiceItems( items, user_selected_item, new AutoRotationClickListener(this));
				
		alert_box.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
							        	  
			}
		});
				  
		alert_box.create().show();
	}
	
	/**
	 * Delegates to SettingsDialogs with the row view from the last tap, so target_textView must
	 * already be set.
	 */
	void show_select_forceMute() {
		
		detailFuncs.toggleForceMute(this, myIGAWorks, target_textView);
	}
	

	void show_select_muteMode() {
		detailFuncs.showMuteModeDialog( this, target_textView );
	}
	
	
	/**
	 * Uses the same on/off layout as show_select_autoOrientation, preselecting from
	 * CameraState.vibrationEnabled and handing the choice to VibrationClickListener.
	 */
	void show_select_vib() {
			
		CharSequence[] items = new CharSequence[2];
		items[0] = " " +  getResources().getString(R.string.on);
		items[1] = " " +  getResources().getString(R.string.off);
		
		int user_selected_item = 1;
		if(CameraState.vibrationEnabled){	user_selected_item = 0; }
		
		AlertDialog.Builder alert_box = new AlertDialog.Builder(OptionActivity.this);                 
		alert_box.setTitle( getResources().getString( R.string.set_vibration ) + "\r\n\r\n" );
		alert_box.setSingleChoiceItems( items, user_selected_item, new VibrationClickListener(this));
				
		alert_box.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
							        	  
			}
		});
		
		alert_box.create().show();
	}

	/**
	 * Turns a dotted version string into an integer by trimming it and removing every dot: " 1.2.3
	 * " becomes 123. Text that still won't parse returns -1. Because dots are simply removed,
	 * "1.10" gives 110 and "1.9.1" gives 191, so results compare only as plain integers.
	 */
	int versionSTR_to_integer( String versionString){
		versionString = versionString.trim();
		versionString = versionString.replace( ".", "" );
		
		int result = -1;
		
		try{
			result = Integer.parseInt(versionString);
		} catch (Exception e) {
		}
		
		return result;
	}
}
