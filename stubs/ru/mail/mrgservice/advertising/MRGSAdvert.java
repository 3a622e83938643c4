// Stand-in for an MRGS advert: a load succeeds at once; a show uses up the loaded advert.
package ru.mail.mrgservice.advertising;

public class MRGSAdvert {
    private LoadDelegate mLoadDelegate;
    private ShowDelegate mShowDelegate;
    private volatile boolean mLoaded;

    public interface LoadDelegate {
        void onAdvertisingLoaded();

        void onAdvertisingLoadingError();
    }

    public interface ShowDelegate {
        void onAdvertisingFinished(boolean status);
    }

    public void setLoadDelegate(LoadDelegate delegate) {
        mLoadDelegate = delegate;
    }

    public void setShowDelegate(ShowDelegate delegate) {
        mShowDelegate = delegate;
    }

    public void loadContent() {
        mLoaded = true;
        if (mLoadDelegate != null) {
            mLoadDelegate.onAdvertisingLoaded();
        }
    }

    public boolean canShowContent() {
        return mLoaded;
    }

    public void showContent() {
        boolean shown = mLoaded;
        // Cleared before the delegate hears it, so a reload it asks for is not refused.
        mLoaded = false;
        if (mShowDelegate != null) {
            mShowDelegate.onAdvertisingFinished(shown);
        }
    }
}
