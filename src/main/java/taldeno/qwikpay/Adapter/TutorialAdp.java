/*
 * Fills a grid of tutorial tiles, each with a title and an image taken from a drawable resource ID
 * held in the model. getItem returns the tile's title rather than the model. The adapter reads the
 * caller's list directly and keeps a construction-time copy beside it.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.TutorialMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class TutorialAdp extends BaseAdapter {
    private LayoutInflater inflater;
    Config config = null;
    Context ctx;
    ArrayList<TutorialMdl> dataTutorial;
    ArrayList<TutorialMdl> dataTutorialList;

    public TutorialAdp(Context ctx, ArrayList<TutorialMdl> tu){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(this.ctx);
        this.dataTutorial = new ArrayList<>();
        dataTutorial.clear();
        // Shares the caller's list; the copy made below does not track later changes.
        this.dataTutorial = tu;
        dataTutorialList = new ArrayList<>();
        dataTutorialList.addAll(tu);
    }
    @Override
    public int getCount() {
        return dataTutorial.size();
    }

    @Override
    public Object getItem(int position) {
        return dataTutorial.get(position).getTitle();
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
            convertView = inflater.inflate(R.layout.grid_tutorial, parent, false);
            vH.txtTutorialTitle = (TextView) convertView.findViewById(R.id.txtTutorialTitle);
            vH.img = (ImageView) convertView.findViewById(R.id.imgTutorial);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }

        vH.txtTutorialTitle.setText(dataTutorial.get(position).getTitle());
        // Both title and image are set on every bind, so a recycled tile never keeps the previous
        // tile's picture.
        vH.img.setImageResource(dataTutorial.get(position).getImg());
        return convertView;
    }
    class ViewHolder {
        TextView txtTutorialTitle;
        ImageView img;
    }
}
