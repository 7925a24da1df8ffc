/*
 * Inflates a three-tab recipes bar with a badge and turns tab clicks into fragment switches. A tab
 * click, or selectFirstTab's synthetic click on the first tab, maps the tab id to a
 * FragmentRegistry entry. That entry goes to the hosting context's forceMenuItem when the context
 * is a FragmentSwitcher. selectTabView does the reverse: it maps a registry entry back to its tab
 * and marks only that tab selected. actualizeCounter refreshes the badge from the database.
 */
package pl.quanenex.durszlak.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.commons.ui.fragments.FragmentSwitcher;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;
import pl.quanenex.durszlak.sections.recipe.SubscribedRecipesFragment;

public class RecipesTabHostView extends FrameLayout implements View.OnClickListener {

	private static final int[] tabsId = new int[] {
		R.id.tab_hot_posts,
		R.id.tab_recommended_posts,
		R.id.tab_subscribed_posts
	};

	private int selectedTabId;

	private FragmentSwitcher fragmentSwitcher;
	private TextView tvBadge;

	public RecipesTabHostView(Context context) {
		super(context);
		init(context);
	}

	public RecipesTabHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttributes(context, attrs, 0);
		init(context);
	}

	public RecipesTabHostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getAttributes(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Called only by the constructors that receive attributes, and before init, so the preset
	 * selection is in place before any tab click can arrive.
	 */
	protected void getAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabHostView, defStyle, 0);
		// selectedTab presets the selected tab id, and is 0 when absent. If it
		// names a tab, a later selectTabView for that tab returns early without touching the tab
		// views.
		selectedTabId = typedArray.getResourceId(R.styleable.TabHostView_selectedTab, 0);
		typedArray.recycle();
	}

	private void init(Context context) {
		// Inflation comes first because registerTabs and the badge lookup find the inflated
		// children by id.
		inflate(context, R.layout.tab_host_recipes, this);
		registerFragmentSwitcher(context);
		registerTabs();

		tvBadge = (TextView) findViewById(R.id.badge_tv);
	}

	private void registerFragmentSwitcher(Context context) {
		// When the context is not a FragmentSwitcher the field stays null, and switchFragment then
		// ignores every tab click.
		if (context instanceof FragmentSwitcher) {
			fragmentSwitcher = (FragmentSwitcher) context;
		}
	}

	private void registerTabs() {
		for (int id : tabsId) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public void selectFirstTab() {
		View v = new View(getContext());
		v.setId(tabsId[0]);
		onClick(v);
	}

	@Override
	public void onClick(View view) {
		// Ids other than the three tabs fall through without effect.
		switch (view.getId()) {
			case R.id.tab_hot_posts:
				switchFragment(FragmentRegistry.HOT_RECIPES);
				break;

			case R.id.tab_recommended_posts:
				switchFragment(FragmentRegistry.RECOMMENDED_RECIPES);
				break;

			case R.id.tab_subscribed_posts:
				switchFragment(FragmentRegistry.SUBSCRIBED_RECIPES);
				break;
		}
	}

	private void forceEditBar() {
		SubscribedRecipesFragment fragment = (SubscribedRecipesFragment) FragmentRegistry.SUBSCRIBED_RECIPES.getFragment();
		if (fragment != null) {
			fragment.forceShowEditMenu();
		}
	}

	public void selectTabView(FragmentRegistry fragment) {
		int tabId;
		// Registry entries with no tab map to -1, which the check below turns into a no-op.
		switch (fragment) {
			case HOT_RECIPES:
				tabId = R.id.tab_hot_posts;
				break;

			case RECOMMENDED_RECIPES:
				tabId = R.id.tab_recommended_posts;
				break;

			case SUBSCRIBED_RECIPES:
				tabId = R.id.tab_subscribed_posts;
				break;

			default:
				tabId = -1;
		}

		if (tabId == -1 || tabId == selectedTabId) {
			return;
		}

		selectedTabId = tabId;
		for (int id : tabsId) {
			(findViewById(id)).setSelected(selectedTabId == id);
		}
	}

	private void switchFragment(FragmentRegistry fragmentRegister) {
		if (fragmentSwitcher != null) {
			fragmentSwitcher.forceMenuItem(fragmentRegister);
		}
	}

	public void actualizeCounter() {
		// Reads the count on the calling thread. For example, 3 shows the badge with the text 3,
		// while 0 hides it (GONE) but still sets its text to 0.
		int amountNew = DaoMaster.getRecipeDao(getContext()).getCountNewSubscribed();
		tvBadge.setVisibility(amountNew > 0 ? VISIBLE : GONE);
		tvBadge.setText(String.valueOf(amountNew));
	}
}
