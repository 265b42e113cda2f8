/*
 * Lists the food-and-beverage menu items of one category fetched from a server, filters them as
 * the user types, and lets the user open an item in a dialog, pick a quantity and an instruction,
 * and post it to the cart. onCreate reads the stored user record and the group, table, category,
 * location and container IDs from the launching intent, then starts two separate requests: one
 * counts cart entries for the badge and one fills the list adapter. The callbacks wrap their view
 * changes in runOnUiThread. The item-click handler writes the current item ID, price, location and
 * instruction into fields, and AddToCart later reads them, so an item must be opened before it can
 * be added. Both the back button and system back start the category screen with the stored IDs
 * rather than finishing this one.
 */
package taldeno.qwikpay.FBO;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.FBOMenuItemAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.FBOMenuItemMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class FBOViewMenuItem extends Activity
{
    ListView listMenuItem;
    SearchView searchItem;
    Button btnBack,btnViewCart;
    RelativeLayout relHeader;
    TextView txtCount,txtPageTitle;
    /**
     * plus and minus are scratch values for the quantity buttons; itemCount is the number shown on
     * the badge, reset by GetItemCount and raised by one on each successful add.
     */
    int plus=0,minus=0,itemCount=0;

    /**
     * The badge is attached to txtCount in onCreate; each callback re-creates it if it is null
     * before setting its text.
     */
    BadgeView badge=null;

    Config config=null;
    UserInfo userInfo=null;
    UserDBHelper userDBHelper=null;
    /**
     * jsonArray, jsonObject and jsonData are shared by every request method, and each method
     * reassigns them when it runs.
     */
    JSONArray jsonArray=null;
    JSONObject jsonObject=null;
    JSONData jsonData=null;
    FBOMenuItemMdl fboMenuItemMdl=null;
    FBOMenuItemAdp fboMenuItemAdp=null;
    /**
     * Backing list for the adapter; onItemClick reads an entry from this list by its position.
     */
    ArrayList<FBOMenuItemMdl> fboMenuItemMdls=null;

    /**
     * str_table_id starts as "0" but onCreate overwrites it with the intent extra; str_loc_id is
     * later overwritten by the location of whichever item was clicked.
     */
    String str_member_id="",str_cont_id="",str_group_id="",str_loc_id="",str_item_id="",str_category_id="",str_table_id="0",str_price="",str_instruction="",str_qp_segment="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbo_view_menu_item);

        config=new Config(this);
        userInfo=new UserInfo(this);
        userDBHelper=new UserDBHelper(this);
        // retrieveUserInfo replaces the UserInfo built just above, so the member ID and segment
        // come from the stored database record.
        userInfo=userDBHelper.retrieveUserInfo();

        str_member_id=userInfo.getUID();
        str_qp_segment=userInfo.getUQPSegment();
        // Reads the five IDs the caller put in the extras; all but CategoryID are passed on again
        // when going back to the category screen.
        str_group_id=getIntent().getExtras().getString("GroupID");
        str_table_id=getIntent().getExtras().getString("TableID");
        str_category_id=getIntent().getExtras().getString("CategoryID");
        str_loc_id=getIntent().getExtras().getString("TableLocID");
        str_cont_id=getIntent().getExtras().getString("TableContID");

        System.out.println("GroupID=="+str_group_id);
        System.out.println("CategoryID=="+str_category_id);
        System.out.println("TableID=="+str_table_id);
        System.out.println("LocID Menu Item ==" + str_loc_id);

        searchItem=findViewById(R.id.searchItem);
        listMenuItem=findViewById(R.id.listMenuItem);
        relHeader=findViewById(R.id.relHeader);
        btnBack=findViewById(R.id.btnBack);
        btnViewCart=findViewById(R.id.btnViewCart);
        txtPageTitle=findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.fvmi_title);
        txtCount=findViewById(R.id.txtCount);
        badge=new BadgeView(this,txtCount);

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts a new category screen instead of finishing this one, passing the group,
                // table, location and container IDs so it can show the same group and table again.
                startActivity
                (
                    new Intent(FBOViewMenuItem.this,FBOViewMenuCategory.class)
                            .putExtra("GroupID",str_group_id)
                            .putExtra("TableID",str_table_id)
                            .putExtra("TableLocID",str_loc_id)
                            .putExtra("TableContID",str_cont_id)
                );
            }
        });

        btnViewCart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the cart with the fixed value "MenuGroup" under the Page key plus the
                // table and location IDs; the category and group IDs are not passed.
                startActivity(new Intent(FBOViewMenuItem.this,FBOViewCart.class)
                    .putExtra("Page","MenuGroup")
                    .putExtra("TableID",str_table_id)
                    .putExtra("TableLocID",str_loc_id)
                    .putExtra("TableContID",str_cont_id)
                );
            }
        });

        searchItem.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            // Returning false leaves submission to the SearchView's default handling; the
            // filtering is done on every text change instead.
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            public boolean onQueryTextChange(String newText)
            {
                // The adapter is null until the GetMenuItems callback builds it, so text typed
                // before the items arrive is not applied.
                if(fboMenuItemAdp!=null)
                {
                    fboMenuItemAdp.filterData(newText);
                }

                return true;
            }
        });

        // Both requests start at once without waiting for each other; the badge and the list fill
        // in whenever each response arrives.
        GetItemCount();
        GetMenuItems();
        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Counts the cart entries for this user at the current location, using FBO_VIEW_CART followed
     * by the user ID, "/" and the location ID; for example, three elements in
     * fob_member_cart_items set the badge to "3".
     */
    public void GetItemCount()
    {
        // Reset before the request, so an empty cart leaves the badge at 0.
        itemCount=0;

        jsonData=new JSONData(this);
        jsonData.fetchData
        (
            config.FBO_VIEW_CART+userInfo.getUID()+"/"+str_loc_id,"GetItemCount",0,new DataCallback()
            {
                @Override
                public void onSuccess(final JSONObject result)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            System.out.println("Item Count Result="+result.toString());

                            jsonArray=result.optJSONArray("fob_member_cart_items");

                            // Both branches set and show the badge; with an empty array itemCount
                            // stays 0 and the badge reads "0".
                            if(jsonArray.length()>0)
                            {
                                itemCount=jsonArray.length();

                                if(badge==null)
                                {
                                    badge=new BadgeView(FBOViewMenuItem.this,txtCount);
                                }

                                badge.setText(""+itemCount);
                                badge.show();
                            }
                            else
                            {
                                if(badge==null)
                                {
                                    badge=new BadgeView(FBOViewMenuItem.this,txtCount);
                                }

                                badge.setText(""+itemCount);
                                badge.show();
                            }
                        }
                    });
                }
            }
        );
    }

    /**
     * Loads the items of the current category from FBO_MENU_ITEM plus the category ID, builds one
     * model per array element with its display price and points, then installs the adapter and the
     * click handler that opens the detail dialog. Closing that dialog with imgClose calls this
     * method again, rebuilding the list and the adapter from a fresh response.
     */
    public void GetMenuItems()
    {
        // A new list on each call, so a reload replaces the old items instead of adding to them.
        fboMenuItemMdls=new ArrayList<>();
        fboMenuItemMdls.clear();

        jsonArray=new JSONArray();
        jsonObject=new JSONObject();
        jsonData=new JSONData(this);

        jsonData.fetchData(config.FBO_MENU_ITEM+str_category_id,"GetMenuItems",0,new DataCallback()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                // The list and adapter are built in the callback itself; only setting the adapter
                // and the click listener is posted to the UI thread.
                jsonArray=result.optJSONArray("fob_menu_item");

                if(jsonArray.length()>0)
                {
                    for(int index=0;index<jsonArray.length();index++)
                    {
                        jsonObject=jsonArray.optJSONObject(index);

                        for(int x=0;x<jsonObject.length();x++)
                        {
                            fboMenuItemMdl=new FBOMenuItemMdl
                            (
                                    jsonObject.optString("FBO_ITEM_ID"),
                                    jsonObject.optString("FBO_ITEM_CONT_ID"),
                                    jsonObject.optString("FBO_ITEM_LOC_ID"),
                                    jsonObject.optString("LOCATION_NAME"),
                                    jsonObject.optString("FBO_ITEM_NAME"),
                                    jsonObject.optString("FBO_ITEM_CODE"),
                                    jsonObject.optString("FBO_ITEM_SELLING_PRICE_DISPLAY"),
                                    jsonObject.optString("FBO_ITEM_POINTS_DISPLAY")
                            );
                        }

                        // Each element of fob_menu_item adds one model, so list positions match
                        // the order of the response array.
                        fboMenuItemMdls.add(fboMenuItemMdl);
                    }

                    // Built before being posted so the UI runnable only has to attach it.
                    fboMenuItemAdp=new FBOMenuItemAdp(FBOViewMenuItem.this,fboMenuItemMdls);

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listMenuItem.setAdapter(fboMenuItemAdp);
                            listMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> parent,View view,int position,long id)
                                {
                                    // The clicked model is also kept in fboMenuItemMdl, which the
                                    // dialog code below reads for its name, price and photo.
                                    fboMenuItemMdl=fboMenuItemMdls.get(position);

                                    str_item_id=fboMenuItemMdl.getItemID();
                                    str_price=fboMenuItemMdl.getItemPrice();
                                    // Overwrites the screen's location with the item's own
                                    // location; AddToCart sends it, and the cart and back
                                    // navigation pass it on after this point.
                                    str_loc_id=fboMenuItemMdl.getItemLocID();

                                    final Dialog dialog=new Dialog(FBOViewMenuItem.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.fbo_item_details_dialog);
                                    dialog.show();
                                    // The animation style is set on the window after show() has
                                    // already been called.
                                    dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
                                    // -1 is MATCH_PARENT for both width and height, so the dialog
                                    // fills the window.
                                    dialog.getWindow().setLayout(-1,-1);

                                    Button btnAddToCart=dialog.findViewById(R.id.btnAddToCart);
                                    ImageView imgClose=dialog.findViewById(R.id.imgClose);
                                    final EditText edtInstruction=dialog.findViewById(R.id.edtInstruction);

                                    imgClose.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            dialog.dismiss();
                                            // Closing the dialog by the close icon fetches the
                                            // item list from the server again.
                                            GetMenuItems();
                                        }
                                    });

                                    final TextView txtQty=dialog.findViewById(R.id.txtItemQty);

                                    TextView txtItemName=dialog.findViewById(R.id.txtItemName);
                                    txtItemName.setText(fboMenuItemMdl.getItemName());

                                    TextView txtItemPrice=dialog.findViewById(R.id.txtItemPrice);
                                    // The price is shown with the literal prefix "RM " in front of
                                    // the display price string.
                                    txtItemPrice.setText("RM "+fboMenuItemMdl.getItemPrice());

                                    final ImageView img=dialog.findViewById(R.id.imgItem);
                                    Glide.with(FBOViewMenuItem.this)
                                            .load(config.FBO_ITEM_PHOTO_BIG+fboMenuItemMdl.getItemID())
                                            .addListener(new RequestListener<Drawable>()
                                            {
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                                                {
                                                    // On a failed load the placeholder is set as the
                                                    // background; returning false lets Glide carry on
                                                    // with its normal failure handling.
                                                    img.setBackgroundResource(R.drawable.icon_no_data);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    // Returning false lets Glide put the loaded drawable
                                                    // into img itself.
                                                    return false;
                                                }
                                            })
                                            .into(img);

                                    ImageView imgPlus=dialog.findViewById(R.id.imgPlus);
                                    imgPlus.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Reads the shown quantity and adds one, e.g. "2"
                                            // becomes "3"; the text must parse as an integer.
                                            plus=Integer.parseInt(txtQty.getText().toString());
                                            plus=plus+1;
                                            txtQty.setText(String.valueOf(plus));
                                        }
                                    });

                                    ImageView imgMinus=dialog.findViewById(R.id.imgMinus);
                                    imgMinus.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Keeps the quantity at least 1: at "1" only a toast
                                            // is shown, otherwise e.g. "3" becomes "2".
                                            if(txtQty.getText().toString().equals("1"))
                                            {
                                                Toast.makeText(FBOViewMenuItem.this,"Quantity must be at least 1.",Toast.LENGTH_SHORT).show();
                                            }
                                            else
                                            {
                                                minus=Integer.parseInt(txtQty.getText().toString());
                                                minus=minus-1;
                                                txtQty.setText(String.valueOf(minus));
                                            }
                                        }
                                    });

                                    btnAddToCart.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // The instruction goes into a field that AddToCart
                                            // reads; the quantity is passed on as the displayed
                                            // text.
                                            str_instruction=edtInstruction.getText().toString().trim();
                                            dialog.dismiss();
                                            AddToCart(txtQty.getText().toString());
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                else
                {
                    Toast.makeText(FBOViewMenuItem.this,"Could not get items.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts member, location, table, item, price, quantity and instruction as seven named fields
     * to FBO_ADD_TO_CART, using the values the last item click and dialog stored in fields. On
     * status "1" it raises the badge and shows the message from the first element of
     * add_fob_order_to_cart; any other status shows nothing.
     */
    public void AddToCart(final String qty)
    {
        jsonArray=new JSONArray();
        jsonData=new JSONData(this);

        jsonData.sendDataSet7
        (
            "AddToCart",
            config.FBO_ADD_TO_CART,
            "member_id",
            "loc_id",
            "table_id",
            "item_id",
            "price",
            "qty",
            "instruction",
            str_member_id,
            str_loc_id,
            str_table_id,
            str_item_id,
            str_price,
            qty,
            str_instruction,
            new DataCallback()
            {
                @Override
                public void onSuccess(final JSONObject result)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(result.optString("status").equals("1"))
                            {
                                // The badge rises by one per add, not by quantity; adding quantity
                                // 3 to a badge of 2 makes it 3.
                                itemCount=itemCount+1;

                                if(badge==null)
                                {
                                    badge=new BadgeView(FBOViewMenuItem.this,txtCount);
                                }

                                badge.setText(""+itemCount);
                                badge.show();

                                Toast.makeText(FBOViewMenuItem.this,result.optJSONArray("add_fob_order_to_cart").optJSONObject(0).optString("MESSAGE_DESC"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        );
    }

    @Override
    public void onBackPressed()
    {
        // System back starts the category screen with the same extras as btnBack, instead of the
        // default finish.
        startActivity
        (
            new Intent(FBOViewMenuItem.this,FBOViewMenuCategory.class)
                .putExtra("GroupID",str_group_id)
                .putExtra("TableID",str_table_id)
                .putExtra("TableLocID",str_loc_id)
                .putExtra("TableContID",str_cont_id)
        );
    }
}
