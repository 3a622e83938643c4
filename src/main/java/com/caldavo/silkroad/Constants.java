/*
 * Holds values shared across the app: the log tag, the request codes that
 * AppActivity.onActivityResult compares against, and configuration strings for the third-party
 * SDKs.
 */
package com.caldavo.silkroad;

public class Constants {

    public static final String TAG = "SilkRoad";
	/**
	 * These codes are not final and can be reassigned at runtime; AppActivity reads
	 * CODE_PURCHASES_ACTIVITY when a result arrives, and every request code in this class is
	 * distinct, so results can be told apart.
	 */
	public static int CODE_PURCHASES_ACTIVITY = 101;
	public static int CODE_VIDEO_PLAYER_ACTIVITY = 100;
	public static int CODE_FACEBOOK_ACTIVITY = 102;




    public static final int RC_SIGN_IN = 5453;


    public static int PLAY_SERVICES_RESOLUTION_REQUEST = 104;


	/**
	 * Returns an int flag, 0 here, rather than a boolean.
	 */
	public static int isAmazonDefine() {
		return 0;
	}




	public static String APPSFLYER_APIKEY = "YOUR_APPSFLYER_API_KEY";

	public static String APPSFLYER_DEVKEY = "YOUR_APPSFLYER_DEV_KEY";


	public static String GOOGLE_ANALYTICS_TRAKING_ID = "YOUR_GOOGLE_ANALYTICS_TRACKING_ID";


	//google pay
    public static final String BILLING_LICENSE_KEY =
            "YOUR_BILLING_LICENSE_KEY";


	public static final String FYBER_SECURE_TOKEN = "YOUR_FYBER_SECURE_TOKEN";
	public static final String FYBER_APPID = "YOUR_FYBER_APP_ID";

    public static final int OFFERWALL_REQUEST_CODE =  201;



    public static String DEV_TO_DEV_APP_ID = "YOUR_DEV_TO_DEV_APP_ID";
    public static String DEV_TO_DEV_SECRET_KEY  = "YOUR_DEV_TO_DEV_SECRET_KEY";


    public static final String IRONSOURCE_APP_ID = "YOUR_IRONSOURCE_APP_ID";
     public static final String IRONSOURCE_DEFAULT_USER_ID = "userId";

	public static final String MRGS_APP_ID = "YOUR_MRGS_APP_ID";
	public static final String MRGS_CLIENT_SECRET = "YOUR_MRGS_CLIENT_SECRET";

}
