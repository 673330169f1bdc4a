/*
 * Turns a battery status Intent into a fixed list of name/value rows for a ListView. The
 * constructor reads each property once through BatteryStrengthUtil, so the list is a snapshot
 * taken at construction and does not follow later battery changes. getView then binds each
 * DataProperty into a general_list_row view, inflating a new one only when no recycled view is
 * passed in.
 */
package dis.ccsi.vratnica.fragments.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.api.dto.DataProperty;
import dis.ccsi.vratnica.connectivity.utils.battery.BatteryStrengthUtil;
import dis.ccsi.vratnica.connectivity.utils.battery.enums.BatteryProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class BatteryInfoListAdapter extends BaseAdapter {

    private final String CLASS_TAG = getClass().getSimpleName();

    private Context context;
    private LayoutInflater inflater;

    /**
     * One entry per BatteryProperties constant handled in the switch, in enum declaration order.
     */
    private List<DataProperty> batteryInfoList;

    public BatteryInfoListAdapter(Context context, Intent batteryStatus) {

        this.context = context;

        batteryInfoList = new ArrayList<>();

        // Iterating values() makes row order follow the enum's declaration order; a constant with
        // no case below reaches default and gets no row.
        for (BatteryProperties property : BatteryProperties.values()) {

            switch (property) {

                case PERCENTAGE:

                    // Each row takes its label from the enum resolved against the context, its
                    // unit from the enum, and its value read from the intent by the util; getView
                    // shows only the name and value.
                    batteryInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(), BatteryStrengthUtil.getPercentage(batteryStatus)));

                    break;

                case PLUG_TYPE:

                    batteryInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(), BatteryStrengthUtil.getPlugTypeString(batteryStatus)));

                    break;

                case CHARGING:

                    batteryInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(), BatteryStrengthUtil.getStatusString(batteryStatus)));

                    break;

                case VOLTAGE:

                    batteryInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(), BatteryStrengthUtil.getVoltage(batteryStatus)));

                    break;

                case TEMPERATURE:

                    batteryInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(), BatteryStrengthUtil.getTemperature(batteryStatus)));

                    break;

                case TECHNOLOGY:

                    batteryInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(), BatteryStrengthUtil.getTechnology(batteryStatus)));

                    break;

                case HEALTH:

                    batteryInfoList.add(
                            new DataProperty(property.getName(context), property.getUnit(), BatteryStrengthUtil.getHealthString(batteryStatus)));

                    break;

                default:
                    break;

            }

        }

    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // The inflater is fetched on the first bind and cached for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as is; only a null convertView causes a new inflate.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.general_list_row, null);

        DataProperty dataProperty = batteryInfoList.get(i);

        // NAME
        TextView name = convertView.findViewById(R.id.general_name);
        name.setText(dataProperty.getName());

        // VALUE
        TextView value = convertView.findViewById(R.id.general_value);
        value.setText(dataProperty.getValue());

        // The tag carries the row's DataProperty so a click handler can get the item back from the
        // view.
        convertView.setTag(dataProperty);

        return convertView;

    }

    @Override
    public int getCount() {
        return batteryInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return batteryInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, since the list does not change after construction.
        return i;
    }
}
