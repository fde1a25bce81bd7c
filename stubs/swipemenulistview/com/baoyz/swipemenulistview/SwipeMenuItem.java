/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry here
 * serves: written from the app's calls. One item of a swipe menu: background, width in px, icon,
 * title (a string resource), title size in sp and colour.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width, icon, title, titleSize, titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    View createView() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackground(background);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        if (icon != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(icon);
            view.addView(image);
        }
        if (title != 0) {
            TextView text = new TextView(context);
            text.setText(title);
            text.setTextSize(titleSize);
            text.setTextColor(titleColor);
            view.addView(text);
        }
        return view;
    }
}
