/*
 * Shows a screen with a single login button; tapping it closes the current host activity and opens
 * the login fragment in a single-fragment activity, so this screen is replaced rather than kept
 * behind the login screen.
 */
package pl.quanenex.durszlak.sections.user.login;

import android.content.Intent;
import android.view.View;

import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.ViewUtil;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;

@SuppressWarnings({"UnusedDeclaration"})
public class IncentiveLoginFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int layoutId() {
        return R.layout.fragment_incentive_login;
    }

    @Override
    protected void registerViews(View root) {
        ViewUtil.setClickListener(root, this, R.id.login_btn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                Intent intent = new SingleFragmentActivity.IntentBuilder(context, FragmentRegistry.LOGIN).build();
                // The host activity is finished before the login screen starts, so going back from
                // login does not return here.
                getActivity().finish();
                startActivity(intent);
            default:
                break;
        }
    }
}
