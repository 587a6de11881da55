/*
 * Builds a fixed tree of test nodes for participant skins, numbers each node by its position among
 * its siblings, then takes the children found at the index path in the launch arguments and shows
 * them in a RecyclerView list. Each node is a ComplexColor whose listeners field holds a
 * DispatchAdapter: the adapter's target carries the node's payload and its delegate array holds
 * the children. loadContent fills the shared adapter, and setupViews attaches that same adapter to
 * the list once the content view exists.
 */
package activity.skins;

import app.auth.ui.ContentFragment;
import app.callback.ComplexColor;
import app.core.DispatchAdapter;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;

import java.util.UUID;

import scheduling.RatingSkin;

public class SkinTestScreen extends ContentFragment
{
    /**
     * Shared by loadContent, which fills it, and setupViews, which attaches it, so both work on
     * this single instance.
     */
    public final SkinTestAdapter adapter = new SkinTestAdapter();
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Walks the tree depth first and sets each node's index to its position in its own sibling
     * array, so indices restart at 0 under every parent. A null delegate stops the descent.
     */
    public static void assignIndices(ComplexColor[] complexColorArr) {
        for (int i = 0; i < complexColorArr.length; i++) {
            ComplexColor complexColor = complexColorArr[i];
            complexColor.index = i;
            // The casts assume listeners is a DispatchAdapter and delegate a ComplexColor array;
            // any other type throws ClassCastException.
            ComplexColor[] complexColorArr2 = (ComplexColor[]) ((DispatchAdapter) complexColor.listeners).delegate;
            if (complexColorArr2 != null) {
                assignIndices(complexColorArr2);
            }
        }
    }

    /**
     * Leaf node whose adapter target is a KeyboardToggleHelper built from the two ids; no children
     * are set here.
     */
    public static ComplexColor createLeafNode(String name, String contestIdWithToken, String resultKeyWithToken) {
        DispatchAdapter dispatchAdapter = new DispatchAdapter(12);
        dispatchAdapter.target = new KeyboardToggleHelper(contestIdWithToken, resultKeyWithToken, 0);
        return new ComplexColor(dispatchAdapter, name);
    }

    public static ComplexColor createSkinNode(String skinKey, boolean isRating) {
        // For example, "poll" with isRating true gives the label "poll RATING", used as the node
        // name and as RatingSkin's second argument, while the bare key goes first.
        String concat = skinKey.concat(isRating ? " RATING" : "");
        DispatchAdapter dispatchAdapter = new DispatchAdapter(12);
        dispatchAdapter.target = new RatingSkin(skinKey, concat, isRating);
        return new ComplexColor(dispatchAdapter, concat);
    }

    // Follows the index path from the given position down the node tree and returns the children found there.
    public static ComplexColor[] findNodesByPath(ComplexColor[] complexColorArr, int[] iArr, int i) {
        // A null or empty path returns the input array itself, so if "test_item_indices" is
        // missing, loadContent shows the single root node.
        if (complexColorArr == null || iArr == null || iArr.length == 0) {
            return complexColorArr;
        }
        // A step outside the path or an index outside the array returns null, which loadContent
        // treats as nothing to show.
        if (i < 0 || i > iArr.length - 1 || iArr[i] < 0 || iArr[i] > complexColorArr.length - 1) {
            return null;
        }
        ComplexColor complexColor = complexColorArr[iArr[i]];
        // At the last path position this returns the chosen node's children; otherwise it descends
        // into them. Example: path {0,1} picks "Participant skins", then "In contest", and returns
        // its five leaf nodes.
        return i + 1 > iArr.length + (-1) ? (ComplexColor[]) ((DispatchAdapter) complexColor.listeners).delegate : findNodesByPath((ComplexColor[]) ((DispatchAdapter) complexColor.listeners).delegate, iArr, i + 1);
    }

    @Override // app.auth.ui.ContentFragment
    public final void loadContent(BelsatroScreenActivity activity, Bundle args) {
        DispatchAdapter dispatchAdapter = new DispatchAdapter(12);
        DispatchAdapter dispatchAdapter2 = new DispatchAdapter(12);
        // Nine plain skin keys followed by six rating variants; "poll_text", "reaction_style" and
        // "no_button" have no rating version.
        ComplexColor[] complexColorArr = {createSkinNode("default", false), createSkinNode("rounded", false), createSkinNode("only_button", false), createSkinNode("mini_vote", false), createSkinNode("poll", false), createSkinNode("poll_text", false), createSkinNode("result", false), createSkinNode("reaction_style", false), createSkinNode("no_button", false), createSkinNode("default", true), createSkinNode("rounded", true), createSkinNode("only_button", true), createSkinNode("mini_vote", true), createSkinNode("poll", true), createSkinNode("result", true)};
        dispatchAdapter2.delegate = complexColorArr;
        ComplexColor complexColor = new ComplexColor(dispatchAdapter2, "In article");
        DispatchAdapter dispatchAdapter3 = new DispatchAdapter(12);
        // Five leaf nodes; only the first has a non-empty second id.
        ComplexColor[] complexColorArr2 = {createLeafNode("Voting: running", "ag5zfmxvdmVudGVkdGVzdHImCxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgIDOyLLECgw", "ag1zfmxvdmVudGVkYXBwciYLEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDA"), createLeafNode("Voting: ended", "ag5zfmxvdmVudGVkdGVzdHImCxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgIC2qdG6CQw", ""), createLeafNode("Rating: running", "ag5zfmxvdmVudGVkdGVzdHImCxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgICO65uFCAw", ""), createLeafNode("Rating: ended", "ag5zfmxvdmVudGVkdGVzdHImCxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgID2oqmnCww", ""), createLeafNode("Poll: running", "ag5zfmxvdmVudGVkdGVzdHImCxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgICO5s2YCww", "")};
        dispatchAdapter3.delegate = complexColorArr2;
        ComplexColor complexColor2 = new ComplexColor(dispatchAdapter3, "In contest");
        dispatchAdapter.delegate = new ComplexColor[]{complexColor, complexColor2};
        ComplexColor complexColor3 = new ComplexColor(dispatchAdapter, "Participant skins");
        ComplexColor[] complexColorArr3 = {complexColor3};
        // Indices must be set before the lookup; the root array holds only the top node.
        assignIndices(complexColorArr3);
        // args is dereferenced directly, so a null bundle throws here.
        int[] intArray = args.getIntArray("test_item_indices");
        ComplexColor[] findNodesByPath = findNodesByPath(complexColorArr3, intArray, 0);
        // On a null or empty result, the adapter keeps whatever items it already had.
        if (findNodesByPath == null || findNodesByPath.length <= 0) {
            return;
        }
        adapter.clearItems();
        for (ComplexColor complexColor4 : findNodesByPath) {
            // Each item gets a fresh random UUID key, so keys differ on every load.
            adapter.addItem(complexColor4, UUID.randomUUID().toString());
        }
        // A single full refresh after all items are added.
        adapter.notifyDataSetChanged();
    }

    @Override // app.auth.ui.ContentFragment
    public final int getLayoutId() {
        return 2131558768;
    }

    @Override // app.auth.ui.ContentFragment
    public final void onContentViewCreated(Bundle bundle, View view) {
        setupViews();
    }

    /** The test items' list. */
    private void setupViews() {
        RecyclerView list = rootView.findViewById(R.id.skin_test_list);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // Readiness is signalled only after the adapter is attached.
        notifyReady();
    }
}
