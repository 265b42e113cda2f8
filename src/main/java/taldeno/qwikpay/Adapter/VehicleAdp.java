/*
 * Lists a member's vehicles, each row showing the vehicle number, the model, a radio button
 * marking the primary vehicle and a switch for the LPR flag. The radio button and switch are made
 * non-clickable, so they only display the model's state. getItem returns the member ID from the
 * model, and the adapter reads the caller's list directly.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import taldeno.qwikpay.Model.VehicleMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class VehicleAdp extends BaseAdapter {
    private LayoutInflater inflater;
    Config config = null;
    Context ctx;

    ArrayList<VehicleMdl> dataVehicle;
    ArrayList<VehicleMdl> dataVehicleList;

    public VehicleAdp(Context ctx, ArrayList<VehicleMdl> vehicleMdl){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(ctx);
        this.dataVehicle = new ArrayList<>();
        dataVehicle.clear();
        // Shares the caller's list; the copy below is only a snapshot from construction.
        this.dataVehicle = vehicleMdl;

        dataVehicleList = new ArrayList<>();
        dataVehicleList.addAll(vehicleMdl);
    }
    @Override
    public int getCount() {
        return dataVehicle.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem yields the vehicle's member ID, not the model or the position.
        return dataVehicle.get(position).getvMemberID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vH = null;
        if (convertView == null) {
            vH = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_vehicles, parent, false);
            vH.txtVehicleNumber = (TextView) convertView.findViewById(R.id.txtVehicleNumber);
            vH.txtVehicleHint = (TextView) convertView.findViewById(R.id.txtVehicleHint);
            vH.rdVehicle = (RadioButton) convertView.findViewById(R.id.rdVehicle);
            // Non-clickable, so the radio button only reflects getvPrimary and a touch cannot
            // toggle it out of step with the model.
            vH.rdVehicle.setClickable(false);

            vH.switchCompat = (SwitchCompat) convertView.findViewById(R.id.swLPR);
            // The same applies to the switch, which mirrors getvLPR.
            vH.switchCompat.setClickable(false);

            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }

        vH.txtVehicleNumber.setText(dataVehicle.get(position).getvNumber());
        vH.txtVehicleHint.setText(dataVehicle.get(position).getvModel());

        // "Y" checks the controls; any other value unchecks them, including on a recycled row.
        // A null flag throws.
        vH.rdVehicle.setChecked(dataVehicle.get(position).getvPrimary().equals("Y"));
        vH.switchCompat.setChecked(dataVehicle.get(position).getvLPR().equals("Y"));
        return convertView;
    }

    class ViewHolder {
        TextView txtVehicleNumber, txtVehicleHint;
        RadioButton rdVehicle;
        SwitchCompat switchCompat;
    }
}
