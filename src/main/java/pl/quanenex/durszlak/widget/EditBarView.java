/*
 * Edit bar with a white edit icon, a green bar and a green edit button that starts hidden. The
 * first show, and any animated show, fades in the icon and the bar. When the bar's fade-in ends
 * the green button appears and the bar fades out, and when that ends the icon fades out, leaving
 * only the green button. A non-animated show jumps straight to that final state. Whether the first
 * show has happened and the bar's visibility are saved with the view state.
 */
package pl.quanenex.durszlak.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import pl.quanenex.commons.animation.AnimationFinishListener;
import pl.quanenex.commons.animation.FadeViewAnimator;
import pl.quanenex.durszlak.R;

public class EditBarView extends FrameLayout implements AnimationFinishListener, View.OnClickListener {

    private View.OnClickListener clickListener;
    private FadeViewAnimator editIconBtnAnimator;
    private FadeViewAnimator editBarAnimator;
    private ImageButton btnEditGreen;
    private View btnEditWhite;
    private View vGreenEditBar;
    /**
     * Forces the first show to animate even when a caller asks for no animation; saved and
     * restored as 1 or 0.
     */
    private boolean isFirstShowing;

    public EditBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public EditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public EditBarView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.edit_bar_layout, this);

        vGreenEditBar = findViewById(R.id.edit_green_bar);
        btnEditWhite = findViewById(R.id.edit_white_btn);
        btnEditWhite.setOnClickListener(this);

        btnEditGreen = (ImageButton)findViewById(R.id.edit_green_btn);
        btnEditGreen.setOnClickListener(this);

        editIconBtnAnimator = new FadeViewAnimator(btnEditWhite, R.anim.fade_in, R.anim.fade_out_disappear);
        editBarAnimator = new FadeViewAnimator(vGreenEditBar, R.anim.fade_in, R.anim.fade_out);
        // Only the bar's animator has a listener, so onAnimationFinished always sees the bar's
        // ids, never the icon's.
        editBarAnimator.setAnimationFinishListener(this);

        isFirstShowing = true;
        setVisibility(GONE);
    }

    public void show(boolean isAnimated) {
        // Showing an already visible bar does nothing, so repeated calls do not restart the
        // animation.
        if (getVisibility() != VISIBLE) {
            if (isAnimated || isFirstShowing) {
                btnEditGreen.setVisibility(GONE);
                setVisibility(VISIBLE);
                editIconBtnAnimator.fadeIn();
                editBarAnimator.fadeIn();
                isFirstShowing = false;
            } else {
                // Jumps to the end state of the animated sequence: only the green button remains.
                btnEditWhite.setVisibility(GONE);
                vGreenEditBar.setVisibility(GONE);
                btnEditGreen.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void visible(boolean visible) {
        if (visible) {
            show(false);
        } else {
            hide();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Keeps the listener for the inner buttons instead of making the whole frame clickable.
        this.clickListener = listener;
    }

    @Override
    public void onAnimationFinished(int id) {
        switch (id) {
            case R.anim.fade_in:
                // The bar has faded in: reveal the green button and start fading the bar away.
                btnEditGreen.setVisibility(VISIBLE);
                editBarAnimator.fadeOut();
                break;
            case R.anim.fade_out:
                // The bar has faded out, so the white icon fades out last.
                editIconBtnAnimator.fadeOut();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_green_btn:
            case R.id.edit_white_btn:
                if (this.clickListener != null) {
                    // The listener always receives a new view with id edit_blogs_btn, so both
                    // inner buttons look like the same edit action to it.
                    View fakeView = new View(getContext());
                    fakeView.setId(R.id.edit_blogs_btn);
                    this.clickListener.onClick(fakeView);
                }
                break;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Stored as 1 or 0 because the parcel holds only ints.
        ss.stateToSave = isFirstShowing ? 1 : 0;
        ss.visibilityToSave = getVisibility();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof EditBarView.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The flag is restored before show(false), so a bar saved before its first show still
        // animates on its first show; one saved visible after it reappears without animation.
        isFirstShowing = ss.stateToSave == 1;
        if(ss.visibilityToSave == VISIBLE) {
            this.show(false);
        } else {
            this.hide();
        }
    }

    /**
     * Fields are written and read in the same order, stateToSave then visibilityToSave; changing
     * one side without the other breaks restoring.
     */
    static class SavedState extends View.BaseSavedState {
        int stateToSave;
        int visibilityToSave;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.stateToSave  = in.readInt();
            this.visibilityToSave  = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.stateToSave);
            out.writeInt(this.visibilityToSave);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
