// Replacement for androidx.work's OneTimeWorkRequest: a worker class run once after a delay.
package androidx.work;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest {
    final Class<? extends Worker> mWorkerClass;
    final long mInitialDelayMillis;
    final Data mInputData;
    final Set<String> mTags;

    private OneTimeWorkRequest(Builder builder) {
        mWorkerClass = builder.mWorkerClass;
        mInitialDelayMillis = builder.mInitialDelayMillis;
        mInputData = builder.mInputData;
        mTags = builder.mTags;
    }

    public static final class Builder {
        private final Class<? extends Worker> mWorkerClass;
        private long mInitialDelayMillis = 0;
        private Data mInputData = new Data.Builder().build();
        /**
         * The set starts empty, whereas the library's builder always adds the worker class's full
         * name as a tag, so cancelling by that name works there but not here.
         */
        private final Set<String> mTags = new HashSet<>();

        public Builder(Class<? extends Worker> workerClass) {
            mWorkerClass = workerClass;
        }

        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            mInitialDelayMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder setInputData(Data inputData) {
            mInputData = inputData;
            return this;
        }

        public Builder addTag(String tag) {
            mTags.add(tag);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
