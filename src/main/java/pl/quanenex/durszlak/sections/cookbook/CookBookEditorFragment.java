/*
 * Screen for creating or renaming a cook book, optionally adding a recipe to it. Callers get an
 * Intent from a public getStartIntent, which packs the CookBook and Recipe into fragment args
 * opened by SingleFragmentActivity. getExtras reads them back and chooses create or edit mode from
 * isPersist, and registerViews fills the button text and name field. Save checks the name and runs
 * CookBookUpdaterTask with this fragment as listener. On success the fragment shows a toast that
 * depends on the mode, then finishes with RESULT_OK.
 */
package pl.quanenex.durszlak.sections.cookbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.ViewUtil;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.cookbook.async.CookBookUpdaterTask;
import pl.quanenex.durszlak.sections.cookbook.logic.CookBooksUpdateListener;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.ui.dialog.MsgProvider;
import pl.quanenex.durszlak.ui.toast.InfoToast;

import validation.Validator;

/**
 * Fragment for editing and creating CookBooks.
 * 
 * @see CookBook
 */
public class CookBookEditorFragment extends BaseFragment implements View.OnClickListener, CookBooksUpdateListener {

	public static final String EXTRA_COOK_BOOK = "CookBookEditorFragment:CookBook";
	public static final String EXTRA_RECIPE = "CookBookEditorFragment:Recipe";

	/**
	 * This value is passed to Validator as the minimum length for the name field.
	 */
	private static final int MIN_LENGTH_COOK_BOOK_NAME = 3;

	@InjectView(R.id.et_book_name)
	EditText etBookName;

	@InjectView(R.id.save_btn)
	TextView btnSave;

	private CookBook cookBook;
	private Recipe recipe;

	/**
	 * Both registerViews and onCookBooksUpdateSuccess read this, so getExtras must have set it
	 * first.
	 */
	private boolean isCreatingNew;

	/**
	 * Fragment entry point.
	 */
	private static Intent getStartIntent(Context context, CookBook cookBook, Recipe recipe) {
		Bundle args = new Bundle();
		args.putSerializable(CookBookEditorFragment.EXTRA_COOK_BOOK, cookBook);
		args.putSerializable(CookBookEditorFragment.EXTRA_RECIPE, recipe);

		return SingleFragmentActivity.intentBuilder(context, FragmentRegistry.COOK_BOOK_EDITOR).withFragmentArgs(args).build();
	}

	/**
	 * Fragment entry point.
	 */
	public static Intent getStartIntent(Context context) {
		// A fresh CookBook is passed so the screen opens in create mode, provided a new CookBook
		// reports isPersist false.
		return getStartIntent(context, new CookBook(), null);
	}

	/**
	 * Fragment entry point.
	 */
	public static Intent getStartIntent(Context context, CookBook cookBook) {
		return getStartIntent(context, cookBook, null);
	}

	/**
	 * Fragment entry point.
	 */
	public static Intent getStartIntent(Context context, Recipe recipe) {
		// Creates a new cook book and adds the recipe to it. On success the add-recipe toast is
		// shown instead of the create toast.
		return getStartIntent(context, new CookBook(), recipe);
	}

	@Override
	protected int layoutId() {
		return R.layout.fragment_cook_book_editor;
	}

	@Override
	public void onStart() {
		super.onStart();
		DurszlakTracker.sendScreenToGoogleAnalytics("cookbooks-directory");
	}

	@Override
	protected void getExtras(Bundle extras) {
		cookBook = (CookBook) extras.getSerializable(EXTRA_COOK_BOOK);
		recipe = (Recipe) extras.getSerializable(EXTRA_RECIPE);

		// cookBook must be non-null; every public entry point passes one.
		isCreatingNew = !cookBook.isPersist();
	}

	@Override
	protected void registerViews(View rootView) {
		btnSave.setText(isCreatingNew ? R.string.btn_name_create_cook_book : R.string.btn_name_confirm);
		etBookName.setText(cookBook.getName());
		// Puts the cursor after the existing text; getName must not return null, or length()
		// throws.
		etBookName.setSelection(cookBook.getName().length());

		ViewUtil.setClickListener(rootView, this, R.id.save_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			// Only a name that passes validation leads to saving; otherwise this click does
			// nothing further.
			if (Validator.isValidEmptyAndLength(context, etBookName, MIN_LENGTH_COOK_BOOK_NAME)) {
				// The name is set on the shared cook book object before the task runs, so it stays
				// changed even if the update fails.
				cookBook.setName(etBookName.getText().toString());

				CookBookUpdaterTask cookBookUpdaterTask = new CookBookUpdaterTask(this, cookBook, recipe);
				cookBookUpdaterTask.setDownloadListener(this);
				cookBookUpdaterTask.executeXplat();
			}
			break;
		}
	}

	@Override
	public void onCookBooksUpdateSuccess(CookBook cookBook) {
		// The recipe case takes priority over create mode. Renaming an existing book with no
		// recipe shows no toast but still finishes.
		if (recipe != null) {
			showInfoAddRecipeToCookBook(recipe, cookBook);
		} else if (isCreatingNew) {
			showInfoCreateNewCookBook(cookBook);
		}

		// RESULT_OK tells the starting activity that the update succeeded.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	@Override
	public void onCookBooksUpdateFailed(ApiError apiError) {
		// possible to implement
	}

	/**
	 * Show informations about adding recipe to cook book.
	 * 
	 * @param recipe
	 * @param cookBook
	 */
	private void showInfoAddRecipeToCookBook(Recipe recipe, CookBook cookBook) {
		// This relation object is built only to produce the message text and is not saved here.
		RecipeInCookBook singleRel = new RecipeInCookBook();
		singleRel.setCookBook(cookBook);
		singleRel.setRecipe(recipe);

		CharSequence dialogMsg = MsgProvider.addRecipe(context, singleRel);
		new InfoToast(context).longDuration().withText(dialogMsg).withIcon(R.drawable.ic_ok).withRecipe(recipe).show(getActivity());
	}

	/**
	 * Show informations about creating new cook book.
	 * 
	 * @param cookBook
	 */
	private void showInfoCreateNewCookBook(CookBook cookBook) {
		CharSequence dialogMsg = MsgProvider.createCookBook(cookBook);
		new InfoToast(context).shortDuration().withText(dialogMsg).withIcon(R.drawable.ic_ok).show(getActivity());
	}
}
