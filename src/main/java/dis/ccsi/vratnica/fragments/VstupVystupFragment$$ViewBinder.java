/*
 * Connects the seven widget fields of VstupVystupFragment to views in the inflated layout and
 * later releases them. ButterKnife.bind(this, rootView) in the fragment's onCreateView leads to
 * bind, which finds each id in source and casts the view to the field's type; unbind nulls the
 * same fields so the fragment keeps no view references.
 */
package dis.ccsi.vratnica.fragments;

import android.view.View;

import butterknife.ButterKnife;

import dis.ccsi.vratnica.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class VstupVystupFragment$$ViewBinder<T extends dis.ccsi.vratnica.fragments.VstupVystupFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the quoted field, when source lacks the id, so every id here
   * must exist in the fragment's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photos_synchro_waiting_box, "field 'synchroWatingBox'");
    target.synchroWatingBox = finder.castView(view, R.id.photos_synchro_waiting_box, "field 'synchroWatingBox'");
    view = finder.findRequiredView(source, R.id.photos_synchro_ok, "field 'synchroOk'");
    target.synchroOk = finder.castView(view, R.id.photos_synchro_ok, "field 'synchroOk'");
    view = finder.findRequiredView(source, R.id.photos_synchro_btn, "field 'synchroButton'");
    target.synchroButton = finder.castView(view, R.id.photos_synchro_btn, "field 'synchroButton'");
    view = finder.findRequiredView(source, R.id.photos_synchro_waiting, "field 'synchroWaiting'");
    target.synchroWaiting = finder.castView(view, R.id.photos_synchro_waiting, "field 'synchroWaiting'");
    view = finder.findRequiredView(source, R.id.action_vstup, "field 'vstupButton'");
    target.vstupButton = finder.castView(view, R.id.action_vstup, "field 'vstupButton'");
    view = finder.findRequiredView(source, R.id.action_vystup, "field 'vystupButton'");
    target.vystupButton = finder.castView(view, R.id.action_vystup, "field 'vystupButton'");
    view = finder.findRequiredView(source, R.id.synchro_progress_bar, "field 'synchroProgressBar'");
    target.synchroProgressBar = finder.castView(view, R.id.synchro_progress_bar, "field 'synchroProgressBar'");
  }

  /**
   * Clears exactly the fields bind assigned, so a field added to one method needs the same change
   * in the other.
   */
  @Override public void unbind(T target) {
    target.synchroWatingBox = null;
    target.synchroOk = null;
    target.synchroButton = null;
    target.synchroWaiting = null;
    target.vstupButton = null;
    target.vystupButton = null;
    target.synchroProgressBar = null;
  }
}
