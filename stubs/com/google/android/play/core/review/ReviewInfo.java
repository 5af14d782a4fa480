// Stand-in for Play in-app review (com.google.android.play.core.review): the token that lets a review flow be launched.
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
