/*
 * Lets the activity close either when its root SwipeRelativeLayout is swiped away or when its back
 * button is tapped, with both hooks wired in onStart.
 */
package cn.dalrelin.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import cn.dalrelin.common.view.SwipeRelativeLayout;

import com.alsarix.calculator.R;

public class SwipableAndLeftInHBActivity extends LeftInHBActivity {
    private SwipableAndLeftInHBActivity onBackListener;


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the listeners are set again each time the activity returns. A
        // view missing from the layout is skipped without error.
        setOnSwipeAwayListener(this);
        setOnBackListener(this);
    }

    public void setOnSwipeAwayListener(Activity act) {
        SwipeRelativeLayout rootView = (SwipeRelativeLayout) act.findViewById(R.id.view_tree_root);
        if (rootView != null) {
            rootView.setOnSwipeAwayListener(new SwipeRelativeLayout.OnSwipeAwayListener() {
                @Override
                public void onSwipedAway() {
                    SwipableAndLeftInHBActivity.this.finish();
                    // Zero resources turn off the exit animation, so the swipe itself stands as
                    // the transition.
                    overridePendingTransition(0, 0);
                }
            });
        }
    }

    public void setOnBackListener(Activity act) {
        Button btn = (Button) act.findViewById(R.id.btn_back);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwipableAndLeftInHBActivity.this.finish();
                }
            });
        }

    }
}
