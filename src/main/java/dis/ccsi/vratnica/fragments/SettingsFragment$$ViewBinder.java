/*
 * Connects the settings layout to its fragment. bind finds each required view by resource id in
 * the source, casts it to the field's type and stores it on the target. The two check boxes also
 * get click handlers that call actionVstup and actionVystup. unbind clears the same seven fields.
 */
package dis.ccsi.vratnica.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dis.ccsi.vratnica.R;

public class SettingsFragment$$ViewBinder<T extends dis.ccsi.vratnica.fragments.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is missing from the layout, and names the
    // field in the error text, so layout and fragment must stay in step.
    view = finder.findRequiredView(source, R.id.version_name, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.version_name, "field 'versionName'");
    view = finder.findRequiredView(source, R.id.display_vstup, "field 'vstupCheckBox' and method 'actionVstup'");
    target.vstupCheckBox = finder.castView(view, R.id.display_vstup, "field 'vstupCheckBox'");
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, so a fast double tap calls actionVstup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.actionVstup();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_group_photos_delete_period, "field 'photosDeletePeriod'");
    target.photosDeletePeriod = finder.castView(view, R.id.radio_group_photos_delete_period, "field 'photosDeletePeriod'");
    view = finder.findRequiredView(source, R.id.update_version_btn, "field 'updateVersion'");
    target.updateVersion = finder.castView(view, R.id.update_version_btn, "field 'updateVersion'");
    view = finder.findRequiredView(source, R.id.radio_group_photos_resolution_size, "field 'photosResolutionSize'");
    target.photosResolutionSize = finder.castView(view, R.id.radio_group_photos_resolution_size, "field 'photosResolutionSize'");
    view = finder.findRequiredView(source, R.id.display_vystup, "field 'vystupCheckBox' and method 'actionVystup'");
    target.vystupCheckBox = finder.castView(view, R.id.display_vystup, "field 'vystupCheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.actionVystup();
      }
    });
    view = finder.findRequiredView(source, R.id.photos_delete_old, "field 'photosDeleteOld'");
    target.photosDeleteOld = finder.castView(view, R.id.photos_delete_old, "field 'photosDeleteOld'");
  }

  /**
   * Only the field references are cleared; the click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.versionName = null;
    target.vstupCheckBox = null;
    target.photosDeletePeriod = null;
    target.updateVersion = null;
    target.photosResolutionSize = null;
    target.vystupCheckBox = null;
    target.photosDeleteOld = null;
  }
}
