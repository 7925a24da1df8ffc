/*
 * Binds the cook book editor's name field and save button from a view or activity by their ids,
 * and sets both back to null in reset.
 */
package pl.quanenex.durszlak.sections.cookbook;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.quanenex.durszlak.R;

public class CookBookEditorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CookBookEditorFragment target, Object source) {
    View view;
    // The description string names the target field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.et_book_name, "field 'etBookName'");
    target.etBookName = (EditText) view;
    view = finder.findRequiredView(source, R.id.save_btn, "field 'btnSave'");
    target.btnSave = (TextView) view;
  }

  public static void reset(CookBookEditorFragment target) {
    target.etBookName = null;
    target.btnSave = null;
  }
}
