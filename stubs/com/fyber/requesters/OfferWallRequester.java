// Stand-in for the Fyber SDK: once Fyber is started the offer wall is available as an intent.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;

public class OfferWallRequester {
    private static final String ACTION_OFFER_WALL = "com.fyber.action.OFFER_WALL";
    private final RequestCallback mCallback;

    private OfferWallRequester(RequestCallback callback) {
        mCallback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        if (Fyber.isStarted()) {
            mCallback.onAdAvailable(new Intent(ACTION_OFFER_WALL));
        } else {
            mCallback.onRequestError(new RequestError("Fyber has not been started"));
        }
    }
}
