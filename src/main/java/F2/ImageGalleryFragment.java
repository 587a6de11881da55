package F2;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.screens.SelectableAdapter;

/** Image gallery page: a pager over the images, whose adapter keeps the selected image in step with the page. */
public class ImageGalleryFragment extends Fragment {
    /**
     * Null until assigned; nothing in this class sets either field.
     */
    public SelectableAdapter adapter;
    public ViewPager2 pager;
}
