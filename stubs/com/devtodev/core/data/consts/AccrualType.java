// Replacement for DevToDev's accrual types.
package com.devtodev.core.data.consts;

public enum AccrualType {
    Earned, Purchased
}
