// Replacement for androidx.work's WorkManager: runs each request on the main looper once its
// initial delay has passed, unless it was cancelled first. Pending work lives in this process only.
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager sInstance;

    private final Context mAppContext;
    /**
     * Work runs on the main looper, whereas the library runs doWork on a background executor.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OneTimeWorkRequest> mPending = new ArrayList<>();

    private WorkManager(Context appContext) {
        mAppContext = appContext;
    }

    /**
     * Finds the application context itself, as the library's default initialisation does.
     */
    public static synchronized WorkManager getInstance() {
        if (sInstance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                sInstance = new WorkManager(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("WorkManager is not initialized", e);
            }
        }
        return sInstance;
    }

    public void enqueue(final OneTimeWorkRequest request) {
        mPending.add(request);
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                mPending.remove(request);
                runWork(request);
            }
        }, request, SystemClock.uptimeMillis() + request.mInitialDelayMillis);
    }

    public void cancelAllWorkByTag(String tag) {
        for (OneTimeWorkRequest request : new ArrayList<>(mPending)) {
            if (request.mTags.contains(tag)) {
                mHandler.removeCallbacksAndMessages(request);
                mPending.remove(request);
            }
        }
    }

    private void runWork(OneTimeWorkRequest request) {
        try {
            Worker worker = request.mWorkerClass
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(mAppContext, new WorkerParameters(request.mInputData));
            // An exception thrown by doWork is not caught and escapes the handler callback, while
            // the library records such work as failed.
            Worker.Result result = worker.doWork();
            Log.d(TAG, request.mWorkerClass.getSimpleName() + (result.mSuccess ? " succeeded" : " failed"));
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Could not run " + request.mWorkerClass.getName(), e);
        }
    }
}
