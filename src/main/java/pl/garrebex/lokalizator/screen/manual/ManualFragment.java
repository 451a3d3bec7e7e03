/*
 * Shows the manual bundled in the app's assets as a PDF, under a toolbar whose menu opens the
 * privacy policy in an outside viewer. onCreateView binds the views and injects ToolbarHelper
 * first, because setting up the toolbar and loading the PDF both use those fields.
 */
package pl.garrebex.lokalizator.screen.manual;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joanzapata.pdfview.PDFView;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.util.ToolbarHelper;

public class ManualFragment extends Fragment {

    public final static String TAG = "ManualFragment";

    @Inject
    ToolbarHelper toolbarHelper;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pdfview)
    PDFView pdfView;

    public static ManualFragment getInstance() {
        return new ManualFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_manual, container, false);
        ButterKnife.bind(this, root);
        // Must come after binding and before toolbarHelper is used; it needs getActivity, which is
        // set while onCreateView runs.
        inject();
        toolbarHelper.setToolbarFromFragment(this, toolbar);
        toolbarHelper.setToolbar(toolbar, R.string.manual_title);
        loadPDF();
        return root;
    }

    private void inject() {
        ((NTTApplication) getActivity().getApplication()).appComponent().inject(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items put there by the activity or other fragments, so only the manual's menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.manual, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.manual_privacy_policy) {
            // Opened through ACTION_VIEW by whatever app handles the address; the result of the
            // super call is still returned for every item.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/polityka_prywatnosci.pdf")));
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPDF() {
        // manual.pdf must be in the assets folder. The minimap is hidden and swiping between pages
        // is on.
        pdfView.fromAsset("manual.pdf")
                .showMinimap(false)
                .enableSwipe(true)
                .load();
    }
}
