/*
 * Sets ManualFragment's toolbar and PDF view from the inflated layout when ButterKnife.bind is
 * called, and sets them back to null on unbind.
 */
package pl.garrebex.lokalizator.screen.manual;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joanzapata.pdfview.PDFView;

import pl.garrebex.lokalizator.R;

public class ManualFragment_ViewBinding implements Unbinder {
    private ManualFragment target;

    @UiThread
    public ManualFragment_ViewBinding(ManualFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has another type, naming the
        // field in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfview, "field 'pdfView'", PDFView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ManualFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.pdfView = null;
    }
}
