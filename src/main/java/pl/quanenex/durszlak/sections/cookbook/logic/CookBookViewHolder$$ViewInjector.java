/*
 * Fills CookBookViewHolder's five view fields with the views found by id in the given source, and
 * reset clears them again.
 */
package pl.quanenex.durszlak.sections.cookbook.logic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.quanenex.durszlak.R;

public class CookBookViewHolder$$ViewInjector {

	/**
	 * findRequiredView fails with the quoted field description if a view is missing. The casts
	 * fail if the layout uses another view type under one of these ids.
	 */
	public static void inject(ButterKnife.Finder finder, CookBookViewHolder target, Object source) {
        View view;
		view = finder.findRequiredView(source, R.id.drag_handle, "field 'dragHandle'");
		target.dragHandle = view;

		view = finder.findRequiredView(source, R.id.edit_name_btn, "field 'btnEditName'");
		target.btnEditName = view;

		view = finder.findRequiredView(source, R.id.tv_count_recipes, "field 'tvCount'");
        target.tvCount = (TextView)view;

		view = finder.findRequiredView(source, R.id.tv_cook_book_name, "field 'tvBookName'");
        target.tvBookName = (TextView)view;

		view = finder.findRequiredView(source, R.id.calendar_image, "field 'calendarImage'");
        target.calendarImage = (ImageView)view;
    }

	/**
	 * Sets every injected field to null, so the holder no longer refers to the views.
	 */
	public static void reset(CookBookViewHolder target) {
        target.dragHandle = null;
        target.btnEditName = null;
        target.tvCount = null;
        target.tvBookName = null;
        target.calendarImage = null;
    }
}
