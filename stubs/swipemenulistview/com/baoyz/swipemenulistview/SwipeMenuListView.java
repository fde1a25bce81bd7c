/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry here
 * serves: written from the app's calls. A ListView whose rows open a menu when swiped to the left.
 * A swipe to the right, or a tap outside the open menu, closes it; tapping one of its items calls
 * the OnMenuItemClickListener with the row's position, the menu and the item's index, then closes
 * it. Plain taps still reach the OnItemClickListener. With no SwipeMenuCreator set, no row opens.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private int downPosition;
    private boolean swiping;
    private int openPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!swiping && menuCreator != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    cancel(event);
                }
                if (swiping) return true;
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    showMenu(event.getX() < downX ? downPosition : INVALID_POSITION);
                    return true;
                }
                if (openPosition != INVALID_POSITION && !onOpenMenu(event)) {
                    cancel(event);
                    showMenu(INVALID_POSITION);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void cancel(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean onOpenMenu(MotionEvent event) {
        View row = getChildAt(openPosition - getFirstVisiblePosition());
        if (!(row instanceof Row)) return false;
        View menu = ((Row) row).menuView;
        float x = event.getX() - row.getLeft(), y = event.getY() - row.getTop();
        return x >= menu.getLeft() && x < menu.getRight() && y >= menu.getTop() && y < menu.getBottom();
    }

    private void showMenu(int position) {
        openPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Row) ((Row) getChildAt(i)).refresh();
        }
    }

    /** A row: the adapter's view, with its menu over the right end, hidden until the row is swiped open. */
    private class Row extends FrameLayout {
        View content;
        final LinearLayout menuView;
        SwipeMenu menu;
        int position;

        Row(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void bind(View view, int position) {
            if (view != content) {
                if (content != null) removeView(content);
                content = view;
                addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            this.position = position;
            if (menu == null && menuCreator != null) {
                menu = new SwipeMenu();
                menuCreator.create(menu);
                for (int i = 0; i < menu.items.size(); i++) {
                    final int index = i;
                    View item = menu.items.get(i).createView();
                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menuItemClickListener != null) {
                                menuItemClickListener.onMenuItemClick(Row.this.position, menu, index);
                            }
                            showMenu(INVALID_POSITION);
                        }
                    });
                    menuView.addView(item);
                }
            }
            refresh();
        }

        void refresh() {
            menuView.setVisibility(menu != null && position == openPosition ? VISIBLE : GONE);
        }
    }

    private class RowAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.bind(adapter.getView(position, row.content, parent), position);
            return row;
        }
    }
}
