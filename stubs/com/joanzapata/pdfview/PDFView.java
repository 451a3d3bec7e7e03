// Stand-in for com.joanzapata.pdfview.PDFView of the Android PdfViewer library (not served here).
// load() opens the asset (a missing one fails); nothing is rendered.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {

        private final String assetName;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public void load() {
            try {
                InputStream stream = getContext().getAssets().open(assetName);
                stream.close();
            } catch (IOException e) {
                throw new RuntimeException(assetName + " does not exist.", e);
            }
        }
    }
}
