// Stand-in for MRGS users: remembers registered users and the last one authorised (in memory).
package ru.mail.mrgservice;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import ru.mail.mrgservice.utils.optional.Optional;

public class MRGSUsers {
    private static final String USER_ID = "userId";
    private static MRGSUsers sInstance;
    private final Map<String, MRGSMap> mUsers = new HashMap<String, MRGSMap>();
    private MRGSMap mLastLoggedInUser;

    public static synchronized MRGSUsers instance() {
        if (sInstance == null) {
            sInstance = new MRGSUsers();
        }
        return sInstance;
    }

    public synchronized Optional<MRGSMap> getLastLoggedInUser() {
        return Optional.ofNullable(mLastLoggedInUser);
    }

    public String getUserIdFromUser(MRGSMap user) {
        return (String) user.get(USER_ID);
    }

    public synchronized void registerNewUser(String userId) {
        Log.i(MRGService.TAG, "registerNewUser " + userId);
        MRGSMap user = new MRGSMap();
        user.put(USER_ID, userId);
        mUsers.put(userId, user);
    }

    /** Makes a registered user the logged-in one; false (and no change) for an unknown id. */
    public synchronized boolean authorizationUserWithId(String userId) {
        Log.i(MRGService.TAG, "authorizationUserWithId " + userId);
        MRGSMap user = mUsers.get(userId);
        if (user == null) {
            return false;
        }
        mLastLoggedInUser = user;
        return true;
    }
}
