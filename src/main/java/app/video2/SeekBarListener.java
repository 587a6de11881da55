package app.video2;

import android.widget.SeekBar;
import android.widget.TextView;

import survey.input.ChoiceSurveyInput;

/** Seek bar listener; kind 1: a survey range field's label shows the bar's progress. */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Object target;
    public final int kind;

    public SeekBarListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Other kinds ignore progress. For kind 1, target must be a ChoiceSurveyInput whose label
        // is a TextView, or the casts throw.
        if (kind == 1) {
            ((TextView) ((ChoiceSurveyInput) target).label).setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
