package com.facebook.ads;

/** STAND-IN for the Facebook Audience Network native ad: the object a channel-2 ad carries. */
public class NativeAd {
}
