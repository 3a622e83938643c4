/*
 * Connects native game code to Google Sign-In and Play Games. The static native* entry points take
 * the instance from AppActivity.shared() and forward to instance methods, and the native-declared
 * methods report outcomes back to native code. A single GoogleApiClient is built in the
 * constructor and connected from onResume and after a successful sign-in result. Leaderboard,
 * achievement and account calls act only while isSessionValid returns 1, and the screen-opening
 * methods fall back to login otherwise. Sign-in and resolution results come back through
 * startActivityForResult, so the host activity must pass them to onActivityResult.
 */
package com.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.caldavo.silkroad.AppActivity;
import com.caldavo.silkroad.Constants;

public class GooglePlusManager implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener{

	/**
	 * Every method shares this client. onResume connects it, and so do onActivityResult on
	 * RESULT_OK and the retry in onConnectionFailed.
	 */
	private GoogleApiClient 	mGoogleApiClient;
	private Activity 			mActivity;
	/**
	 * Set while a resolution started by onConnectionFailed is pending, so a second failure does
	 * not start another one. It is cleared in onActivityResult, or when the resolution cannot be
	 * sent.
	 */
	private boolean 			mIntentInProgress;
	/**
	 * openLeaderboard and openAchievements set this to 1. open() leaves it unchanged.
	 */
	private int					start_state = 0;
	/**
	 * Holds the e-mail of the last account returned in a sign-in result. It stays empty until a
	 * result carries an account, and getAccountName returns it only while connected.
	 */
	private String				playerId = "";

	public GooglePlusManager(Activity activity){
		try {
			mActivity = activity;
			int isAvailable = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(mActivity);
			// mGoogleApiClient is built only when Play services report SUCCESS, otherwise it stays
			// null. isSessionValid catches the resulting exception and returns 0, and onResume
			// skips the client.
			if (isAvailable == ConnectionResult.SUCCESS) {
				// requestEmail makes the account e-mail available, and onActivityResult stores it
				// in playerId as the name reported to native code.
				GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
								GoogleSignInOptions.DEFAULT_SIGN_IN)
								.requestEmail()
								.build();

				mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
						.addConnectionCallbacks(this)
						.addOnConnectionFailedListener(this)
						.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
						.addApi(Games.API)
						.build();
			} else if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
				// The dialog's result returns to the activity under
				// PLAY_SERVICES_RESOLUTION_REQUEST. No client is built in this case, so later
				// calls see no session.
				Dialog resultDialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, mActivity, Constants.PLAY_SERVICES_RESOLUTION_REQUEST);
				resultDialog.show();
			} else {
				Log.e(Constants.TAG, "This device is not supported.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//---------------------------------------------------------------------
	//--------------          C++ METHODS          ------------------------------

	public static void nativeSendLeaderboardProgress(final String leaderboardId, final int progress)
	{
		// These static entry points assume AppActivity.shared() already holds this manager. Each
		// one only forwards to the matching instance method.
		AppActivity.shared().getGooglePlusManager()
				.sendLeaderboardProgress(leaderboardId, progress);
	}

	public static void nativeSendAchievementProgress(final String achievementId, final int progress)
	{
		AppActivity.shared().getGooglePlusManager()
				.sendAchievementProgress(achievementId, progress);
	}

	/**
	 * These are implemented in native code. This class calls them on the GL thread, except in
	 * login() when a session already exists, where they run on the caller's thread. Each
	 * nativeOnDid... call is followed by nativeOnEndLogin.
	 */
	public native static void nativeOnDidFailedLogin();
	public native static void nativeOnDidLogin(String userName);
	public native static void nativeOnDidLogout();
	public native static void nativeOnEndLogin();

	public static void nativeLogin() {
		AppActivity.shared().getGooglePlusManager()
			.login();
	}

	public static void nativeOpenLeaderboard() {
		AppActivity.shared().getGooglePlusManager()
		.openLeaderboard();
	}

	public static void nativeOpenAchievement() {
		AppActivity.shared().getGooglePlusManager()
		.openAchievements();
	}

	public static void nativeOpen() {
		AppActivity.shared().getGooglePlusManager()
				.open();
	}

	public static String nativeGetAccountName() {
		return AppActivity.shared().getGooglePlusManager()
			.getAccountName();
	}

	public static void nativeLogout() {
		AppActivity.shared().getGooglePlusManager()
			.logout();
	}

	/**
	 * 1 means the client is connected. 0 means it is not connected or there is no client.
	 */
	public static int nativeIsSessionValid() {
		return AppActivity.shared().getGooglePlusManager()
				.isSessionValid();
	}


	//---------------------------------------------------------------------
	//---------------         FUNCTIONS IMPLEMENTATION         ----------------------------

	//send progress to Leaderboard
	public void sendLeaderboardProgress(String leaderboardId, int progress)
	{
		try {
			// Scores are dropped, not queued, when the client is not connected.
			if(isSessionValid() == 1) {
				Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId, progress);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//send progress to Achievement
	public void sendAchievementProgress(String achievementId, int progress)
	{
		try {
			if(isSessionValid() == 1) {
				// Only unlocking exists here. A progress of 99 sends nothing, while 100 or 150
				// unlocks the achievement.
				if(progress >= 100) {
					Games.Achievements.unlock(mGoogleApiClient, achievementId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls connect unless a connection is already under way.
	 */
	public void onResume() {
		// The null check covers devices where Play services were unavailable at construction.
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting()) {
			mGoogleApiClient.connect();
		}
	}

	public void openLeaderboard() {
		if (isSessionValid() == 1) {
			start_state = 1;
			// The games screen is started on the UI thread. onActivityResult does not check
			// requestCode, so if the host forwards this result, it is handled like a sign-in
			// result.
			AppActivity.shared().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient);
						AppActivity.shared().startActivityForResult(intent, 87878);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Without a session the user is sent to sign-in instead. The screen does not open by
			// itself after sign-in succeeds.
			login();
		}
	}

	public void openAchievements() {
		if (isSessionValid() == 1) {
			start_state = 1;
			AppActivity.shared().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Intent intent = Games.Achievements.getAchievementsIntent(mGoogleApiClient);
						AppActivity.shared().startActivityForResult(intent, 87878);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			login();
		}
	}

	/**
	 * Shows the same achievements screen as openAchievements, but leaves start_state unchanged.
	 */
	public void open() {
		if (isSessionValid() == 1) {
			AppActivity.shared().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Intent intent = Games.Achievements.getAchievementsIntent(mGoogleApiClient);
						AppActivity.shared().startActivityForResult(intent, 87878);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			login();
		}
	}

	public int isSessionValid() {
		int valid = 0;
		try {
			if (mGoogleApiClient.isConnected()) {
				valid = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valid;
	}

	public String getAccountName() {
		String userName = "";
		try {
			if (isSessionValid() == 1) {
				// playerId is the stored e-mail, so a connected client with no recorded sign-in
				// account yields empty text.
				userName = playerId;
			}
		}  catch (Exception e) {
			e.printStackTrace();
			userName = "";
		}
		return userName;
	}

	/**
	 * If already connected, success is reported at once on the calling thread. Otherwise the
	 * sign-in intent starts on the UI thread with Constants.RC_SIGN_IN, the same code
	 * onConnectionFailed uses.
	 */
	public void login() {
		if (isSessionValid() == 1) {
			nativeOnDidLogin(getAccountName());
			nativeOnEndLogin();
		} else {
			// getSignInIntent needs the client. If the client is null or the start throws, a
			// failed login is reported on the GL thread instead.
			AppActivity.shared().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
						AppActivity.shared().startActivityForResult(intent, Constants.RC_SIGN_IN);
					} catch (Exception e) {
						e.printStackTrace();
						AppActivity.shared().runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									nativeOnDidFailedLogin();
									nativeOnEndLogin();
								} catch (Exception e2) {
									e2.printStackTrace();
								}
								
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Signs out of Games, then disconnects the client. A signOut failure does not stop the
	 * disconnect, and the logout is reported to native code whether or not disconnect throws.
	 */
	public void disconnect() {
		AppActivity.shared().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Games.signOut(mGoogleApiClient);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					mGoogleApiClient.disconnect();
					AppActivity.shared().runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								nativeOnDidLogout();
								nativeOnEndLogin();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					AppActivity.shared().runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								nativeOnDidLogout();
								nativeOnEndLogin();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
							
						}
					});
				}
				
			}
		});
	}

	public void logout() {
		AppActivity.shared().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Unlike disconnect, this signs out of Google Sign-In only and does not call
					// disconnect on the client. The returned pending result is not awaited, so the
					// logout is reported before sign-out finishes.
					Auth.GoogleSignInApi.signOut(mGoogleApiClient);
					AppActivity.shared().runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								nativeOnDidLogout();
								nativeOnEndLogin();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					AppActivity.shared().runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								nativeOnDidLogout();
								nativeOnEndLogin();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
							
						}
					});
				}
				
			}
		});
	}

	//---------------------------------------------------------------------
	//-------------------          CALLBACKS           --------------------------

	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		try {
			// Cleared on every result, so a later connection failure may start a new resolution.
			mIntentInProgress = false;

			// Logs the result code through the Play services error-string lookup, whatever the
			// outcome.
			Log.e(Constants.TAG, GooglePlayServicesUtil.getErrorString(resultCode));

			if (resultCode == Activity.RESULT_OK) {
				// connect() runs only on RESULT_OK. Its onConnected reports the login.
				mGoogleApiClient.connect();
			}

			// connect() above only starts the connection, and onConnected later reads playerId
			// through getAccountName. So the e-mail stored here is the name that gets reported. A
			// missing or unparsable intent ends in the catch and leaves playerId unchanged.
			GoogleSignInResult result =
					Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

			GoogleSignInAccount acct = result.getSignInAccount();
			if (acct != null) {
				playerId = acct.getEmail();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A sign-in that did not succeed is reported as a failed login.
		AppActivity.shared().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				// resultCode is captured as final, so exceptions above do not change which branch
				// runs here.
				if (resultCode == Activity.RESULT_OK) {
					return;
				}
				nativeOnDidFailedLogin();
				nativeOnEndLogin();
			}
		});
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A resolution is started only when none is pending and the failure offers one. Otherwise
		// the failure is reported straight to native code.
		if (!mIntentInProgress && result.hasResolution()) {
	      try {
	          mIntentInProgress = true;
	          // The outcome returns through onActivityResult under Constants.RC_SIGN_IN.
	          result.startResolutionForResult(mActivity, Constants.RC_SIGN_IN);
	      } catch (IntentSender.SendIntentException e) {
	          // When the resolution cannot be sent, the flag is cleared and connect is retried,
	          // which may call back into this method.
	          mIntentInProgress = false;
	          mGoogleApiClient.connect();
	      }
	  } else {
			AppActivity.shared().runOnGLThread(new Runnable() {

				@Override
				public void run() {
					try {
						nativeOnDidFailedLogin();
						nativeOnEndLogin();
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}
			});
	  }
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Runs after every successful connect, including the one from onResume, so native code
		// gets a login report on each resume that connects.
		AppActivity.shared().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					nativeOnDidLogin(getAccountName());
					nativeOnEndLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onConnectionSuspended(int cause) {}


	/**
	 * These lifecycle hooks do no work. The connection is started from onResume instead.
	 */
	public void onStart() {}
	public void onStop() {}

}
