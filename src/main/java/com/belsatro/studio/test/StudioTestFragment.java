/*
 * Debug screen that shows a nested menu of test entries for participant skins and contests.
 * updateContent builds the whole tree with loadTestItems and numbers each level with
 * assignIndices. It then follows the index path from the screen's bundle through getTestItemArray
 * and adds the level it reaches to the adapter. Leaf entries carry click actions that fetch a
 * participant or contest through BelsatroSDK and open it, picking test or release keys by the
 * belsatro_test_server boolean resource. Inner entries are opened by StudioTestActivityAdapter,
 * which reopens this screen with a longer path.
 */
package com.belsatro.studio.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.studio.android.R;

import io.realm.RealmList;

import java.util.Date;
import java.util.UUID;

public class StudioTestFragment extends BelsatroContentFragment {

    /**
     * Bundle key of the int array path; each element indexes one level of the tree, outermost
     * first.
     */
    static final String TEST_ITEM_INDICES = "test_item_indices";

    /**
     * Holds what an entry does: a click action for a leaf, or child entries for a submenu.
     */
    static class TestItemSwitch {

        private Runnable onClickAction;
        private TestItem[] testItems;

        TestItemSwitch() {

        }

        Runnable getOnClickAction() {
            return onClickAction;
        }

        TestItem[] getTestItems() {
            return testItems;
        }

        TestItemSwitch setOnClickAction(Runnable onClickAction) {
            this.onClickAction = onClickAction;
            return this;
        }

        TestItemSwitch setTestItems(TestItem[] testItems) {
            this.testItems = testItems;
            return this;
        }
    }

    /**
     * One menu entry; index stays 0 until assignIndices sets it to the entry's position within its
     * parent's array.
     */
    static class TestItem {

        private int index;
        private String title;
        private TestItemSwitch itemSwitch;

        TestItem(String title, @NonNull TestItemSwitch itemSwitch) {
            this.title = title;
            this.itemSwitch = itemSwitch;
        }

        int getIndex() {
            return index;
        }

        TestItemSwitch getItemSwitch() {
            return itemSwitch;
        }

        String getTitle() {
            return title;
        }

        TestItem setIndex(int index) {
            this.index = index;
            return this;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated properly.
        layout = inflater.inflate(R.layout.test_activity, container, false);
        finish();
        return layout;
    }

    private RecyclerView recyclerView;
    /**
     * One adapter is created with the fragment, and updateContent only appends to it.
     */
    private StudioTestActivityAdapter adapter = new StudioTestActivityAdapter();

    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle bundle) {

        // The tree is rebuilt and renumbered on every call, so the indices in the path refer to
        // the current contents of loadTestItems.
        TestItem[] testItems = assignIndices(loadTestItems());
        int[] indices = bundle.getIntArray(TEST_ITEM_INDICES);
        // A null result means the path does not match the tree, and nothing is added.
        TestItem[] testItemArray = getTestItemArray(testItems, indices, 0);
        if (testItemArray == null) {
            return;
        }
        for (TestItem item : testItemArray) {
            // Each row's key is the hash of a freshly generated random UUID string.
            adapter.add(UUID.randomUUID().toString().hashCode(), item);
        }
    }

    /**
     * Walks the path recursively and returns the children of the entry it ends on; a null or empty
     * path returns the top level, and an index outside its level returns null. Example: for path
     * [0, 1], index 0 picks Participant skins and currentIndex becomes 1, which is not past the
     * end, so the method recurses into its children. There index 1 picks In contest, currentIndex
     * becomes 2, past the last position, so its five contest entries are returned. If the final
     * entry is a leaf, the result is its null child array.
     */
    @Nullable
    private static TestItem[] getTestItemArray(TestItem[] testItems, @Nullable int[] indices, int currentIndex) {
        if (indices == null || indices.length == 0) {
            return testItems;
        }
        if (currentIndex < 0 || currentIndex > indices.length - 1) {
            return null;
        }
        int index = indices[currentIndex];
        if (index < 0 || index > testItems.length - 1) {
            return null;
        }
        TestItem testItem = testItems[index];
        currentIndex++;
        if (currentIndex > indices.length - 1) {
            return testItem.getItemSwitch().getTestItems();
        } else {
            return getTestItemArray(testItem.getItemSwitch().getTestItems(), indices, currentIndex);
        }
    }

    /**
     * Numbers entries depth-first, with each level restarting at 0, matching how getTestItemArray
     * indexes each level on its own. It returns the same array it was given.
     */
    private TestItem[] assignIndices(TestItem[] testItems) {
        for (int i = 0; i < testItems.length; i++) {
            TestItem item = testItems[i];
            item.setIndex(i);
            if (item.getItemSwitch().testItems != null) {
                assignIndices(item.getItemSwitch().testItems);
            }
        }
        return testItems;
    }

    /**
     * The top level holds one entry. Under it, In article lists nine skins without the RATING
     * suffix and six with it, and In contest lists five contests.
     */
    private TestItem[] loadTestItems() {
        return new TestItem[]{
                new TestItem("Participant skins",
                        new TestItemSwitch().setTestItems(
                                new TestItem[]{
                                        new TestItem("In article",
                                                new TestItemSwitch().setTestItems(new TestItem[]{
                                                        createParticipantTestItem("default", false),
                                                        createParticipantTestItem("rounded", false),
                                                        createParticipantTestItem("only_button", false),
                                                        createParticipantTestItem("mini_vote", false),
                                                        createParticipantTestItem("poll", false),
                                                        createParticipantTestItem("poll_text", false),
                                                        createParticipantTestItem("result", false),
                                                        createParticipantTestItem("reaction_style", false),
                                                        createParticipantTestItem("no_button", false),
                                                        createParticipantTestItem("default", true),
                                                        createParticipantTestItem("rounded", true),
                                                        createParticipantTestItem("only_button", true),
                                                        createParticipantTestItem("mini_vote", true),
                                                        createParticipantTestItem("poll", true),
                                                        createParticipantTestItem("result", true)
                                                })
                                        ),
                                        new TestItem("In contest",
                                                new TestItemSwitch().setTestItems(new TestItem[]{
                                                        createContestItem("Voting: running",
                                                                "ag5zfmxvdmVudGVkdGVzdHImCxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgIDOyLLECgw",
                                                                "ag1zfmxvdmVudGVkYXBwciYLEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDA"),
                                                        createContestItem("Voting: ended",
                                                                "ag5zfmxvdmVudGVkdGVzdHImCxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgIC2qdG6CQw", ""),
                                                        createContestItem("Rating: running",
                                                                "ag5zfmxvdmVudGVkdGVzdHImCxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgICO65uFCAw", ""),
                                                        createContestItem("Rating: ended",
                                                                "ag5zfmxvdmVudGVkdGVzdHImCxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgID2oqmnCww", ""),
                                                        createContestItem("Poll: running",
                                                                "ag5zfmxvdmVudGVkdGVzdHImCxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgICO5s2YCww", "")
                                                })
                                        )
                                }
                        )
                )
        };
    }

    /**
     * Builds a leaf that shows one participant inside a generated article. The skin name serves as
     * the article key, the style modifier and the field id suffix; isLand adds " RATING" to the
     * title and selects the other pair of participant keys.
     */
    private TestItem createParticipantTestItem(String appendTitle, boolean isLand) {
        String title = appendTitle + (isLand ? " RATING" : "");
        TestItem testItem = new TestItem(title, new TestItemSwitch().setOnClickAction(() -> {
            // The key is chosen on each tap from isLand and the belsatro_test_server resource,
            // giving four possible keys.
            String participantDBKey = isLand ? (getResources().getBoolean(R.bool.belsatro_test_server) ?
                    "ag5zfmxvdmVudGVkdGVzdHI-CxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgICO65uFCAwLEgtQYXJ0aWNpcGFudBiAgID2oqnXCAw"
                    : "ag1zfmxvdmVudGVkYXBwcj4LEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwK7xvP8IDAsSC1BhcnRpY2lwYW50GICAwO6e-N8IDA") : (
                    getResources().getBoolean(R.bool.belsatro_test_server) ?
                            "ag5zfmxvdmVudGVkdGVzdHI-CxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgIDOyLLECgwLEgtQYXJ0aWNpcGFudBiAgICOm66dCww"
                            : "ag1zfmxvdmVudGVkYXBwcj4LEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwPPot4kJDAsSC1BhcnRpY2lwYW50GICAwLO1iIAIDA");
            // Nothing opens when no participant is returned.
            BelsatroSDK.getSingleParticipant(participantDBKey).onData(participant -> {
                if (participant == null) {
                    return;
                }
                // The article, its single participant field and that field's style are written in
                // one transaction. The participant is looked up from Realm by the key of the
                // fetched participant.
                BelsatroRealmHelper.transaction(realm -> {
                    BelsatroArticleData articleData = new BelsatroArticleData();
                    articleData.setArticle_key(appendTitle);
                    final RealmList<ArticleFieldData> fields = new RealmList<>();
                    articleData.setFields(fields);
                    ArticleFieldData afd = new ArticleFieldData();
                    afd.setType("participant");

                    afd.setParticipant(BelsatroContestParticipant.getContestParticipant(realm, participant.getParticipant_key()));
                    BelsatroStyle style = new BelsatroStyle();
                    style.setModifier(appendTitle);
                    afd.setStyle(realm.copyToRealm(style));
                    afd.setField_id("participant_field" + appendTitle);
                    // The field is copied to Realm before being added, so the list holds the
                    // managed copy.
                    fields.add(realm.copyToRealm(afd));

                    articleData.setInternalUpdateTime(new Date());
                    // copyToRealmOrUpdate overwrites a stored object with the same primary key
                    // instead of throwing, so the same entry can be tapped repeatedly.
                    realm.copyToRealmOrUpdate(articleData);
                    // The content is opened with the unmanaged article object from inside the
                    // transaction.
                    new OnBelsatroContentClick()
                            .setData(articleData)
                            .setTitle(title)
                            .openContent();
                }).runOnUiThread();
            }).getData();
        }));
        return testItem;
    }

    /**
     * Builds a leaf that loads a contest by key and opens it; the key is debugId on the test
     * server and releaseId otherwise.
     */
    private TestItem createContestItem(String title, String debugId, String releaseId) {
        return new TestItem(title, new TestItemSwitch().setOnClickAction(() -> {
            String id = !getResources().getBoolean(R.bool.belsatro_test_server) ? releaseId : debugId;
            BelsatroSDK.getContest(id).onData(contestData -> {
                // A missing contest opens nothing.
                if (contestData == null) {
                    return;
                }
                new OnBelsatroContentClick().setData(contestData).openContent();
            }).load();

        }));
    }
}
