/* Stand-in for the wheel picker library com.pl.wheelview (not served by any registry): a plain
 * View that draws itemNumber rows around the selected item and changes the selection by dragging
 * (snapping to the nearest row on release). */
package com.pl.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected item is drawn in white on the centre row and its neighbours in grey, all shifted by
 * dragOffset. Dragging moves the selection one row per row height, calling selecting as it goes.
 * Release snaps back and calls endSelect.
 */
public class WheelView extends View {
    public interface OnSelectListener {
        void endSelect(int id, String text);
        void selecting(int id, String text);
    }

    private final List<String> data = new ArrayList<>();
    private int selected;
    private int itemNumber = 5;
    private float dragOffset;
    private float lastY;
    private OnSelectListener onSelectListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) data.addAll(list);
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        invalidate();
    }

    public void setDefault(int index) {
        if (index < 0 || index >= data.size()) return;
        selected = index;
        dragOffset = 0;
        invalidate();
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = Math.max(1, itemNumber);
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener l) {
        onSelectListener = l;
    }

    public int getSelected() {
        return data.isEmpty() ? -1 : selected;
    }

    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    public int getListSize() {
        return data.size();
    }

    private float rowHeight() {
        return getHeight() > 0 ? (float) getHeight() / itemNumber : 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) return false;
        float h = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by a row shows the previous item, dragging up the next.
                while (dragOffset > h / 2 && selected > 0) { selected--; dragOffset -= h; }
                while (dragOffset < -h / 2 && selected < data.size() - 1) { selected++; dragOffset += h; }
                dragOffset = Math.max(-h / 2, Math.min(h / 2, dragOffset));
                if (onSelectListener != null) onSelectListener.selecting(selected, data.get(selected));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dragOffset) < 1 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on a row above or below the centre selects that row.
                    int step = (int) Math.floor(event.getY() / h) - itemNumber / 2;
                    selected = Math.max(0, Math.min(data.size() - 1, selected + step));
                }
                dragOffset = 0;
                if (onSelectListener != null) onSelectListener.endSelect(selected, data.get(selected));
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        float h = rowHeight();
        float cx = getWidth() / 2f;
        int half = itemNumber / 2;
        paint.setTextSize(h * 0.5f);
        for (int i = -half - 1; i <= half + 1; i++) {
            int idx = selected + i;
            if (idx < 0 || idx >= data.size()) continue;
            float centre = (half + i + 0.5f) * h + dragOffset;
            paint.setColor(i == 0 ? Color.WHITE : Color.GRAY);
            canvas.drawText(data.get(idx), cx, centre - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
