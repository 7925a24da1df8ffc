// Stand-in for the SlidingMenu library (not served): a FrameLayout holding a content view and a
// secondary menu laid over the right 80% of it. The menu opens by call or by a right-to-left swipe
// on the content, and closes by call or by a tap on the uncovered strip of content.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** A swipe opens the menu only when it starts near the right edge. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A swipe anywhere on the content opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** Swipes do nothing; the menu opens only by call. */
    public static final int TOUCHMODE_NONE = 2;

    public interface OnClosedListener {
        void onClosed();
    }

    private static final float MENU_WIDTH_RATIO = 0.8f;
    private static final int MARGIN_DP = 48;
    private static final int ANIMATION_MS = 250;

    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SWIPE = 1;
    private static final int GESTURE_OPENED = 2;
    private static final int GESTURE_TAP = 3;

    private final int touchSlop;
    private final int marginPx;

    private View content;
    private View menu;
    private OnClosedListener closedListener;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean menuShowing;

    private float downX;
    private float downY;
    private int gesture = GESTURE_NONE;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginPx = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSecondaryMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        // Clickable so touches on the menu's empty parts do not fall through to the content.
        view.setClickable(true);
        view.setVisibility(menuShowing ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public boolean isSecondaryMenuShowing() {
        return menuShowing;
    }

    public void showSecondaryMenu(boolean animate) {
        if (menuShowing || menu == null) {
            return;
        }
        menuShowing = true;
        menu.animate().cancel();
        menu.setVisibility(VISIBLE);
        // The menu is laid out only while shown, so the slide distance comes from this view.
        float offset = getWidth() * MENU_WIDTH_RATIO;
        if (animate && offset > 0) {
            menu.setTranslationX(offset);
            menu.animate().translationX(0).setDuration(ANIMATION_MS);
        } else {
            menu.setTranslationX(0);
        }
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        if (!menuShowing) {
            return;
        }
        menuShowing = false;
        menu.animate().cancel();
        float offset = getWidth() * MENU_WIDTH_RATIO;
        if (animate && offset > 0) {
            menu.animate().translationX(offset).setDuration(ANIMATION_MS).withEndAction(() -> {
                if (!menuShowing) {
                    menu.setVisibility(GONE);
                }
            });
        } else {
            menu.setVisibility(GONE);
        }
        if (closedListener != null) {
            closedListener.onClosed();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menu != null && menu.getVisibility() != GONE) {
            int width = (int) (getMeasuredWidth() * MENU_WIDTH_RATIO);
            menu.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || gesture != GESTURE_NONE;
    }

    /**
     * Tracks a gesture that starts where this view may act: with the menu closed, a swipe allowed
     * by the touch mode; with the menu open, a touch on the content left of the menu, which closes
     * it when lifted. Returns true once the gesture belongs to this view.
     */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (menuShowing) {
                    gesture = downX < menuLeft() ? GESTURE_TAP : GESTURE_NONE;
                } else {
                    gesture = canStartSwipe(downX) ? GESTURE_SWIPE : GESTURE_NONE;
                }
                // A touch beside the open menu is taken at once, so the content does not get it.
                return gesture == GESTURE_TAP;
            case MotionEvent.ACTION_MOVE:
                if (gesture == GESTURE_SWIPE) {
                    float dx = downX - ev.getX();
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop && dx > dy) {
                        gesture = GESTURE_OPENED;
                        showSecondaryMenu(true);
                    } else if (dy > touchSlop || -dx > touchSlop) {
                        gesture = GESTURE_NONE;
                    }
                }
                return gesture == GESTURE_OPENED || gesture == GESTURE_TAP;
            case MotionEvent.ACTION_UP:
                boolean tap = gesture == GESTURE_TAP;
                boolean owned = tap || gesture == GESTURE_OPENED;
                gesture = GESTURE_NONE;
                if (tap) {
                    showContent(true);
                }
                return owned;
            case MotionEvent.ACTION_CANCEL:
                gesture = GESTURE_NONE;
                return false;
            default:
                return false;
        }
    }

    private boolean canStartSwipe(float x) {
        if (menu == null || content == null) {
            return false;
        }
        switch (touchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                return x >= getWidth() - marginPx;
            default:
                return false;
        }
    }

    private float menuLeft() {
        return getWidth() - menu.getWidth();
    }
}
