// Stand-in for Play services' "not available" error (never thrown by the stand-in).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
