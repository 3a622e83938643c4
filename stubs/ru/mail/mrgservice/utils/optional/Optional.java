// Stand-in for the MRGS SDK's Optional: a value or none.
package ru.mail.mrgservice.utils.optional;

import java.util.NoSuchElementException;

public final class Optional<T> {
    private final T mValue;

    private Optional(T value) {
        mValue = value;
    }

    public static <T> Optional<T> ofNullable(T value) {
        return new Optional<T>(value);
    }

    public boolean isPresent() {
        return mValue != null;
    }

    public T get() {
        if (mValue == null) {
            throw new NoSuchElementException("No value present");
        }
        return mValue;
    }
}
