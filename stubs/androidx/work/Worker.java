// Replacement for androidx.work's Worker: a unit of work that WorkManager runs once.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    private final Context mAppContext;
    private final WorkerParameters mParams;

    public Worker(Context context, WorkerParameters workerParams) {
        mAppContext = context.getApplicationContext();
        mParams = workerParams;
    }

    public final Context getApplicationContext() {
        return mAppContext;
    }

    public final Data getInputData() {
        return mParams.mInputData;
    }

    public abstract Result doWork();

    /**
     * Unlike the library, there is no retry() result, and success and failure carry no output
     * Data.
     */
    public static class Result {
        final boolean mSuccess;

        private Result(boolean success) {
            mSuccess = success;
        }

        public static Result success() {
            return new Result(true);
        }

        public static Result failure() {
            return new Result(false);
        }
    }
}
