// Stand-in for android-wheel's WheelView (kankan.wheel.widget), written from the app's callers: a
// View drawn in code (no resources) on its own light face that shows the adapter's current item in
// the middle, with its neighbours above and below; a tap on the upper half moves to the previous
// item, on the lower half to the next one.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends View {

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** How many rows the wheel is tall. */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Moves to item index and tells the changing listeners (old, new). Does nothing without an
	 * adapter, when index is out of range or when it already is the current item.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int rowHeight() {
		int textSize = viewAdapter != null ? viewAdapter.getTextSize() : 24;
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = visibleItems * rowHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewAdapter == null) {
			return;
		}
		// Light, as the library's wheel is, so the dark items read on any dialog.
		canvas.drawColor(0xFFF2F2F2);
		int row = rowHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		paint.setColor(0x22000000);
		canvas.drawRect(0, centerY - row / 2f, getWidth(), centerY + row / 2f, paint);
		paint.setTextSize(viewAdapter.getTextSize());
		float baseline = -(paint.ascent() + paint.descent()) / 2f;
		int half = visibleItems / 2 + 1;
		int last = Math.min(viewAdapter.getItemsCount() - 1, currentItem + half);
		for (int i = Math.max(0, currentItem - half); i <= last; i++) {
			CharSequence text = viewAdapter.getItemText(i);
			if (text != null) {
				paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
				canvas.drawText(text.toString(), centerX, centerY + (i - currentItem) * row + baseline, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int index = currentItem + (event.getY() < getHeight() / 2f ? -1 : 1);
			if (index >= 0 && index < viewAdapter.getItemsCount()) {
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
				setCurrentItem(index);
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			performClick();
		}
		return true;
	}

}
