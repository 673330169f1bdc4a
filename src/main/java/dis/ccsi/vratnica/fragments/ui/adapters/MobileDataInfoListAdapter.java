/*
 * Builds a fixed list of name/value rows describing the mobile operator, network type and signal
 * level for a ListView. The constructor calls MobileStrengthUtil once per MobileDataProperties
 * constant, passing the TelephonyManager for the operator, the context for network type names, and
 * the SignalStrength given at construction for percent, dBm and ASU. Rows keep those values, so
 * showing a newer SignalStrength needs a new adapter. getView binds each DataProperty into a
 * general_list_row view, reusing recycled views.
 */
package dis.ccsi.vratnica.fragments.ui.adapters;

import android.content.Context;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.api.dto.DataProperty;
import dis.ccsi.vratnica.connectivity.utils.mobile.MobileStrengthUtil;
import dis.ccsi.vratnica.connectivity.utils.mobile.enums.MobileDataProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MobileDataInfoListAdapter extends BaseAdapter {

    private final String CLASS_TAG = getClass().getSimpleName();

    private Context context;
    private LayoutInflater inflater;

    private List<DataProperty> mobileDataInfoList;

    public MobileDataInfoListAdapter(Context context, TelephonyManager telephonyManager, SignalStrength signalStrength) {

        this.context = context;

        mobileDataInfoList = new ArrayList<>();

        // Row order follows the declaration order of MobileDataProperties; constants without a
        // case add no row.
        for (MobileDataProperties property : MobileDataProperties.values()) {

            switch (property) {

                case OPERATOR_NAME:

                    mobileDataInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(),
                                    MobileStrengthUtil.getOperatorName(telephonyManager)));

                    break;

                case MOBILE_NETWORK_TYPE_NAME:

                    // Both network type rows are resolved from the context alone, not from the
                    // TelephonyManager passed in.
                    mobileDataInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(),
                                    MobileStrengthUtil.getMobileNetworkTypeName(context)));

                    break;


                case NETWORK_TYPE_NAME:

                    mobileDataInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(),
                                    MobileStrengthUtil.getNetworkTypeName(context)));

                    break;

                case PERCENTAGE:

                    // Percent, dBm and ASU each combine the TelephonyManager with the
                    // SignalStrength snapshot, so all three describe the same reading.
                    mobileDataInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(),
                                    MobileStrengthUtil.getSignalStrengthInPercent(telephonyManager, signalStrength)));

                    break;

                case DBM:

                    mobileDataInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(),
                                    MobileStrengthUtil.getSignalStrengthIndBm(telephonyManager, signalStrength)));

                    break;

                // This case has no break and falls into default, which only breaks, so exactly one
                // ASU row is added.
                case ASU:
                    mobileDataInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(),
                                    MobileStrengthUtil.getSignalStrengthInAsu(telephonyManager, signalStrength)));

                default:
                    break;

            }

        }

    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // The inflater is looked up on the first bind and kept for the rest of the adapter's life.
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a null convertView is inflated; a recycled row is overwritten with the new name and
        // value.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.general_list_row, null);

        DataProperty dataProperty = mobileDataInfoList.get(i);

        // NAME
        TextView name = convertView.findViewById(R.id.general_name);
        name.setText(dataProperty.getName());

        // VALUE
        TextView value = convertView.findViewById(R.id.general_value);
        value.setText(dataProperty.getValue());

        // The tag stores the bound DataProperty so listeners can read the item from the view.
        convertView.setTag(dataProperty);

        return convertView;

    }

    @Override
    public int getCount() {
        return mobileDataInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mobileDataInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id because the row list is fixed after construction.
        return i;
    }
}
