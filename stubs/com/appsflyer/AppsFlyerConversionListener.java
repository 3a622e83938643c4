// Replacement for AppsFlyer's install attribution listener (the project passes none).
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
