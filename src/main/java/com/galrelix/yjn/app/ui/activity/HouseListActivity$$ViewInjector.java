/*
 * Binds HouseListActivity's mDropDownMenu field to the view with id dropDownMenu and casts it to
 * DropDownMenu when ButterKnife injects. It nulls the field again on reset, so the activity must
 * inject before it touches the menu.
 */
package com.galrelix.yjn.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.utils.DropDownMenu;

public class HouseListActivity$$ViewInjector<T extends com.galrelix.yjn.app.ui.activity.HouseListActivity>
        implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'");
    target.mDropDownMenu = (DropDownMenu) finder.castView(view, R.id.dropDownMenu, "field 'mDropDownMenu'");
  }

  @Override public void reset(T target) {
    target.mDropDownMenu = null;
  }
}
