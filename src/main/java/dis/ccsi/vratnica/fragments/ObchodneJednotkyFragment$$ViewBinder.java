/*
 * Binds the three list views of ObchodneJednotkyFragment from its inflated layout by id, and
 * unbind clears them. Each lookup is required, so a layout that lacks any of the three ids fails
 * the bind instead of leaving a field null.
 */
package dis.ccsi.vratnica.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dis.ccsi.vratnica.R;

public class ObchodneJednotkyFragment$$ViewBinder<T extends ObchodneJednotkyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.skupina1_obj_list, "field 'skupina1ListView'");
    target.skupina1ListView = finder.castView(view, R.id.skupina1_obj_list, "field 'skupina1ListView'");
    view = finder.findRequiredView(source, R.id.skupina3_obj_list, "field 'skupina3ListView'");
    target.skupina3ListView = finder.castView(view, R.id.skupina3_obj_list, "field 'skupina3ListView'");
    view = finder.findRequiredView(source, R.id.skupina2_obj_list, "field 'skupina2ListView'");
    target.skupina2ListView = finder.castView(view, R.id.skupina2_obj_list, "field 'skupina2ListView'");
  }

  /**
   * Clears the fields so the fragment keeps no reference to views from a layout that is gone.
   */
  @Override public void unbind(T target) {
    target.skupina1ListView = null;
    target.skupina3ListView = null;
    target.skupina2ListView = null;
  }
}
