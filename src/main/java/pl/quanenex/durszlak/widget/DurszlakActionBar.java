/*
 * Custom action bar that switches between a logo or back button, login or cookbook buttons, and a
 * search field. Opening a search runs a chain of fades: the mask fades in, then the search field
 * fades in, then the keyboard opens and the mask fades out. onAnimationFinished drives each step
 * by the id the animator reports. hideActiveAction reverses this and restores buttons from the
 * login state last passed to notify. setSlidingMenu and setSearchAction must be called before any
 * button is used, because clicks and closing call both objects without null checks.
 */
package pl.quanenex.durszlak.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import pl.quanenex.commons.animation.AnimationFinishListener;
import pl.quanenex.commons.animation.FadeViewAnimator;
import pl.quanenex.commons.util.KeyboardUtil;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.Tools;
import pl.quanenex.durszlak.sections.search.logic.SearchActionListener;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;

public class DurszlakActionBar extends FrameLayout implements View.OnClickListener,
        TextView.OnEditorActionListener, TextWatcher, AnimationFinishListener {

    /**
     * Stays false until notify is called; hideActiveAction uses it to restore the buttons and the
     * menu's touch mode.
     */
    private boolean userIsLogged;
    /**
     * When true, the back button stays and the logo is not brought back after a search closes.
     */
    private boolean displayHome;
    /**
     * When true, closing a search leaves the login and cookbook buttons hidden.
     */
    private boolean displayOnlySearch;
    private Context context;

    private SlidingMenu slidingMenu;
    private SearchActionListener searchAction;
    private EditText searchInput;
    private View deleteInputBtn;
    private View backBtn;
    private View loginBtn;
    private View cookBookBtn;
    private View logoImage;
    private View searchMask;
    private FadeViewAnimator searchMaskAnimator;
    private FadeViewAnimator searchBarAnimator;

    public DurszlakActionBar(Context context) {
        super(context);
        init(context);
    }

    public DurszlakActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributes(context, attrs, 0);
        init(context);
    }

    public DurszlakActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttributes(context, attrs, defStyle);
        init(context);
    }

    public void setSearchAction(SearchActionListener searchAction) {
        this.searchAction = searchAction;
    }

    /**
     * Empty hook run before init only by the constructors that receive attributes; the
     * single-argument constructor skips it.
     */
    protected void getAttributes(Context context, AttributeSet attrs, int defStyle) {}

    private void init(Context context) {
        this.context = context;
        // The bar sets its own id, so any id given in the layout is replaced.
        this.setId(R.id.action_bar);
        inflate(context, R.layout.action_bar, this);

        this.findViewById(R.id.search_btn).setOnClickListener(this);
        this.findViewById(R.id.login_btn).setOnClickListener(this);
        this.findViewById(R.id.cook_books_btn).setOnClickListener(this);
        this.findViewById(R.id.delete_input_btn).setOnClickListener(this);

        this.searchInput = (EditText)this.findViewById(R.id.search_edit_text);
        this.searchInput.setOnEditorActionListener(this);
        this.searchInput.addTextChangedListener(this);

        this.deleteInputBtn = this.findViewById(R.id.delete_input_btn);
        this.backBtn = this.findViewById(R.id.back_btn);
        this.loginBtn = this.findViewById(R.id.login_btn);
        this.cookBookBtn = this.findViewById(R.id.cook_books_btn);
        this.logoImage = this.findViewById(R.id.logo_image_view);
        this.searchMask = this.findViewById(R.id.search_mask);

        // Both animators report to this view; onAnimationFinished tells them apart by the
        // animation resource id in each switch case.
        this.searchMaskAnimator = new FadeViewAnimator(searchMask, R.anim.fade_in_alpha, R.anim.fade_out_alpha);
        this.searchMaskAnimator.setAnimationFinishListener(this);

        this.searchBarAnimator = new FadeViewAnimator(searchInput, R.anim.fade_in_from_right, R.anim.fade_out_to_left);
        this.searchBarAnimator.setAnimationFinishListener(this);

        Tools.setImageViewPadding((ImageView)this.findViewById(R.id.search_btn), 0.9);
        Tools.setImageViewPadding((ImageView)this.findViewById(R.id.login_btn), 0.9);
        Tools.setImageViewPadding((ImageView)this.findViewById(R.id.cook_books_btn), 0.9);
        this.displayLogo();
    }

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    /**
     * Sets the flags after showing the back button so later search closes keep it instead of
     * restoring the logo.
     */
    public void displayHome() {
        this.showHome();
        this.displayHome = true;
        this.displayOnlySearch = false;
    }

    /**
     * Hides the buttons only; display mode stays as it was, and the flag stops hideActiveAction
     * from showing them again.
     */
    public void displayOnlySearch() {
        this.loginBtn.setVisibility(View.GONE);
        this.cookBookBtn.setVisibility(View.GONE);
        this.displayOnlySearch = true;
    }

    public void displayLogo() {
        this.showLogo();
        this.displayHome = false;
        this.displayOnlySearch = false;
    }

    private void showLogo() {
        this.backBtn.setVisibility(View.GONE);
        this.logoImage.setVisibility(View.VISIBLE);
    }

    private void showHome() {
        this.backBtn.setVisibility(View.VISIBLE);
        this.logoImage.setVisibility(View.GONE);
    }

    /**
     * No separate search flag is kept: search mode is whatever the search field's visibility
     * currently is.
     */
    private boolean isSearchMode() {
        return this.searchInput.getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                this.prepareToSearch();
                break;
            case R.id.delete_input_btn:
                this.searchInput.setText("");
                break;
            case R.id.login_btn:
                // Opens the login screen as an activity through the intent built by LoginFragment.
                this.context.startActivity(LoginFragment.startIntent(this.context));
                break;
            case R.id.cook_books_btn:
                // Opens the cookbook list as the sliding menu's secondary menu.
                this.slidingMenu.showSecondaryMenu(true);
                break;
        }
    }

    /**
     * Hides the logo and account buttons and blocks swiping the sliding menu while searching; the
     * search field itself only appears once the mask fade-in finishes.
     */
    private void prepareToSearch() {
        this.backBtn.setVisibility(View.VISIBLE);
        this.logoImage.setVisibility(View.GONE);
        this.loginBtn.setVisibility(View.GONE);
        this.cookBookBtn.setVisibility(View.GONE);
        this.searchMaskAnimator.fadeIn();
        this.searchAction.onStartSearching();
        this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    @Override
    public void onAnimationFinished(int id) {
        switch (id) {
            case R.anim.fade_in_alpha:
                // Mask has faded in, so the search field can now slide in.
                this.searchBarAnimator.fadeIn();
                break;
            case R.anim.fade_in_from_right:
                // The keyboard opens only once the field is fully shown, then the mask fades away.
                KeyboardUtil.show(context, this.searchInput);
                this.searchMaskAnimator.fadeOut();
                break;
            // The search field has slid out: the mask that hideActiveAction made visible fades out
            // and the keyboard closes.
            case R.anim.fade_out_to_left:
                this.searchMaskAnimator.fadeOut();
                KeyboardUtil.hide(context, this.searchInput);
                if (!this.displayHome) {
                    this.showLogo();
                }
                break;
        }
    }

    /**
     * Returns whether a search was open, so the caller can tell if there was anything to close.
     */
    public boolean hideActiveAction() {
        boolean result = this.isSearchMode();
        if (result) {
            if (!this.displayOnlySearch) {
                this.loginBtn.setVisibility(this.userIsLogged ? View.GONE : View.VISIBLE);
                this.cookBookBtn.setVisibility(this.userIsLogged ? View.VISIBLE : View.GONE);
            }

            // Only a logged-in user can swipe the sliding menu open.
            int touchMode = this.userIsLogged ? SlidingMenu.TOUCHMODE_FULLSCREEN : SlidingMenu.TOUCHMODE_NONE;
            this.slidingMenu.setTouchModeAbove(touchMode);

            if (!this.displayHome) {
                this.showLogo();
            }
            this.searchBarAnimator.fadeOut();
            // The mask is shown at once so the later fade-out, started when the field's fade-out
            // ends, has something to fade.
            this.searchMask.setVisibility(VISIBLE);
            this.searchInput.setText("");
            this.searchAction.onFinishSearching();
        }
        return result;
    }

    /**
     * During a search only the flag is stored; the buttons and touch mode follow it when
     * hideActiveAction closes the search.
     */
    public void notify(boolean userIsLogged) {
        this.userIsLogged = userIsLogged;
        if (!this.isSearchMode()) {
            this.loginBtn.setVisibility(userIsLogged ? View.GONE : View.VISIBLE);
            this.cookBookBtn.setVisibility(userIsLogged ? View.VISIBLE : View.GONE);
            int touchMode = userIsLogged ? SlidingMenu.TOUCHMODE_FULLSCREEN : SlidingMenu.TOUCHMODE_NONE;
            this.slidingMenu.setTouchModeAbove(touchMode);
            if (!this.displayHome) {
                this.showLogo();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; other actions return false and are left
        // to the field's default handling.
        boolean result = actionId == EditorInfo.IME_ACTION_SEARCH;
        if (result) {
            this.searchAction.onSearchingPhrase(view.getText().toString());
            KeyboardUtil.hide(context, view);
        }
        return result;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The clear button shows only while the field has text, including after setText("")
        // empties it.
        boolean inputIsNotBlank = charSequence.length() > 0;
        this.deleteInputBtn.setVisibility(inputIsNotBlank ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
}
