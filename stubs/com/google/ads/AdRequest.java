// Stand-in for the AdMob SDK's AdRequest (the ad service is not rebuilt): a request carries nothing.
package com.google.ads;

public class AdRequest {
}
