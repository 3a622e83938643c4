// Stand-in for the Fyber SDK: a currency server error (this stand-in's server never sends one).
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {
}
