// Stand-in for the Play In-App Review API's ReviewInfo: the ticket for one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
    boolean used;

    ReviewInfo() {
    }
}
