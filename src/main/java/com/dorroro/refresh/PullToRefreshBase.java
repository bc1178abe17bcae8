/*
 * Stacks a header label, the wrapped view and a footer label in a vertical LinearLayout and turns
 * vertical drags into a refresh state machine. onInterceptTouchEvent watches moves without taking
 * them until startDrag accepts a drag past the touch slop, in an allowed direction, at an end the
 * subclass says is reached. From then on onTouchEvent shows the matching label as PULL_TO_REFRESH
 * or RELEASE_TO_REFRESH by comparing the drag with the release distance. Lifting past that
 * distance calls refresh; ending the drag any other way resets.
 */
package com.dorroro.refresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A view (T) with a label above and below it. Pulling down at the top of T, or up at its end,
 * past the release distance and letting go starts a refresh: the label shows the refreshing text
 * and OnRefreshListener2 is called (onPullDownToRefresh or onPullUpToRefresh) until the caller
 * ends it with onRefreshComplete(). Mode says which ends may be pulled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends may be pulled; showStart and showEnd tell whether a mode includes the top or the
     * bottom end. mCurrentMode only ever holds PULL_FROM_START or PULL_FROM_END.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * RESET between gestures, PULL_TO_REFRESH and RELEASE_TO_REFRESH while dragging, and
     * REFRESHING from release until onRefreshComplete; new drags are refused while REFRESHING.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T mRefreshableView;
    private final LoadingLabel mHeader;
    private final LoadingLabel mFooter;
    private final int mTouchSlop;
    /**
     * 60dp in pixels, for example 120px at density 2. A drag at least this long in either
     * direction counts as release-to-refresh.
     */
    private final float mReleaseDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * The end the current or last drag started from. It is null until the first accepted drag and
     * is kept through REFRESHING, so refresh and the label choice know which side to use.
     */
    private Mode mCurrentMode;
    private State mState = State.RESET;
    private OnRefreshListener2<T> mOnRefreshListener;
    /**
     * Y of the last ACTION_DOWN; every drag distance is measured from here, not from the previous
     * move.
     */
    private float mInitialY;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mReleaseDistance = 60 * getResources().getDisplayMetrics().density;
        mHeader = new LoadingLabel(context, "下拉刷新", "松开刷新", "正在刷新...");
        mFooter = new LoadingLabel(context, "上拉加载", "松开加载", "正在加载...");
        // Runs inside this constructor, before any subclass field initializers, so an
        // implementation must not rely on its own fields.
        mRefreshableView = createRefreshableView(context, attrs);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Height 0 with weight 1 gives the view all the height the labels leave. The labels start
        // GONE, so at rest the view fills the whole layout.
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    // T shows its first item from the top / its last item to the end
    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * The proxy keeps the chosen labels and forwards each setter to them; with both flags false it
     * changes nothing. A label shows new texts the next time its show runs.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<LoadingLabel> labels = new ArrayList<LoadingLabel>();
        if (includeStart)
            labels.add(mHeader);
        if (includeEnd)
            labels.add(mFooter);
        return new ILoadingLayout() {
            public void setPullLabel(CharSequence label) {
                for (LoadingLabel l : labels)
                    l.setPullLabel(label);
            }

            public void setRefreshingLabel(CharSequence label) {
                for (LoadingLabel l : labels)
                    l.setRefreshingLabel(label);
            }

            public void setReleaseLabel(CharSequence label) {
                for (LoadingLabel l : labels)
                    l.setReleaseLabel(label);
            }

            public void setTextTypeface(Typeface tf) {
                for (LoadingLabel l : labels)
                    l.setTextTypeface(tf);
            }

            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLabel l : labels)
                    l.setLastUpdatedLabel(label);
            }

            public void setLoadingDrawable(Drawable drawable) {
                for (LoadingLabel l : labels)
                    l.setLoadingDrawable(drawable);
            }
        };
    }

    /**
     * The listener must call this after onPullDownToRefresh or onPullUpToRefresh. Until it does,
     * the state stays REFRESHING and startDrag refuses every new drag.
     */
    public void onRefreshComplete() {
        mState = State.RESET;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN clears the drag flag, so each gesture starts undecided; returning false lets
        // the child handle the touch as usual.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = ev.getY();
            mIsBeingDragged = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            // Once startDrag sets the flag this method returns true, and the rest of the gesture
            // goes to onTouchEvent.
            startDrag(ev.getY() - mInitialY);
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // Returning true claims a down the child did not take, so the later moves arrive
                // here; a disabled or refreshing view declines it.
                return mMode != Mode.DISABLED && mState != State.REFRESHING;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                if (!mIsBeingDragged)
                    startDrag(dy);
                if (mIsBeingDragged) {
                    LoadingLabel label = mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter;
                    // At density 2, a dy of 130px exceeds 120px and gives RELEASE_TO_REFRESH.
                    // Dragging back to 100px drops it to PULL_TO_REFRESH, because each move
                    // recomputes from mInitialY.
                    mState = Math.abs(dy) >= mReleaseDistance ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    label.show(mState);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged)
                    return false;
                mIsBeingDragged = false;
                // Only a real ACTION_UP past the release distance refreshes; a cancel or a short
                // pull resets and hides the label.
                if (mState == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP)
                    refresh();
                else
                    onRefreshComplete();
                return true;
        }
        return false;
    }

    private void startDrag(float dy) {
        // Moves within the touch slop stay undecided and are checked again on the next move.
        if (mMode == Mode.DISABLED || mState == State.REFRESHING || Math.abs(dy) <= mTouchSlop)
            return;
        // Positive dy is a downward finger move. The start may be pulled only if the mode allows
        // it and the subclass reports the view at its top; an upward move checks the end the same
        // way.
        if (dy > 0 && mMode.showStart() && isReadyForPullStart())
            mCurrentMode = Mode.PULL_FROM_START;
        else if (dy < 0 && mMode.showEnd() && isReadyForPullEnd())
            mCurrentMode = Mode.PULL_FROM_END;
        else
            return;
        mIsBeingDragged = true;
    }

    private void refresh() {
        // The label switches to the refreshing text before the listener runs; with no listener it
        // stays shown until onRefreshComplete.
        mState = State.REFRESHING;
        (mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter).show(mState);
        if (mOnRefreshListener == null)
            return;
        if (mCurrentMode == Mode.PULL_FROM_START)
            mOnRefreshListener.onPullDownToRefresh(this);
        else
            mOnRefreshListener.onPullUpToRefresh(this);
    }

    /**
     * The text shown above or below the view while it is pulled or refreshing.
     */
    private static class LoadingLabel extends TextView implements ILoadingLayout {
        /**
         * Texts for the three shown states. The setters only store them, so a label already on
         * screen changes its text on its next show call.
         */
        private CharSequence pullLabel, releaseLabel, refreshingLabel;

        LoadingLabel(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setVisibility(GONE);
        }

        void show(State state) {
            // RESET and PULL_TO_REFRESH both show the pull text.
            setText(state == State.REFRESHING ? refreshingLabel
                    : state == State.RELEASE_TO_REFRESH ? releaseLabel : pullLabel);
            setVisibility(VISIBLE);
        }

        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        public void setTextTypeface(Typeface tf) {
            setTypeface(tf);
        }

        // 不显示更新时间
        public void setLastUpdatedLabel(CharSequence label) {
        }

        public void setLoadingDrawable(Drawable drawable) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
