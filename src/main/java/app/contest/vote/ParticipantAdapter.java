/*
 * Binds contest participants into a recycler list with two row kinds: view type 1 uses the result
 * layout and holder, and any other type uses the default ones. Each row shows the participant's
 * number, or a running number derived from its position when none is set, then hands contest and
 * participant to the view with a result or default style.
 */
package app.contest.vote;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.contest.ordering.AbstractAdapter;
import com.belsatro.sdk.R;
import recycler.BaseViewHolder;
import util.ObjectUtil;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

public final class ParticipantAdapter extends AbstractAdapter {
	public BelsatroContestData contest;

	public long lastRefreshTime;
	@Override
	public void bindItem(@NonNull BaseViewHolder baseHolder, int position, Object key) {
		BelsatroParticipantData participant = (BelsatroParticipantData) getItemValue(position);
		// Rows whose participant is missing or no longer valid are left unbound.
		if(participant == null ||!participant.isValid()){
			return;
		}
		int runningNumber;
		int headersHeldCount = headerViews.size();
		if(baseHolder.getItemViewType() == 1){
			ResultParticipantHolder holder = (ResultParticipantHolder) baseHolder;
			String number = participant.getNumberString();
			if (TextUtils.isEmpty(number)) {
				// Example: position 4 with two entries in headerViews and headerView set gives 5 -
				// 2 + 1 = 4.
				runningNumber = (position + 1) - headersHeldCount + ((headerView != null) ? 1 : 0);
				number = String.valueOf(runningNumber);
			}
			final BelsatroParticipantView participantView = holder.participantView;
			participantView.setRunningNumber(number);
			participantView.updateContest(contest, participant, "result");
		}else{
			DefaultParticipantHolder holder = (DefaultParticipantHolder) baseHolder;
			String number = participant.getNumberString();
			if(TextUtils.isEmpty(number)){
				runningNumber = (position + 1) - headersHeldCount + ((headerView != null)?1 :0);
				number = String.valueOf(runningNumber);
			}
			final BelsatroParticipantView participantView = holder.participantView;
			// Only default rows get the 0.75 aspect ratio.
			participantView.setAspectRatio(0.75f);
			participantView.setRunningNumber(number);
			participantView.updateContest(contest, participant, "default");
		}
	}

	@NonNull
	@Override
	public BaseViewHolder createItemHolder(@NonNull RecyclerView parent, int viewType) {
		if(viewType == 1){
			return new ResultParticipantHolder(ObjectUtil.inflate(parent, R.layout.ess_result_participant, parent, false));
		}else{
			return new DefaultParticipantHolder(ObjectUtil.inflate(parent, R.layout.ess_default_participant, parent, false));
		}
	}
	
	@Override
	public void clearItems(){
		this.lastRefreshTime = 0;
		super.clearItems();
	}

	@Override
	public int getSpanSize(int position) {
		int itemViewType = getItemViewType(position);
		// Result rows return the fixed span size 10000; other rows keep the base adapter's span.
		int spanSize = 10000;
		if (itemViewType != 1) {
			spanSize = super.getSpanSize(position);
		}
		return spanSize;
	}
}
