/*
 * Gives static entry points to the Facebook features. On every call each one looks up the shared
 * activity's FacebookHelper and forwards its arguments unchanged. Return values, such as the 1/0
 * session flag, the token and request numbers, pass straight back to the caller. These need no
 * instance, but the shared activity and its helper must already exist when any of them is called.
 */
package com.util.facebook;

import com.caldavo.silkroad.AppActivity;

public class NativeFacebookHelper {
    public static void nativeInitWithSessionDelegate(String appId, int delegate) {
        AppActivity.shared().getFacebook().initWithSessionDelegate(appId, delegate);
    }

    public static void nativeAuthorize(String[] permissions) {
        AppActivity.shared().getFacebook().authorize(permissions);
    }

    public static void nativeLogout() {
        AppActivity.shared().getFacebook().logout();
    }

    public static void nativePostOGObject(String eventType, String objectContent, int delegate) {
    	AppActivity.shared().getFacebook().postOGObject(eventType, objectContent, delegate);
    }
    
    public static void nativeLogEvent(int aEvent, String aJsonData){
    	AppActivity.shared().getFacebook().logEvent(aEvent, aJsonData);
    }

    public static String nativeGetToken() {
        return AppActivity.shared().getFacebook().getToken();
    }

    /**
     * Returns 1 when a valid, unexpired token exists, else 0.
     */
    public static int nativeIsSessionValid() {
        return AppActivity.shared().getFacebook().isSessionValid();
    }

    public static void nativeDialog(String action, int delegate) {
    	AppActivity.shared().getFacebook().dialog(action, delegate);
    }

    public static void nativeDialog(String action, String params, int delegate) {
    	AppActivity.shared().getFacebook().dialog(action, params, delegate);
    }

    public static void nativePostPhoto(byte[] aPhotoByte, int aDelegate, int w, int h){
    	AppActivity.shared().getFacebook().postPhoto(aPhotoByte, aDelegate, w, h);
    }
    
    /**
     * The returned number is the one later passed to the request delegate, so the caller can match
     * the response to this request.
     */
    public static int nativeRequestWithGraphPath(String aGraphPath, int aDelegate) {
    	return AppActivity.shared().getFacebook().requestWithGraphPath(aGraphPath, aDelegate);
    }
    
    public static int nativeRequestWithGraphPath(String graphPath, String postParams, String fields, int delegate) {
    	return AppActivity.shared().getFacebook().requestWithGraphPath(graphPath, postParams, fields, delegate);
    }

    public static int nativeRequestWithMethodName(String methodName, String params, String fields,
                                                  int delegate) {
    	return AppActivity.shared().getFacebook().requestWithMethodName(methodName, params, fields, delegate);
    }

    public static void nativeInviteFriends() {
    	AppActivity.shared().getFacebook().inviteFriends();
    }
}
