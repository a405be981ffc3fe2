/*
 * Builds a vertical layout with a 0–100 SeekBar above a row of equal-width numbered labels, one
 * label for each item passed to setItems. step() spaces the tiers evenly: index i maps to progress
 * i*step. On release, onStopTrackingTouch rounds the progress to the nearest index, moves the
 * thumb there and hands that tier's stored index and id to the listener. Set the label colour and
 * size before calling setItems, because only labels created afterwards use them.
 */
package com.allatec.gojek.driver.util.seekbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allatec.gojek.driver.model.PriceRangeModel;

import java.util.ArrayList;

/**
 * A seek bar over a list of price tiers that snaps to the nearest tier when released, with one
 * numbered indicator under each tier, and reports the chosen tier's index and id.
 */
public class SnappingSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface ItemSelectionListener {
        void onItemSelected(int index, int id);
    }

    private final SeekBar seekBar;
    private final LinearLayout indicators;
    /**
     * Raw list, but onStopTrackingTouch casts each element to PriceRangeModel, so it must hold
     * only those.
     */
    private ArrayList items = new ArrayList();
    private ItemSelectionListener listener;
    /**
     * Defaults to 0, which is fully transparent, until setTextIndicatorColor is called.
     */
    private int textColor;
    private int textSize = 14;

    public SnappingSeekBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indicators = new LinearLayout(context);
        addView(indicators, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int step() {
        // Integer spacing between tiers. For example, 4 items give 100/3 = 33, so the tiers sit at
        // 0, 33, 66 and 99 and the last one never reaches 100. With one item or none the step is
        // 100, which avoids dividing by zero.
        return items.size() > 1 ? 100 / (items.size() - 1) : 100;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        // Clears the old labels so that repeated calls don't pile up indicators.
        indicators.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(String.valueOf(i + 1));
            label.setTextColor(textColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            label.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 shares the row equally among the labels.
            indicators.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setProgressDrawable(int resId) {
        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setThumbDrawable(int resId) {
        seekBar.setThumb(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setProgressColor(int color) {
        // Tints only the drawable that is installed now, so call this after setProgressDrawable,
        // which would replace it.
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setTextIndicatorColor(int color) {
        textColor = color;
    }

    public void setIndicatorColor(int color) {
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setIndicatorSize(int size) {
        indicators.setMinimumHeight(size);
    }

    public void setOnItemSelectionListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    public void setProgressToIndex(int index) {
        // Math.min caps the progress at 100 for an index past the last tier. For example, with 3
        // items the step is 50 and index 2 gives 100.
        seekBar.setProgress(Math.min(100, index * step()));
    }

    public void setThumbPositionWhenLoad(int index) {
        setProgressToIndex(index);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    /** Snaps to the nearest tier and reports it. */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (items.isEmpty()) {
            return;
        }
        // Rounds the progress to the nearest tier and clamps it to the last index. With 4 items
        // (step 33), progress 80 gives round(2.42) = 2, and progress 100 gives round(3.03) = 3.
        int index = Math.min(items.size() - 1, Math.round(bar.getProgress() / (float) step()));
        // Setting the progress again snaps the thumb onto the chosen tier's exact position.
        setProgressToIndex(index);
        PriceRangeModel item = (PriceRangeModel) items.get(index);
        if (listener != null) {
            // Reports the model's own stored index and id, not the list position computed above.
            listener.onItemSelected(item.getIndex(), item.getId());
        }
    }
}
