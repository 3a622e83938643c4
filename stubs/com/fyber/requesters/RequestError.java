// Stand-in for the Fyber SDK: a failed request and why.
package com.fyber.requesters;

public class RequestError {
    private final String mDescription;

    RequestError(String description) {
        mDescription = description;
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
