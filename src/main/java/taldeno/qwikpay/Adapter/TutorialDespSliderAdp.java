/*
 * Supplies pages to an auto-image slider, each page showing a tutorial title, a description and an
 * image loaded with Glide. The slider library creates holders through onCreateViewHolder and binds
 * them by position, and each holder looks up its three views once. The constructor also builds a
 * Config and loads the stored user info from the local user database.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.ThreeValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class TutorialDespSliderAdp extends SliderViewAdapter<TutorialDespSliderAdp.SliderAdapterVH> {

    private List<ThreeValueMdl> mSliderItems = null;
    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    private Context context;

    public TutorialDespSliderAdp(Context context, ArrayList<ThreeValueMdl> sliderItems) {
        this.context = context;
        this.config = new Config(this.context);
        userInfo = new UserInfo(this.context);
        userDBHelper = new UserDBHelper(this.context);
        // Replaces the freshly built UserInfo with the record read from the user database, so
        // every new adapter performs a database read.
        userInfo = userDBHelper.retrieveUserInfo();
        this.mSliderItems = new ArrayList<>();
        this.mSliderItems.clear();
        // Keeps the caller's list itself, so getCount and binding follow its later contents.
        this.mSliderItems = sliderItems;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the layout_ attributes on the slide layout's root are
        // not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_slide, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        ThreeValueMdl sliderItem = this.mSliderItems.get(position);
        viewHolder.txtMoreInfo.setText(sliderItem.getTitle());
        viewHolder.txtDesp.setText(sliderItem.getDesp());
        // Passing an Integer makes Glide load the value as an Android resource ID rather than as a
        // path or URL.
        Glide.with(this.context).load(Integer.valueOf(sliderItem.getImg())).into(viewHolder.imgTutorial);
    }

    @Override
    public int getCount() {
        return this.mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imgTutorial;
        TextView txtMoreInfo, txtDesp;
        View itemView;

        public SliderAdapterVH(View itemView2) {
            super(itemView2);
            this.imgTutorial = (ImageView) itemView2.findViewById(R.id.imgTutorial);
            this.txtMoreInfo = (TextView) itemView2.findViewById(R.id.txtMoreInfo);
            this.txtDesp = (TextView) itemView2.findViewById(R.id.txtDesp);

            this.itemView = itemView2;
        }
    }
}
