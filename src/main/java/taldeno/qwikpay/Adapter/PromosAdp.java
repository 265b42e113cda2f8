/*
 * Supplies the pages of an image slider of promotions, with one page per PromosMdl in the list.
 * Each page, inflated from promos_slide, shows the promotion's title over a banner. Tapping a page
 * opens a full-screen dialog with the expiry date, web link, terms, description and a larger
 * banner. The promotion whose ID is "0" is treated separately in both places: it uses the
 * faq_banners image and a description from string resources. Every other ID gets
 * secure_code_banner and an HTML description taken from the model.
 */
package taldeno.qwikpay.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.PromosMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class PromosAdp extends
        SliderViewAdapter<PromosAdp.SliderAdapterVH> {

    private List<PromosMdl> mSliderItems = null;
    private Context context;
    Config config=null;
    UserInfo userInfo=null;
    UserDBHelper userDBHelper=null;



    /**
     * Keeps the caller's list object as the slide source. While the adapter is being built, it
     * reads the stored user record through UserDBHelper.
     */
    public PromosAdp(Context context, ArrayList<PromosMdl> mSliderItems) {
        this.context = context;
        config=new Config(context);
        userInfo=new UserInfo(context);
        userDBHelper=new UserDBHelper(context);
        userInfo=userDBHelper.retrieveUserInfo();
        this.mSliderItems = new ArrayList<PromosMdl>();
        this.mSliderItems.clear();
        this.mSliderItems = mSliderItems;


    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.promos_slide, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        // promosMdl is final so the click listener below captures this page's model; each tap
        // builds a fresh Dialog from it.
        final PromosMdl promosMdl = mSliderItems.get(position);

        viewHolder.txtMoreInfo.setText(promosMdl.getpTitle());
        // equals is called on getpID(), so every promotion needs a non-null ID; only the exact
        // string "0" selects the FAQ banner.
        if(promosMdl.getpID().equals("0"))
        {
            Glide.with(context).load(R.drawable.faq_banners).into(viewHolder.imgPromos);
        }
        else
        {
            Glide.with(context).load(R.drawable.secure_code_banner).into(viewHolder.imgPromos);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(context);

                // The title bar is removed before setContentView, because Android rejects
                // requestWindowFeature once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.promo_details);
                dialog.show();
                // The animation style and the full-screen size are applied to the window after
                // show(), so the dialog fills the screen instead of wrapping its content.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
                // Close only dismisses this dialog; the slider underneath is left as it was.
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    dialog.dismiss();
                    }
                });

                TextView txtDesp = (TextView)dialog.findViewById(R.id.txtPromoDesp);

                TextView txtEndDate=(TextView)dialog.findViewById(R.id.txtPromoEndDate);
                // Each detail line is a fixed label joined to the model's value by string
                // concatenation, so a null value prints as the text "null".
                txtEndDate.setText("Expiry date - "+promosMdl.getpEndDate());

                TextView txtWebLink = (TextView)dialog.findViewById(R.id.txtPromoWeblink);
                txtWebLink.setText("Visit "+promosMdl.getpUrl()+" for more info.");

                TextView txtTerms = (TextView)dialog.findViewById(R.id.txtPromoTNC);
                txtTerms.setText("Terms - "+promosMdl.getpTerms());

                ImageView imgDetails = (ImageView)dialog.findViewById(R.id.imgPromoDetails);
                if(promosMdl.getpID().equals("0"))
                {
                    txtDesp.setText(R.string.faq_desp);
                    Glide.with(context).load(R.drawable.faq_banners).into(imgDetails);
                }
                else
                {
                    // For regular promotions the description is parsed as HTML, and
                    // LinkMovementMethod makes its link spans tappable. Linkify then also turns
                    // plain web addresses, emails, phone numbers and map addresses in the text
                    // into links.
                    txtDesp.setText(Html.fromHtml(promosMdl.getpDesp()));
                    txtDesp.setMovementMethod(LinkMovementMethod.getInstance());
                    Linkify.addLinks(txtDesp, Linkify.ALL);
                    Glide.with(context).load(R.drawable.secure_code_banner).into(imgDetails);
                }

            }
        });

    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        /**
         * The page's root view is kept so onBindViewHolder can attach the click listener to the
         * whole page.
         */
        View itemView;
        ImageView imgPromos;
        TextView txtMoreInfo;


        public SliderAdapterVH(View itemView) {
            super(itemView);
            imgPromos = itemView.findViewById(R.id.imgPromos);
            txtMoreInfo=itemView.findViewById(R.id.txtMoreInfo);


            this.itemView = itemView;

        }
    }

}
