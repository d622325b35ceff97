/*
 * Checks two custom widgets on their own. VerticalSwipeListener must call onSwipeUp for a finger
 * moving up the screen and onSwipeDown for one moving down. SpacingItemDecoration must add its
 * bottom spacing to every item except the first. swipe feeds a synthetic down, move, move and up
 * gesture to a fresh listener whose callbacks increment the shared counters ups and downs.
 */
package com.galvono.code.Weight;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeAndSpacingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int ups, downs;

    private void swipe(float fromY, float toY) {
        VerticalSwipeListener listener = new VerticalSwipeListener(context) {
            @Override
            public void onSwipeUp() {
                ups++;
            }

            @Override
            public void onSwipeDown() {
                downs++;
            }
        };
        View view = new View(context);
        // Four points at x 100, 20 ms apart: the start, the halfway point, the end, and the end
        // again for the up event.
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            listener.onTouch(view, MotionEvent.obtain(0, i * 20, actions[i], 100, ys[i], 0));
        }
    }

    @Test
    public void fingerUpIsSwipeUpAndFingerDownIsSwipeDown() {
        // From y 600 to 200 the finger moves up; the count only has to be positive, not exactly
        // one.
        swipe(600, 200);
        assertEquals(0, downs);
        assertEquals(true, ups > 0);
        // ups is reset between the two gestures; downs is already 0.
        ups = 0;
        swipe(200, 600);
        assertEquals(0, ups);
        assertEquals(true, downs > 0);
    }

    @Test
    public void bottomSpacingForEveryItemButTheFirst() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new SpacingItemDecoration(10));
        list.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(context);
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // An exact 300 by 1000 measure and layout give room for all three 50-pixel items.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 1000);

        assertEquals(3, list.getChildCount());
        // Expected tops 0, 50 and 110: the first item adds nothing below itself, and the second
        // adds 10, so the third starts at 50 + 50 + 10.
        int[] tops = {0, 50, 110};
        for (int i = 0; i < 3; i++) {
            View child = list.getChildAt(i);
            assertEquals(tops[i], child.getTop());
            assertEquals(i == 0 ? 0 : 10, list.getLayoutManager().getBottomDecorationHeight(child));
        }
    }
}
