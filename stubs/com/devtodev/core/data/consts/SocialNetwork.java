// Replacement for DevToDev's social network names.
package com.devtodev.core.data.consts;

public enum SocialNetwork {
    Facebook
}
