/*
 * Flow layout of text tabs that marks the tapped tab as selected and reports its index to a
 * listener. setTabs adds one hidden tab after the given ones. addTab inflates each tab and wires
 * it to onClick. onLayout places the tabs left to right and wraps them onto new rows using fixed
 * gaps.
 */
package dranodor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.list.library.view.FlowLayout;

import java.util.List;

import modulebase.utils.common.LogUtil;
import dranodor.R;

public class TabsLayout extends FlowLayout implements View.OnClickListener {

    private OnTabClickListener tabClickListener;

    public TabsLayout(Context context) {
        super(context);
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void init() {
        // Sets the base layout's margins to 60 and 100. onLayout below uses the literals 60 and
        // 100 for its own spacing, so changing these values alone does not move the tabs.
        setMarginWidth(60);
        setMarginHeight(100);
    }

    @Override
    public void setTabs(List<String> tabList) {
        super.setTabs(tabList);
        // Adds one more tab with fixed text and hides the child at index tabList.size(). That
        // child is the added tab when the base call leaves one child per list entry. An invisible
        // child still takes up space in onLayout.
        addTab("测试");
        getChildAt(tabList.size()).setVisibility(INVISIBLE);
    }

    @Override
    protected void addTab(String tab) {
        // The tab is inflated with no parent, so the root attributes of the item layout are not
        // applied as layout params, and addView gives it default ones.
        View childView = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView tabTv = (TextView) childView;
        tabTv.setText(tab);
        addView(childView);
        childView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Selection covers all children, so exactly the tapped child is marked selected, and
        // position is its child index. With no listener set, the selection still changes but
        // nothing is reported.
        int childCount = getChildCount();
        int position = -1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == v) {
                child.setSelected(true);
                position = i;
            }else {
                child.setSelected(false);
            }

        }
        if (tabClickListener == null) {
            return;
        }
        if (position == -1) {
            LogUtil.log("---","无效");
            return;
        }
        tabClickListener.onTabClick(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children left to right with a 60 px gap before every child except the first of a
        // row. A child wraps when it would cross the right padding. For example, with width 500,
        // no padding and 150 px children, the children sit at 0–150 and 210–360. The next child
        // needs 360 + 60 + 150 = 570 > 500, so it wraps to x 0.
        int start = getPaddingLeft();
        int startX = start;
        int startY = getPaddingTop();
        int paddingRight = getPaddingRight();
        int contentWidth = r - l;
        int childCount = getChildCount();
        int endY = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int marginWidth = i > 0? 60 : 0;
            if (contentWidth < startX + marginWidth + child.getMeasuredWidth() + paddingRight) {
                // 换行：新行从上一个子控件底部再向下 100 开始
                startX = start;
                marginWidth = 0;
                // A new row starts 100 px below the bottom of the last child placed, which is not
                // necessarily the tallest child in the row.
                startY = endY + 100;
            }
            startX += marginWidth;
            int endX = startX + child.getMeasuredWidth();
            endY = startY + child.getMeasuredHeight();
            child.layout(startX, startY, endX, endY);
            // Logs each child's computed bounds on every layout pass.
            LogUtil.log("contentWidth:" + contentWidth,  "statrX:" + startX + " endX:" + endX +
            " startY" + startY + " endY:" + endY);
            startX = endX;

        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }

    /**
     * Receives the tapped tab's child index, which counts the hidden extra tab and is never -1.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
