/*
 * Feeds a ContestParticipantWidget from presenter participant callbacks and refresh requests.
 * onRefresh asks the widget to reload with 0L, and onParticipantsChanged replaces its contest and
 * participant list.
 */
package app.contest.vote;

import androidx.annotation.NonNull;

import data.loader.RefreshListener;
import landedor.ContestTabListener;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;

import java.util.ArrayList;
import java.util.List;

public final class ContestParticipantWidgetBinder implements ContestTabListener, RefreshListener, ContestDataListener2 {

	public final ContestParticipantWidget widget;
	
	/**
	 * Constructor.
	 * @param widget Widget controlled by this class.
	 */
	public ContestParticipantWidgetBinder(@NonNull ContestParticipantWidget widget){
		this.widget = widget;
	}
	
	@Override
	public void onRefresh(){
		widget.loadContestData2(0L);
	}
	
	@Override
	public void onParticipantsChanged(BelsatroContestData contest, List<BelsatroParticipantData> participants) {
		this.widget.contest = contest;
		ArrayList list = this.widget.participants;
		list.clear();
		list.addAll(participants);
		// Content is redrawn only when a contest is present, but the refreshing indicator is
		// cleared in both cases.
		if(widget.contest != null){
			widget.contest.getKey();
			this.widget.updateContent();
		}
		this.widget.setRefreshing(false);
	}
}
