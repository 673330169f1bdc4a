/*
 * Builds a fixed list of Wi-Fi readings once, when the adapter is constructed, and serves it to a
 * list view as name/value rows. It walks the WifiProperties constants and pairs each one's label
 * and unit with a value read through WifiStrengthUtil. The values are a snapshot that nothing here
 * re-reads. Showing changed readings needs a new adapter, or a new list passed to the generated
 * setter followed by notifyDataSetChanged.
 */
package dis.ccsi.vratnica.fragments.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.api.dto.DataProperty;
import dis.ccsi.vratnica.connectivity.utils.wifi.WifiStrengthUtil;
import dis.ccsi.vratnica.connectivity.utils.wifi.enums.WifiProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters and setters for the non-final fields, so callers can swap wifiInfoList.
 * getCount, getItem and getView always read whichever list is current.
 */
@Data
public class WifiInfoListAdapter extends BaseAdapter {

    private final String CLASS_TAG = getClass().getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<DataProperty> wifiInfoList;


    public WifiInfoListAdapter(Context context) {
        this.context = context;
        wifiInfoList = new ArrayList<>();
        // Rows appear in the declaration order of WifiProperties. A constant with no case below
        // adds no row, so the count is the number of constants that have a case.
        for (WifiProperties prop : WifiProperties.values()) {
            switch (prop) {
                case NAME:
                    wifiInfoList.add(new DataProperty(prop.getName(context),
                            prop.getUnit(), WifiStrengthUtil.getName(context)));
                    break;
                case PERCENTAGE:
                    wifiInfoList.add(new DataProperty(prop.getName(context),
                            prop.getUnit(), WifiStrengthUtil.getSignalStrengthInPercentage(context)));
                    break;
                case DBM:
                    wifiInfoList.add(new DataProperty(prop.getName(context),
                            prop.getUnit(), WifiStrengthUtil.getSignalStrengthIndBm(context)));
                    break;
                case LINK_SPEED:
                    wifiInfoList.add(new DataProperty(prop.getName(context),
                            prop.getUnit(), WifiStrengthUtil.getLinkSpeed(context)));
                    break;
                case FREQUENCY:
                    wifiInfoList.add(new DataProperty(prop.getName(context),
                            prop.getUnit(), WifiStrengthUtil.getFrequency(context)));
                    break;
                case IP:
                    wifiInfoList.add(new DataProperty(prop.getName(context),
                            prop.getUnit(), WifiStrengthUtil.getIpAddress(context)));
                    break;
                case MAC_ADDRESS:
                    wifiInfoList.add(new DataProperty(prop.getName(context),
                            prop.getUnit(), WifiStrengthUtil.getMacAddress(context)));
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        return wifiInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return wifiInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id points to the same row only while the list
        // order stays unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The inflater is looked up on the first getView call and then kept for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is. Both text views are overwritten below, so no text
        // from the row's earlier item remains.
        if (view == null)
            view = inflater.inflate(R.layout.general_list_row, null);

        DataProperty prop = wifiInfoList.get(i);

        // name
        TextView tv = (TextView) view.findViewById(R.id.general_name);
        tv.setText(prop.getName());

        // value
        tv = (TextView) view.findViewById(R.id.general_value);
        tv.setText(prop.getValue());

        // The tag carries the row's DataProperty, so code holding only the view can get the row's
        // data back.
        view.setTag(prop);
        return view;
    }

}
