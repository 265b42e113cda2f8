/*
 * Shows the signed-in member's notifications in a list and opens a detail dialog for a tapped
 * item. onCreate reads the stored user record to get the member ID, wires the back and refresh
 * buttons, then calls GetNotifications. GetNotifications fetches the list from the server and, on
 * the UI thread, builds NotificationMdl items, binds them through NotificationAdp and installs a
 * click handler. Tapping an item shows its title, location, amount and date in a full-screen
 * dialog and posts its notification ID to the update endpoint; closing the dialog clears the list
 * and fetches again. The JSON fields and the current model are shared state rewritten by every
 * fetch and tap.
 */
package taldeno.qwikpay.Info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.NotificationAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.NotificationMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class NotiInbox extends Activity{
    
    RelativeLayout relHeader;
    TextView txtPageTitle;
    Button btnBack, btnRefresh;
    RotateAnimation rotateRefresh;

    ListView listNotiInbox;
    NotificationAdp notificationAdp;
    NotificationMdl notificationMdl;
    ArrayList<NotificationMdl> notificationMdls;

    /**
     * Member ID appended to the notifications URL; it is set once in onCreate from the stored user
     * record, so for a UID of "123" every fetch requests config.GET_NOTIFICATIONS + "123".
     */
    String str_member_id = "";

    /**
     * Scratch JSON holders shared by the list fetch, the tap handler and the update callback; each
     * GetNotifications call replaces them, so they only hold meaningful data inside the callback
     * that just set them.
     */
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;

    Config config = null;
    JSONData jsonData = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_inbox);

        notificationMdl = null;
        notificationAdp = null;
        notificationMdls = null;

        config = new Config(this);
        userInfo = new UserInfo(this);
        jsonData = new JSONData(this);
        userDBHelper = new UserDBHelper(this);
        // Replaces the UserInfo built above with the one read from the database; the member ID
        // below comes from this returned object, not from the earlier instance.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();

        // Rotates from 180 to 360 degrees around the button's centre over 2000 ms with a linear
        // interpolator, a half turn at a steady 90 degrees per second, played on each refresh
        // press.
        rotateRefresh = new RotateAnimation(180,360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateRefresh.setDuration(2000);
        rotateRefresh.setInterpolator(new LinearInterpolator());
        
        relHeader = (RelativeLayout)findViewById(R.id.relHeader);
        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.ni_title);
        
        btnBack = (Button)findViewById(R.id.btnBack);
        btnRefresh = (Button)findViewById(R.id.btnRefresh);

        listNotiInbox = (ListView)findViewById(R.id.listNotiInbox);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LandingPage as a new activity rather than finishing this one;
                // onBackPressed does the same.
                startActivity(new Intent(NotiInbox.this, LandingPage.class));
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnRefresh.startAnimation(rotateRefresh);
                // Refresh runs the same fetch as onCreate, so the list is rebuilt from scratch
                // rather than merged with the current items.
                GetNotifications();
            }
        });

        GetNotifications(); //fetch notification

        config.changeToPernamaHeader(relHeader);

    }

    /**
     * Requests all notifications for str_member_id. When the response status is "1" and
     * member_all_notifications is non-empty, the list adapter is replaced with one over freshly
     * built models. With status "1" and an empty array, the previous adapter stays in place. Any
     * other status clears the list and toasts the server's message.
     */
    public void GetNotifications(){
        // A new list on each call, so an adapter from an earlier call keeps its own list and is
        // not altered by this one.
        notificationMdls = new ArrayList<NotificationMdl>();
        notificationMdls.clear();
        jsonData = new JSONData(NotiInbox.this);
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData.fetchData(config.GET_NOTIFICATIONS+str_member_id, "GetNotifications", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // All list and view updates from the callback are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(result.optString("status").equals("1")){
                            jsonArray = result.optJSONArray("member_all_notifications");
                            if(jsonArray.length() > 0){
                                System.out.println("GetNotifications results=="+jsonArray.toString());
                                for(int i = 0; i < jsonArray.length(); i++){
                                    jsonObject = jsonArray.optJSONObject(i);
                                    for(int j = 0; j < jsonObject.length(); j++) {
                                        // Each field is read with optString, so a missing key
                                        // becomes an empty string instead of an error.
                                        notificationMdl = new NotificationMdl(jsonObject.optString("NOTIFICATION_ID"),
                                                jsonObject.optString("NOTIFICATION_MEMBER_ID"),
                                                jsonObject.optString("MEMBER_QP_ID"),
                                                jsonObject.optString("NOTIFICATION_TYPE"),
                                                jsonObject.optString("NOTIFICATION_CODE"),
                                                jsonObject.optString("NOTIFICATION_CODE_MESSAGE"),
                                                jsonObject.optString("NOTIFICATION_DATE"),
                                                jsonObject.optString("NOTIFICATION_READ"),
                                                jsonObject.optString("NOTIFICATION_LOC_ID"),
                                                jsonObject.optString("LOCATION_NAME"),
                                                jsonObject.optString("NOTIFICATION_AMOUNT"),
                                                jsonObject.optString("CREATED_DATE"),
                                                jsonObject.optString("UPDATED_DATE"));
                                    }
                                    // One model is appended per array element, so row order
                                    // matches the server's order: element 0 becomes row 0.
                                    notificationMdls.add(notificationMdl);
                                }
                                // Final reference so the click listener captures the exact list
                                // handed to the adapter, even after a later fetch replaces
                                // notificationMdls.
                                final ArrayList<NotificationMdl> shownMdls = notificationMdls;
                                notificationAdp = new NotificationAdp(NotiInbox.this, shownMdls);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listNotiInbox.setAdapter(notificationAdp);
                                        listNotiInbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                // The click position indexes shownMdls, the
                                                // same list and order the adapter displays.
                                                notificationMdl = shownMdls.get(i);

                                                // Full-screen dialog: no title bar, and the window
                                                // is stretched to match its parent in both
                                                // directions; the animation style is set only after
                                                // show.
                                                final Dialog dialog = new Dialog(NotiInbox.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.noti_details_dialog);
                                                dialog.show();
                                                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                ImageView imgClose = (ImageView)dialog.findViewById(R.id.imgClose);

                                                TextView  txtTitleMsg_str = (TextView)dialog.findViewById(R.id.txtTitleMsg);
                                                TextView txtLocName_str = (TextView)dialog.findViewById(R.id.txtLocName);
                                                TextView txtAmount_str = (TextView)dialog.findViewById(R.id.txtAmount);
                                                TextView txtDate_str = (TextView)dialog.findViewById(R.id.txtDate);

                                                txtTitleMsg_str.setText(notificationMdl.getnTitle());
                                                txtLocName_str.setText(notificationMdl.getnLocName());
                                                txtAmount_str.setText(notificationMdl.getnAmt());
                                                txtDate_str.setText(notificationMdl.getnDate());

                                                imgClose.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                        // Clearing the adapter before refetching empties the
                                                        // list while the new request runs; if the new reply
                                                        // has status "1" but an empty array, the list stays
                                                        // empty.
                                                        listNotiInbox.setAdapter(null);
                                                        GetNotifications();
                                                    }
                                                });

                                                // Sends notification_id with the tapped item's ID to
                                                // the update endpoint as soon as the dialog opens,
                                                // whether or not the dialog is later closed.
                                                jsonData.sendDataSet("UpdateNotiFlag", config.UPDATE_NOTIFICATIONS,
                                                        "notification_id", notificationMdl.getnID(), new DataCallback() {
                                                    @Override
                                                    public void onSuccess(JSONObject result) {
                                                        // The reply is kept in the shared jsonArray field,
                                                        // which the next GetNotifications call overwrites.
                                                        jsonArray = result.optJSONArray("member_notification_read");
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                            }
                                                        });
                                                    }
                                                });

                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            // Clears the list, then takes the toast text from MESSAGE_DESC in the
                            // first element of member_all_notifications, so a non-"1" reply is
                            // expected to still carry that array with a message object.
                            listNotiInbox.setAdapter(null);
                            Toast.makeText(NotiInbox.this, result.optJSONArray("member_all_notifications")
                                    .optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens LandingPage instead of calling super, so the system back action does not finish
        // this activity.
        startActivity(new Intent(NotiInbox.this, LandingPage.class));
    }
}
