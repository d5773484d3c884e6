/*
 * A CoordinatorLayout behavior that keeps its child placed directly below the view whose id is
 * id_top.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cn87.lottery.R;

public class ExperimentBehavior extends CoordinatorLayout.Behavior {

    /**
     * The (Context, AttributeSet) constructor lets the behavior be created from a layout
     * attribute.
     */
    public ExperimentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("ExperimentBehavior", "START");
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId()== R.id.id_top;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Log.d("ExperimentBehavior", "onDependentViewChanged");
        // Moves the child to the dependency's bottom edge, e.g. top view at y 0, height 120 gives
        // translation 120.
        child.setTranslationY(dependency.getY() + dependency.getHeight());
        return true;
    }
}
