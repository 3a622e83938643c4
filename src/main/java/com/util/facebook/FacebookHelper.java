/*
 * Wraps the Facebook SDK for the game: login and logout, the current access token, Graph requests,
 * game invites, photo posting and app-event logging. The constructor registers the login and
 * invite-dialog callbacks on one CallbackManager, and those callbacks fire only when the host
 * activity passes its results into onActivityResult. Results go back to the caller as new
 * FBLoginDelegate or FBRequestDelegate objects built around the int handles the caller passed in.
 * initWithSessionDelegate must run first so that logins report to the right handle. SDK calls that
 * touch UI are posted to the UI thread.
 */
package com.util.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.caldavo.silkroad.AppActivity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookHelper {
	
	/**
	 * Shared guard that makes postPhoto ignore new calls while it is true; postPhoto sets it
	 * before handing off the upload.
	 */
	public static Boolean isActiveSendPhoto = false;
	
    private AppActivity mActivity = null;
    /**
     * Caller-supplied handle that every login result and logout is reported to; it stays 0 until
     * initWithSessionDelegate sets it.
     */
    private int mSessionDelegate;
    /**
     * Bumped once per request method, so the numbers returned to callers start at 1 and grow by
     * one per call.
     */
    private int mRequestCounter = 0;

    private String mAppId;

    private CallbackManager callbackManager = null;
    private GameRequestDialog requestDialog = null;

    /**
     * Written by the login callback on the UI thread and read by getToken from other threads, so
     * it is volatile; it holds "" until a token is found.
     */
    private volatile String token = "";

    public FacebookHelper(AppActivity activity) {
        mActivity = activity;

        // One manager is shared by the login and invite-dialog callbacks, so a single
        // onActivityResult forward serves both.
        callbackManager = CallbackManager.Factory.create();
        FacebookSdk.setIsDebugEnabled(true);
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    	// The token is read from the SDK's current token rather than from
                    	// loginResult; it keeps its old value if that is null.
                    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if (accessToken != null) {
                            token = accessToken.getToken();
                        }

                        // Each outcome builds a fresh delegate tied to the current session handle;
                        // success passes null as its argument.
                        final FBLoginDelegate loginDelegate = new FBLoginDelegate();
                        loginDelegate.setDelegate(mSessionDelegate);
                        loginDelegate.onComplete(null);
                    }

                    @Override
                    public void onCancel() {
                        final FBLoginDelegate loginDelegate = new FBLoginDelegate();
                        loginDelegate.setDelegate(mSessionDelegate);
                        loginDelegate.onCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // The FacebookException is not forwarded; the delegate gets null.
                        final FBLoginDelegate loginDelegate = new FBLoginDelegate();
                        loginDelegate.setDelegate(mSessionDelegate);
                        loginDelegate.onError(null);
                    }
                });

        // The result callback only reads the request id; cancel and error do nothing.
        requestDialog = new GameRequestDialog(mActivity);
        requestDialog.registerCallback(callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        result.getRequestId();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });
    }

    /**
     * Stores the app id used later by logEvent and the handle used by all login callbacks, and
     * picks up a token kept by the SDK from an earlier session. Any exception is printed and
     * ignored.
     */
    public void initWithSessionDelegate(String appId, int delegate) {
        try {
            mAppId = appId;
            mSessionDelegate = delegate;
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                token = accessToken.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called from the activity's own onActivityResult; without it no login or invite
     * callback ever fires.
     */
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns 1 only when a current token exists and has not expired, otherwise 0.
     */
    public int isSessionValid() {
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        return isLoggedIn ? 1 : 0;
    }

    /**
     * The login screen is started on the UI thread; its outcome arrives later through the
     * callbacks registered in the constructor.
     */
    public void authorize(final String[] permissions) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().logInWithReadPermissions(mActivity,
                            Arrays.asList(permissions));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logout is reported to the session handle at once, with no callback from the SDK.
     */
    public void logout() {
        try {
            LoginManager.getInstance().logOut();

            FBLoginDelegate.nativeFbDidLogout(mSessionDelegate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getToken() {
        return token;
    }

    /**
     * Shows the invite dialog filtered to friends who do not use the app yet, posted on the shared
     * activity's UI thread.
     */
    public void inviteFriends() {

        AppActivity.shared().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameRequestContent content = new GameRequestContent.Builder()
                            .setMessage("Join the game")
                            .setFilters(GameRequestContent.Filters.APP_NON_USERS).build();

                    requestDialog.show(content);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void postOGObject(String eventType, String objectContent,
            int delegate) {

    }

    public int requestWithGraphPath(final String aGraphPath, final int aDelegate) {
        // The number is captured in requestId so the callback reports the same number the caller
        // receives (1 for the first call).
        mRequestCounter += 1;
        final int requestId = mRequestCounter;
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The request uses whatever token is current when the runnable runs on the UI
                    // thread, not when the method was called.
                    GraphRequest request = GraphRequest.newGraphPathRequest(
                            AccessToken.getCurrentAccessToken(), aGraphPath,
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    final FBRequestDelegate rdel = new FBRequestDelegate();
                                    rdel.setDelegate(aDelegate);
                                    rdel.setIdRequest(requestId);
                                    // On error only onFacebookError is called, with the error's
                                    // text, and onComplete is skipped.
                                    if(response.getError() != null) {
                                        rdel.onFacebookError(response.getError().toString());
                                        return;
                                    }

                                    String contentStr = "";
                                    JSONObject jsonObject = response
                                            .getJSONObject();
                                    JSONArray jsonArray = response
                                            .getJSONArray();
                                    // A JSON object is preferred over an array; if the response
                                    // has neither, an empty string is sent to onComplete.
                                    if (jsonObject != null) {
                                        contentStr = jsonObject.toString();
                                    } else if (jsonArray != null) {
                                        contentStr = jsonArray.toString();
                                    }

                                    rdel.onComplete(contentStr, null);
                                }
                            });
                    // These fields are added to every request made through this method, whatever
                    // the path.
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,link");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mRequestCounter;
    }
    
    public int requestWithGraphPath(String graphPath, String postParams, String fields, int delegate) {
        mRequestCounter += 1;
        return mRequestCounter;
    }

    public int requestWithMethodName(String methodName, String params, String fields,
            int delegate) {
        mRequestCounter += 1;
        return mRequestCounter;
    }

    public void dialog(String action, int delegate) {

    }
    
    public void dialog(String action, String params, int delegate) {

    }

    /**
     * Hands the bytes, size and delegate to FBPhotoRunnable, which runs on the UI thread.
     */
    public void postPhoto(byte[] aPhotoByte, int aDelegate, int w, int h){
    	
    	if(isActiveSendPhoto){
    		return;
    	}
    	
    	isActiveSendPhoto = true;
    	
    	FBPhotoRunnable rb = new FBPhotoRunnable();
    	rb.aPhotoByte = aPhotoByte;
    	rb.aDelegate = aDelegate;
    	rb.w=w;
    	rb.h=h;
    	rb.mActivity = mActivity;
    	
    	mActivity.runOnUiThread(rb);
	}

    /**
     * Maps a numeric event code to an SDK call: 0 activates the app, 1 logs a level, 2 logs
     * tutorial completion, 3 logs a purchase. Parse errors are printed and the event is dropped.
     */
    public void logEvent(final int aEvent, final String aJsonData) {
        AppActivity.shared().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 try {
					 
					 // A logger is made for every call, including code 0, which does not use it.
					 final AppEventsLogger logger = AppEventsLogger.newLogger(mActivity, mAppId);
					 
					 switch(aEvent){
					 case 0:
						 AppEventsLogger.activateApp(mActivity.getApplication());
						 break;
					 case 1:
						 // aJsonData is a plain number here, for example "12" is logged as 12.0.
						 logger.logEvent("fb_mobile_level_achieved",
								 Double.parseDouble(aJsonData));
						 break;
					 case 2:
						 logger.logEvent("fb_mobile_tutorial_completion");
						 break;
					 case 3:
						 // Expects an object such as {"price":0.99,"currencyCode":"USD"}; a
						 // missing key or an unknown ISO 4217 code throws and the purchase is not
						 // logged.
						 JSONObject obj = new JSONObject(aJsonData);
						 double price = obj.getDouble("price");
						 String currencyCode = obj.getString("currencyCode");
						 logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currencyCode));
						 break;
					// Codes other than 0 to 3 are ignored.
					default:
						break;
					 }
			 
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			 }
		 });
	}
}
