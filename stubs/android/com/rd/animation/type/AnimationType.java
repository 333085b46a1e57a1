package com.rd.animation.type;

/**
 * Stand-in for the page indicator library's animation types (com.romandanylyk:pageindicatorview,
 * not served by the registry here). The stand-in does not animate; the type is only kept.
 */
public enum AnimationType {
    SWAP
}
