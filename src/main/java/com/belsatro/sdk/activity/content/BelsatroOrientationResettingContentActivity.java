package com.belsatro.sdk.activity.content;

/**
 * The screen activity for content opened with intent_retain_content_trough_orientation_change
 * false; the manifest declares it without configChanges, so a rotation recreates the content.
 */
public class BelsatroOrientationResettingContentActivity extends BelsatroScreenActivity {
}
