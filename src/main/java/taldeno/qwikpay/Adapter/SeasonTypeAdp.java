/*
 * Feeds a list of season-type models into an Android list or spinner, showing each type's name in
 * a single text row and giving the type ID as the item. The adapter reads the caller's list
 * directly, so the caller's later edits to that list show up once the adapter is notified. A
 * separate snapshot copy is also taken at construction.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import taldeno.qwikpay.Model.SeasonTypeMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class SeasonTypeAdp extends BaseAdapter{
    private LayoutInflater inflater;
    Config config = null;
    Context ctx;
    DecimalFormat df = new DecimalFormat("0.00");
    ArrayList<SeasonTypeMdl> dataSType;
    ArrayList<SeasonTypeMdl> dataSTypeList;

    public SeasonTypeAdp(Context ctx, ArrayList<SeasonTypeMdl> dataSType){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(this.ctx);
        this.dataSType = new ArrayList<>();
        this.dataSType.clear();
        // Keeps the caller's list itself, not a copy; the empty list built just above is replaced
        // here.
        this.dataSType = dataSType;
        dataSTypeList = new ArrayList<>();
        dataSTypeList.addAll(dataSType);
    }
    @Override
    public int getCount() {
        return dataSType.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the type ID rather than the model, so code reading a selection gets the
        // ID directly.
        return dataSType.get(position).getTypeID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vH = null;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // the tag spares repeated findViewById lookups.
        if (convertView == null) {
            vH = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_spin_season, parent, false);
            vH.txtTitle = (TextView) convertView.findViewById(R.id.txtSPDuration);

            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }

        vH.txtTitle.setText(dataSType.get(position).getTypeName());
        return convertView;
    }
    class ViewHolder {

        TextView txtDesp, txtTitle;
    }
}
