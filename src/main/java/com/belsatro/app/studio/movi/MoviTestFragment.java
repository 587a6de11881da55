/*
 * Test screen for trying video links by hand: the layout holds a video view, a text field, a play
 * button and a row of numbered preset buttons. Each preset button copies one entry of readyLinks
 * into the text field. The play button reads the field and wraps the text in a new video record
 * flagged in its custom data. It saves that record in a Realm transaction, and only on success
 * hands the record to the video view and starts playback. The view references are fields set in
 * onCreateView, so the click handlers rely on that method having already run.
 */
package com.belsatro.app.studio.movi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.studio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MoviTestFragment extends BelsatroContentFragment {

    private static final String TAG = "MoviTestFragment";
    private BelsatroVideoView belsatroVideoView;
    private EditText linkEdit;
    private ImageButton playButton;
    private LinearLayout buttonLayout;

    private final String INEZ_LIVE_PLAYER = "https://video.example/fi/web/live-media/player/embed/live?channelId=14521292";

    /**
     * Order matters: setupDefaultButtons labels the buttons 1 to 5 in this list's order, so
     * inserting a link renumbers every button after it.
     */
    private final List<String> readyLinks = new ArrayList<>(Arrays.asList(
            // HLS native
            "https://bitdash-a.akamaihd.net/content/sintel/hls/playlist.m3u8",

            // Vimeo
            "https://player.vimeo.com/external/389116769.m3u8?s=2dcad640b7341bd74f93dafc7ac696866c992c87",
            // MP4
            "https://player.vimeo.com/external/389116769.hd.mp4?s=5c330fdea5c64e5b42840f4736254a3b23291da8&profile_id=175",
            // Vimeo page URL
            "https://vimeo.com/389116769",

            // MP4 BigBuckBunny
            "http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4"));

    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {
    }

    @Override
    protected Boolean isSwipeToClose() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.movi_test_fragment, container, false);

        belsatroVideoView = root.findViewById(R.id.inez_belsatro_video_player);
        linkEdit = root.findViewById(R.id.inez_movi_link_edit);
        playButton = root.findViewById(R.id.inez_movi_play_button);
        buttonLayout = root.findViewById(R.id.inez_movi_default_button_layout);

        // setupDefaultButtons uses buttonLayout and linkEdit, so it must come after the
        // findViewById calls above.
        setupDefaultButtons();
        playButton.setOnClickListener(this::onPlayClick);

        updateContent();
        return root;
    }

    private void onPlayClick(View v) {
        final String link = linkEdit.getText().toString();
        // TextUtils.isEmpty treats both null and zero length as empty. A link made only of spaces
        // passes this check and is stored unchanged.
        if (TextUtils.isEmpty(link)) {
            Toast.makeText(getContext(), "Link is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        final BelsatroVideoData videoData = new BelsatroVideoData();
        // A new random id is generated on every click, so pressing play twice on the same link
        // produces two records with different ids.
        videoData.setVideo_id(UUID.randomUUID().toString());
        videoData.setExternal_link(link);

        // The custom data is a JSON object with a movi flag set to true, and it is stored as part
        // of the record.
        videoData.setCustom_data("{\"movi\": true}");

        // Only the success path is handled here, so the view receives the record and playback
        // starts only after the record has been written.
        BelsatroRealmHelper.transaction(realm -> realm.copyToRealmOrUpdate(videoData))
                .onSuccess(() -> {
                    belsatroVideoView.setVideoData(videoData);
                    // Play only once the data from the transaction has reached the view.
                    playVideo(link);
                })
                .runOnUiThread();
    }

    private void playVideo(String link) {
        // The link is only checked here. play() takes no argument, so what plays is whatever
        // setVideoData last gave the view.
        if (TextUtils.isEmpty(link)) return;
        belsatroVideoView.play();
    }

    private void setupDefaultButtons() {
        // Counter that gives each button a 1-based label: the first link gets "1" and the fifth
        // gets "5".
        int i = 0;
        for (String readyLink : readyLinks) {
            Button button = new Button(buttonLayout.getContext());
            i++;
            button.setText(String.valueOf(i));
            // Each lambda captures its own readyLink, so button 3 fills the field with the third
            // link. It only sets the text and does not start playback.
            button.setOnClickListener(v -> {
                linkEdit.setText(readyLink);
            });
            buttonLayout.addView(button);
        }
    }
}
