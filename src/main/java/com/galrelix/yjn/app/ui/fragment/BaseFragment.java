/*
 * Base for the app's fragments, offering one reusable Intent for starting activities by class and
 * a short-toast helper.
 */
package com.galrelix.yjn.app.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    /**
     * One instance is shared by every launch from this fragment, so extras put on it earlier are
     * still present on later launches.
     */
    protected Intent mIntent = new Intent();

    protected void startActivity(Class clazz) {
        mIntent.setClass(getActivity(), clazz);
        startActivity(mIntent);
    }

    protected void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }
}
