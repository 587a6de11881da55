package com.belsatro.sdk.activity.content;

/**
 * The screen activity with an opaque window theme, used for video content and for content opened
 * with intent_opaque when the app declares it in its manifest.
 */
public class BelsatroOpaqueScreenActivity extends BelsatroScreenActivity {
}
