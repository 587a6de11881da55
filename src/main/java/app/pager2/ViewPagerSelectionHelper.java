/*
 * Serves two unrelated jobs through shared untyped fields. dispatchSelection treats frame as a
 * FragmentPageAdapter and secondaryInfo as its ViewPager2, while zza treats frame as FrameData and
 * secondaryInfo as a zzcs, so each instance is set up for only one job. dispatchSelection caps
 * every added page fragment except the current one at STARTED, resumes the current one and commits
 * at once. zza assembles a nested request from the frame's format and byte size plus the
 * configured options.
 */
package app.pager2;

import E.TransitionImpl;

import E9.ConfigBuilder;
import E9.ConfigMapper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import android.graphics.Bitmap;
import android.media.Image;
import android.view.ViewParent;

import com.google.android.gms.internal.mlkit_vision_barcode.zzcs;
import com.google.android.gms.internal.mlkit_vision_barcode.zzop;
import com.google.android.gms.internal.mlkit_vision_barcode.zzoq;
import com.google.android.gms.internal.mlkit_vision_barcode.zzow;
import com.google.android.gms.internal.mlkit_vision_barcode.zzpi;
import com.google.android.gms.internal.mlkit_vision_barcode.zzpj;
import com.google.android.gms.internal.mlkit_vision_barcode.zzpl;
import com.google.android.gms.internal.mlkit_vision_barcode.zzpx;
import com.google.android.gms.internal.mlkit_vision_barcode.zztm;
import com.google.android.gms.internal.mlkit_vision_barcode.zztw;
import com.google.android.gms.internal.mlkit_vision_barcode.zzua;

import F9.FrameData;
import util.ObjectUtil;
import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ViewPagerSelectionHelper implements zztw {
    /**
     * Untyped slots whose expected types depend on which method uses them; each use casts without
     * checking.
     */
    public Object frame, primaryInfo, secondaryInfo, settings, modeType;

    /**
     * In dispatchSelection this is the position last resumed, compared to skip repeat work; zza
     * passes it into the request.
     */
    public long lastPage;

    /**
     * Fails with IllegalStateException naming the parent when the RecyclerView's direct parent is
     * not a ViewPager2.
     */
    public static ViewPager2 getViewPager2(RecyclerView recyclerView) {
        ViewParent viewParent = recyclerView.getParent();
        if (viewParent instanceof ViewPager2) {
            return (ViewPager2)viewParent;
        }
        throw new IllegalStateException("Expected ViewPager2 instance. Got: " + viewParent);
    }

    /**
     * force reapplies the lifecycle changes even when the position equals lastPage;
     * PageChangeCallback always passes false.
     */
    public final void dispatchSelection(boolean force) {
        // Stops once state is saved, because committing a transaction after that throws.
        if(((FragmentPageAdapter)frame).fragmentManager.isStateSaved()) {
            return;
        }
        // Runs only while the pager is idle, so mid-swipe selections wait for the idle state
        // change.
        if(((ViewPager2)secondaryInfo).getScrollState() != 0) {
            return;
        }
        if(((FragmentPageAdapter)frame).fragments.size() == 0) {
            return;
        }
        if(((FragmentPageAdapter)frame).getCount() == 0) {
            return;
        }
        int i = ((ViewPager2)secondaryInfo).getCurrentItem();
        // e.g. a current item of 5 with a count of 5 returns here.
        if(i >= ((FragmentPageAdapter)frame).getCount()) {
            return;
        }
        ((FragmentPageAdapter)frame).getClass();
        long new_data = (long)i;
        // Example: lastPage 2, current item 2 and force false return without touching any
        // fragment.
        if(new_data == lastPage && !force) {
            return;
        }
        final FragmentTransaction transactionBuilder;
        ArrayList transitionLists;
        Fragment selectedContentPanel2;
        long new_data2;
        // Fragments are keyed by position as a long; an absent or not-added fragment leaves
        // lastPage unchanged, so a later call retries.
        Object of2 = ((FragmentPageAdapter)frame).fragments.get(new_data, null);
        Fragment selectedContentPanel = (Fragment)of2;
        if(selectedContentPanel != null && selectedContentPanel.isAdded()) {
            lastPage = new_data;
            transactionBuilder = ((FragmentPageAdapter)frame).fragmentManager.beginTransaction();
            transitionLists = new ArrayList();
            selectedContentPanel2 = null;
            // Only added fragments are touched, and each one's menu is visible exactly when its
            // key is the new page.
            for(int k = 0; k < ((FragmentPageAdapter)frame).fragments.size(); ++k) {
                new_data2 = ((FragmentPageAdapter)frame).fragments.keyAt(k);
                Fragment other1 = ((FragmentPageAdapter)frame).fragments.valueAt(k);
                if(other1.isAdded()) {
                    if(new_data2 != lastPage) {
                        transactionBuilder.setMaxLifecycle(other1, Lifecycle.State.STARTED);
                        TransitionImpl otherImplmented1 = ((FragmentPageAdapter)frame).transitionImpl;
                        otherImplmented1.getClass();
                        List transitions = new ArrayList();
                        Iterator enm = otherImplmented1.transitions.iterator();
                        if(enm.hasNext()) {
                            ObjectUtil.fail(enm.next());
                            throw null;
                        }
                        transitionLists.add(transitions);
                    }
                    else {
                        selectedContentPanel2 = other1;
                    }
                    boolean flag = new_data2 == lastPage;
                    other1.setMenuVisibility(flag);
                }
            }
            // The current fragment is raised to RESUMED after the loop, so its transition list is
            // appended last.
            if(selectedContentPanel2 != null) {
                transactionBuilder.setMaxLifecycle(selectedContentPanel2, Lifecycle.State.RESUMED);
                final TransitionImpl otherImplmented2 = ((FragmentPageAdapter)frame).transitionImpl;
                otherImplmented2.getClass();
                List transitions = new ArrayList();
                Iterator it = otherImplmented2.transitions.iterator();
                if(it.hasNext()) {
                    ObjectUtil.fail(it.next());
                    throw null;
                }
                transitionLists.add(transitions);
            }
            // commitNow applies the changes synchronously; the reversal then makes the current
            // page's transitions run first.
            if(!transactionBuilder.isEmpty()) {
                transactionBuilder.commitNow();
                Collections.reverse(transitionLists);
                for(List transitions : (ArrayList<List>)transitionLists) {
                    ((FragmentPageAdapter)frame).transitionImpl.getClass();
                    TransitionImpl.applyTransition(transitions);
                }
            }
        }
    }

    /**
     * lastPage, modeType, a default mode and two true flags form one nested part; the mapped
     * settings options and the zzf results of primaryInfo and secondaryInfo go into the outer
     * builder, which is wrapped with a thick or thin type.
     */
    @Override
    public final zztm zza() {
        zzpx requestBuilder = new zzpx();
        zzow frameMetadata = new zzow();
        frameMetadata.zzc(this.lastPage);
        frameMetadata.zzd((zzpj)this.modeType);
        frameMetadata.zze(ConfigBuilder.DEFAULT_MODE);
        final Boolean trueThis = Boolean.TRUE;
        frameMetadata.zza(trueThis);
        frameMetadata.zzb(trueThis);
        requestBuilder.zzh(frameMetadata.zzf());
        requestBuilder.zzi(ConfigMapper.toOptions(((ConfigBuilder) this.settings).options));
        requestBuilder.zze(((zzcs) this.primaryInfo).zzf());
        requestBuilder.zzf(((zzcs) this.secondaryInfo).zzf());

        FrameData v = (FrameData)this.frame;
        final int format = v.format;
        int byteCount = 0;
        // Format -1 uses the bitmap's allocation size, and 35 uses the first plane's buffer limit
        // times 3/2 (a limit of 1000 gives 1500); other formats apart from 17 and 842094169 leave
        // the size at 0.
        if(format == -1) {
            final Bitmap bitmap = v.bitmap;
            Preconditions.checkNotNull(bitmap);
            byteCount = bitmap.getAllocationByteCount();
        }
        else if(format != 17 && format != 842094169) {
            if(format == 35) {
                Image.Plane[] planes = v.getPlanes();
                Preconditions.checkNotNull(planes);
                byteCount = planes[0].getBuffer().limit() * 3 / 2;
            }
        }
        else {
            Preconditions.checkNotNull(null);
            throw null;
        }
        zzoq sourceInfo;
        // Unrecognised format codes map to UNKNOWN_FORMAT rather than failing.
        switch (format) {
            case 17: {
                sourceInfo = zzoq.NV21;
                break;
            }
            case 16: {
                sourceInfo = zzoq.NV16;
                break;
            }
            case 35: {
                sourceInfo = zzoq.YUV_420_888;
                break;
            }
            case 842094169: {
                sourceInfo = zzoq.YV12;
                break;
            }
            case -1: {
                sourceInfo = zzoq.BITMAP;
                break;
            }
            default: {
                sourceInfo = zzoq.UNKNOWN_FORMAT;
                break;
            }
        }

        final zzoq sourceInfo2 = sourceInfo;
        zzop frameSourceBuilder = new zzop();
        frameSourceBuilder.zza(sourceInfo2);
        frameSourceBuilder.zzb(byteCount);
        requestBuilder.zzg(frameSourceBuilder.zzd());

        zzpl requestBuilder2 = new zzpl();

        final zzpi type;
        // The thick flag in settings chooses TYPE_THICK over TYPE_THIN.
        boolean thick2 = ((ConfigBuilder) this.settings).thick;
        if(thick2) {
            type = zzpi.TYPE_THICK;
        }
        else {
            type = zzpi.TYPE_THIN;
        }
        requestBuilder2.zze(type);
        requestBuilder2.zzg(requestBuilder.zzj());
        return zzua.zzf(requestBuilder2);
    }
}
