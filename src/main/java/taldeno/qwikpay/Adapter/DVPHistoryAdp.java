/*
 * Binds each history entry of the list it is given to a read-only row showing location, date,
 * machine name, coin type, coins used and coin source. Rows have no click handling and reuse their
 * views through the ViewHolder tag.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.DVPHistoryMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

public class DVPHistoryAdp extends BaseAdapter {

    Context ctx;
    ArrayList<DVPHistoryMdl> dataHistStmt;
    ArrayList<DVPHistoryMdl> dataHistStmtList;

    DVPHistoryMdl DVPHistoryMdl = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    Config config = null;
    JSONData jsonData = null;
    String type = "";
    String str_action = "", str_desc = "";
    JSONParser jsonParser = null;

    LayoutInflater inflater;

    public DVPHistoryAdp() {

    }

    public DVPHistoryAdp(Context ctx, ArrayList<DVPHistoryMdl> data, String type) {
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(this.ctx);
        this.type = type;

        jsonData = new JSONData(ctx);
        jsonParser = new JSONParser(this.ctx);

        dataHistStmt = new ArrayList<DVPHistoryMdl>();
        dataHistStmt.clear();
        // The fresh list made just above is replaced here, so the adapter shows the caller's own
        // list; dataHistStmtList is a separate copy of the entries present at construction.
        dataHistStmt = data;
        dataHistStmtList = new ArrayList<DVPHistoryMdl>();
        dataHistStmtList.addAll(dataHistStmt);

        userInfo = new UserInfo(ctx);
        userDBHelper = new UserDBHelper(ctx);
        userInfo = userDBHelper.retrieveUserInfo();
    }

    @Override
    public int getCount() {
        return dataHistStmt.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry's ID rather than the model, while getItemId returns the position.
        return dataHistStmt.get(position).getGtID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        // This assigns the field that shares its name with the model type; the row texts below are
        // read from the list directly.
        DVPHistoryMdl = dataHistStmt.get(position);
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.list_dvp_history, parent, false);

            holder.txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
            holder.txtMacName = (TextView) view.findViewById(R.id.txtMacName);
            holder.txtCoinType = (TextView) view.findViewById(R.id.txtCoinType);
            holder.txtCoins = (TextView) view.findViewById(R.id.txtCoins);
            holder.txtCoinSource = (TextView) view.findViewById(R.id.txtCoinSource);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

            // Every field is set on each bind, so a recycled view never keeps another entry's
            // text.
            holder.txtDate.setText(dataHistStmt.get(position).getCreatedDate());
            holder.txtMacName.setText(dataHistStmt.get(position).getMacName());
            holder.txtCoinType.setText(dataHistStmt.get(position).getCoinType());
            holder.txtLocation.setText(dataHistStmt.get(position).getGtLocName());
            // The coin count gets the fixed suffix " coins used", and the source line appends the
            // coin type in brackets, so source A with type B shows as "A (B)".
            holder.txtCoins.setText(dataHistStmt.get(position).getGtPriceCoins() +" coins used");
            holder.txtCoinSource.setText(dataHistStmt.get(position).getCoinSource()
                    +" (" + dataHistStmt.get(position).getCoinType() + ")");

        return view;
    }

    class ViewHolder {
        TextView txtDate;
        TextView txtLocation;
        TextView txtCoins;
        TextView txtCoinType;
        TextView txtCreatedBy;
        TextView txtMacName;
        TextView txtCoinSource;
        Button btnAction;
    }

}
