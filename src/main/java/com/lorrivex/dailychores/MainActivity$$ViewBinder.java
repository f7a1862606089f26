/*
 * Binds the two status labels of MainActivity to their views by resource ID on bind, and sets both
 * fields back to null on unbind. The description string passed to each lookup names the target
 * field.
 */
package com.lorrivex.dailychores;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found and then cast in two steps, and both steps get the same ID and field
    // description.
    view = finder.findRequiredView(source, R.id.dayLabel, "field 'mDayLabel'");
    target.mDayLabel = finder.castView(view, R.id.dayLabel, "field 'mDayLabel'");
    view = finder.findRequiredView(source, R.id.statusLabel, "field 'mStatusLabel'");
    target.mStatusLabel = finder.castView(view, R.id.statusLabel, "field 'mStatusLabel'");
  }

  @Override public void unbind(T target) {
    target.mDayLabel = null;
    target.mStatusLabel = null;
  }
}
