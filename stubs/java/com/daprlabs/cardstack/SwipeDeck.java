/*
 * Holds up to three adapter views, added in reverse so the last child is the top card. A swipe by
 * call, or a drag past a third of the width, rebuilds the cards after the delay and reports the
 * old top position.
 */
package com.daprlabs.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stand-in for the daprlabs SwipeDeck card stack (not served): it shows the adapter's next cards
 * with the top card drawn last, swipes the top card left or right by call or by fling, fades in the
 * card's left or right overlay view on the way, and reports the callbacks with the card's adapter
 * position.
 */
public class SwipeDeck extends FrameLayout {

    public interface SwipeEventCallback {
        void cardSwipedLeft(int position);

        void cardSwipedRight(int position);

        void cardsDepleted();

        void cardActionDown();

        void cardActionUp();
    }

    /**
     * Fixed here; the library takes the visible count from its max_visible attribute, which this
     * stub ignores.
     */
    private static final int CARDS_SHOWN = 3;
    private Adapter adapter;
    private SwipeEventCallback callback;
    private int leftImage, rightImage;
    private int topPosition;
    private boolean swiping;
    private float downX;

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventCallback(SwipeEventCallback callback) {
        this.callback = callback;
    }

    public void setLeftImage(int id) {
        leftImage = id;
    }

    public void setRightImage(int id) {
        rightImage = id;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        topPosition = 0;
        swiping = false;
        showCards();
    }

    private void showCards() {
        removeAllViews();
        int last = Math.min(adapter.getCount(), topPosition + CARDS_SHOWN);
        for (int i = last - 1; i >= topPosition; i--) {
            addView(adapter.getView(i, null, this));
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void swipeTopCardLeft(int duration) {
        swipe(false, duration);
    }

    public void swipeTopCardRight(int duration) {
        swipe(true, duration);
    }

    private void swipe(final boolean right, int duration) {
        View card = topCard();
        if (card == null || swiping) {
            return;
        }
        swiping = true;
        showOverlay(card, right ? 1f : -1f);
        card.setTranslationX((right ? 1 : -1) * getWidth() / 2f);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = topPosition++;
                swiping = false;
                showCards();
                if (right) {
                    callback.cardSwipedRight(position);
                } else {
                    callback.cardSwipedLeft(position);
                }
                if (topPosition >= adapter.getCount()) {
                    callback.cardsDepleted();
                }
            }
        }, duration);
    }

    /** amount from -1 (all the way left) to 1 (all the way right) */
    private void showOverlay(View card, float amount) {
        View left = card.findViewById(leftImage);
        View right = card.findViewById(rightImage);
        if (left != null) {
            left.setAlpha(Math.min(1f, Math.max(0f, -amount)));
        }
        if (right != null) {
            right.setAlpha(Math.min(1f, Math.max(0f, amount)));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return topCard() != null && !swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = topCard();
        if (card == null || swiping) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                callback.cardActionDown();
                break;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                showOverlay(card, dx / Math.max(1, getWidth() / 2f));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                callback.cardActionUp();
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipe(dx > 0, 200);
                } else {
                    card.setTranslationX(0);
                    showOverlay(card, 0);
                }
                break;
        }
        return true;
    }
}
