/*
 * Binds and unbinds LoginFragment's two EditText fields: inject looks each one up by id in the
 * given source and casts it, and reset clears both references.
 */
package pl.quanenex.durszlak.sections.user.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import pl.quanenex.durszlak.R;

// Generated code from Butter Knife. Do not modify!
public class LoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final pl.quanenex.durszlak.sections.user.login.LoginFragment target, Object source) {
    View view;
    // The quoted text names the field in the error Butter Knife raises when the id is absent.
    view = finder.findRequiredView(source, R.id.login_edit_text, "field 'etLogin'");
    target.etLogin = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'etPassword'");
    target.etPassword = (EditText) view;
  }

  public static void reset(LoginFragment target) {
    target.etLogin = null;
    target.etPassword = null;
  }
}
