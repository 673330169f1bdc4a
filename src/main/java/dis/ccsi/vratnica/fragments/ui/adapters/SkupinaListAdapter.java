/*
 * Shows the ObchodnaJednotka items of one Skupina in a ListView. The constructor keeps only the
 * first Skupina of the given list and logs each item of every Skupina it receives; count, items
 * and views all read that first Skupina. getView inflates list_row_obchodna_jednotky when no view
 * is recycled and, when the kept Skupina's id matches SKUPINA.HORE, gives rows extra padding and
 * 22sp text.
 */
package dis.ccsi.vratnica.fragments.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.api.response.dto.ObchodnaJednotka;
import dis.ccsi.vratnica.api.response.dto.Skupina;
import dis.ccsi.vratnica.fragments.ObchodneJednotkyFragment;

import java.util.List;

public class SkupinaListAdapter extends BaseAdapter {

    private final String CLASS_TAG = getClass().getSimpleName();

    /**
     * Overwritten on every getView call, so it holds only the most recently bound row.
     */
    private View rowView;

    private Context context;

    private final Skupina skupina;

    public SkupinaListAdapter(Context context, List<Skupina> skupiny) {

        this.context = context;

        // Only the first Skupina is displayed; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        this.skupina = skupiny.get(0);

        for (Skupina sk : skupiny) {

            List<ObchodnaJednotka> obchodneJednotky = sk.getObchodneJednotky();

            for (ObchodnaJednotka oj : obchodneJednotky) {

                // One log line per item in every Skupina, including those that are not displayed.
                Log.i(CLASS_TAG, "skupina id:" + sk.getId() + " | " + oj.getId() + " - " + oj.getNazov()+ " - " + oj.getPoradie());

            }

        }

    }

    @Override
    public int getCount() {
        // The row count is the size of the first Skupina's item list.
        return skupina.getObchodneJednotky().size();
    }

    @Override
    public Object getItem(int i) {
        return skupina.getObchodneJednotky().get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Starts from the recycled view and is replaced below when none was passed.
        rowView = convertView;

        ButterKnife.bind(this, rowView);

        final ObchodnaJednotka obchodnajednotka = skupina.getObchodneJednotky().get(i);

        if (convertView == null) {

            // Inflated against the parent for layout params but not attached, because the ListView
            // attaches returned rows itself.
            rowView = inflater.inflate(R.layout.list_row_obchodna_jednotky, parent, false);

            // Taller rows for the top group
            if (skupina.getId().equals(ObchodneJednotkyFragment.SKUPINA.HORE.getIndex())) {
                // Padding is set only on inflation; reused rows keep it because every row in this
                // adapter comes from the same Skupina.
                rowView.setPadding(5, 10, 5, 10);
            }

        }

        TextView objNazov = (TextView) rowView.findViewById(R.id.obj_nazov);
        objNazov.setText(obchodnajednotka.getNazov());
        // Size is applied on every bind; rows of other Skupina ids keep the layout's default size.
        if (skupina.getId().equals(ObchodneJednotkyFragment.SKUPINA.HORE.getIndex()))
            objNazov.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        // The tag stores the bound ObchodnaJednotka so a listener can get the item from the
        // clicked row.
        rowView.setTag(obchodnajednotka);

        return rowView;

    }

}
