// Stand-in for Play services' "repairable" error (never thrown by the stand-in).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
