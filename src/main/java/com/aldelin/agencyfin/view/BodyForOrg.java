/*
 * Separators are kept in order in the lines list so they can be removed by index later. Both
 * addChildView overloads reveal the container on the first add, then append a new separator
 * followed by the child. hide only sets GONE and does not reset the first-add flag, so later adds
 * leave the container hidden.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*
 * Vertical container that stays hidden until the first child is added;
 * each child is preceded by a 2px separator line.
 */
public class BodyForOrg extends LinearLayout {

    private Context context;
    private boolean isFirst;//是否尚未添加child，添加第一个child时显示本view
    List<TextView> lines;

    public BodyForOrg(Context context) {
        super(context);
        super.setOrientation(VERTICAL);
        this.context = context;
        isFirst = true;
        lines = new ArrayList<TextView>();
        initView();
    }

    private void initView() {
        this.setVisibility(View.GONE);
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addChildView(View child) {
        if (isFirst) {
            this.setVisibility(VISIBLE);
            isFirst = false;
        }
        TextView line = new TextView(context);
        lines.add(line);
        // The separator is an empty TextView, full width and 2 pixels high.
        addView(line, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 2));
        addView(child);
    }

    public void addChildView(View child, LayoutParams params) {
        if (isFirst) {
            this.setVisibility(VISIBLE);
            isFirst = false;
        }
        TextView line = new TextView(context);
        lines.add(line);
        addView(line, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 2));
        addView(child, params);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Removes the separator at positoin, then the one at positoin - 1, from both the view and the
     * list, and checks the second index against the already shortened list. With three separators
     * and positoin 1, separators 1 and then 0 go, and only the former index 2 remains. The child
     * views are left in place.
     */
    public void removeLine(int positoin) {
        if (positoin < lines.size()) {
            removeView(lines.get(positoin));
            lines.remove(positoin);
        }
        if (positoin - 1 > -1 && positoin - 1 < lines.size()) {
            removeView(lines.get(positoin - 1));
            lines.remove(positoin - 1);
        }
    }
}
