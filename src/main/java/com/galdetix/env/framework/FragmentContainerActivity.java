/*
 * Hosts one fragment chosen at launch time. startFragment packs the fragment class and its
 * argument bundle into the launch extras, and handleExtras reads them back into fields. initViews
 * then instantiates the class and places it in the activity_container view. createFragment depends
 * on handleExtras having set fragmentClass first.
 */
package com.galdetix.env.framework;

import app.base.ui.BaseActivity2;
import app.base.ui.BaseFragment2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galdetix.env.R;


public class FragmentContainerActivity extends BaseActivity2 {

    public static final String PARAM_FRAGMENT_CLASS = "param_fragment_class";
    public static final String PARAM_FRAGMENT_EXTRAS = "param_fragment_extras";

    public Class<? extends BaseFragment2> fragmentClass;
    public Bundle fragmentExtras;

    public static void startFragment(Context context, Class<? extends BaseFragment2> clazz, boolean newTask, Bundle extras) {
        // The Class object goes in as a Serializable, which Class implements, so handleExtras can
        // cast it back.
        ContactAppLauncher.startActivity(
                context,
                FragmentContainerActivity.class,
                newTask,
                BundleBuilder.create()
                        .putSerializable(PARAM_FRAGMENT_CLASS, clazz)
                        .putBundle(PARAM_FRAGMENT_EXTRAS, extras));
    }

    public static void startFragment(Context context, Class<? extends BaseFragment2> clazz, Bundle extras) {
        startFragment(context, clazz, false, extras);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void handleExtras(@NonNull Bundle extras) {
        super.handleExtras(extras);
        try {
            // An unchecked cast: a missing entry leaves the field null, a wrong-typed one lands in
            // the catch, and in either case createFragment then returns null.
            fragmentClass = (Class<? extends BaseFragment2>) (extras.getSerializable(PARAM_FRAGMENT_CLASS));
            fragmentExtras = extras.getBundle(PARAM_FRAGMENT_EXTRAS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        final BaseFragment2 fragment = createFragment();
        if (fragment != null) {
            replaceFragment(fragment, R.id.activity_container);
        }
    }

    /**
     * With fragmentClass null, getName throws, the catch returns null, and initViews then shows
     * nothing; fragmentExtras becomes the fragment's arguments bundle.
     */
    public final BaseFragment2 createFragment() {
        try {
            final Fragment fragment = Fragment.instantiate(this,
                    fragmentClass.getName(), fragmentExtras);
            return (BaseFragment2) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
