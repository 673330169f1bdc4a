/*
 * Copies three splash views from the inflated layout into SplashScreenActivity's bound fields, and
 * clears them again on unbind. findRequiredView fails when a layout lacks an id, quoting the field
 * name given here, and castView converts the view to the field's declared type.
 */
package dis.ccsi.vratnica;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SplashScreenActivity$$ViewBinder<T extends SplashScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_logo, "field 'splashLogo'");
    target.splashLogo = finder.castView(view, R.id.splash_logo, "field 'splashLogo'");
    view = finder.findRequiredView(source, R.id.splash_progress_bar, "field 'splashProgressBar'");
    target.splashProgressBar = finder.castView(view, R.id.splash_progress_bar, "field 'splashProgressBar'");
    view = finder.findRequiredView(source, R.id.splash_info, "field 'splashInfo'");
    target.splashInfo = finder.castView(view, R.id.splash_info, "field 'splashInfo'");
  }

  /**
   * Nulls the same three fields so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.splashLogo = null;
    target.splashProgressBar = null;
    target.splashInfo = null;
  }
}
