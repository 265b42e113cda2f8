/*
 * Sends one compound payment as a JSON POST to config.KOMPAUN_PAYMENT on a background thread, then
 * reports the result on the UI thread. The constructor reads the stored user record through
 * UserDBHelper and keeps the caller's compound ID, amount and IC number. doInBackground builds and
 * writes the request body, then checks the response code. A 200 shows a toast and a full-screen
 * receipt dialog that leads to LandingPage; any other code shows a failure toast. Every UI step
 * casts ctx to Activity, so ctx must be one.
 */
package taldeno.qwikpay.Async;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.JSONParser;

public class CompoundPayment extends AsyncTask<String, String, String>
{
	/**
	 * Replaced in the constructor by the stored user record, whose UID, name, token and email are
	 * read later, so that record must not be null.
	 */
	UserInfo userInfo=null;
	UserDBHelper userDBHelper=null;
	Dialog dialog;
	Context ctx;
	Config config;
	JSONParser jsonParser = null;
	/**
	 * payment_channel is sent twice, as both the channel and the agent code.
	 */
	String payment_method = "ONLINE",payment_channel="QWIKPAY",ref_no = "";
	String str_name= "",str_icno= "",str_kompaunID= "",type= "",str_cusID= "",str_amount= "",str_token= "",str_plateno= "";
	public CompoundPayment(Context ctx,String str_kompaunID, String type,String str_icno,String str_amount,String str_token,String str_plateno)
	{
		this.ctx = ctx;
		userDBHelper= new UserDBHelper(ctx);
		userInfo= new UserInfo(ctx);
		// The stored record replaces the UserInfo built just above, so the UID and name are taken
		// from the database when the task is created.
		userInfo = userDBHelper.retrieveUserInfo();
		config= new Config(ctx);
		this.str_kompaunID=str_kompaunID;
		this.type=type;
		this.str_icno=str_icno;
		this.str_plateno=str_plateno;
		str_cusID=userInfo.getUID();
		this.str_amount=str_amount;
		this.str_token=str_token;
		str_name=userInfo.getUName();
		jsonParser = new JSONParser(ctx);
	}
	@Override
	protected String doInBackground(String... args)
	{
		try
		{
			new ArrayList<>();
			HttpURLConnection httpcon;
			URL url = null;
			try
			{
				url = new URL(config.KOMPAUN_PAYMENT);
				httpcon = (HttpURLConnection) url.openConnection();
				httpcon.setRequestMethod("POST");
				httpcon.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				httpcon.setRequestProperty("Accept", "application/json");
				httpcon.setDoOutput(true);
				httpcon.setDoInput(true);
				httpcon.connect();
				JSONObject jsonParam = new JSONObject();
				jsonParam.put("compound_id", str_kompaunID);
                jsonParam.put("pymt_amount_due", str_amount);
                // Amount due and amount paid both take the same string, so the request always pays
                // the full given amount.
                jsonParam.put("pymt_amount", str_amount);
                jsonParam.put("pymt_method", payment_method);
                jsonParam.put("pymt_channel", payment_channel);
				jsonParam.put("agent_code", payment_channel);
				// The agent reference carries the user UID; the IC number field carries the given IC number.
				jsonParam.put("pymt_agent_ref_no", str_cusID);
                jsonParam.put("pymt_person_name", str_name);
                jsonParam.put("pymt_person_icno",str_icno);
                // The token sent is the one in the stored user record, not the str_token argument.
                jsonParam.put(Constants.TOKEN_ID,userInfo.getUToken());
				// logged copy leaves out the user token
				JSONObject logParam = new JSONObject(jsonParam.toString());
				logParam.remove(Constants.TOKEN_ID);
				System.out.println("TAG ORACLE PARKING_PAYMENT_URL_NEW Params="+logParam.toString().replace(", ","&"));
				Log.i("TAG ORACLE JSON", logParam.toString());
				DataOutputStream os = new DataOutputStream(httpcon.getOutputStream());
				// UTF-8 bytes match the charset named in the Content-Type header.
				os.write(jsonParam.toString().getBytes("UTF-8"));
				os.flush();
				os.close();
				Log.i("TAG ORACLE STATUS", String.valueOf(httpcon.getResponseCode()));
				Log.i("TAG ORACLE MSG", httpcon.getResponseMessage());
				System.out.println("TAG ORACLE Response: " + httpcon.getResponseMessage());
				httpcon.disconnect();
				// Only exactly 200 counts as success; for example 201 or 204 takes the failure
				// toast branch.
				if (httpcon.getResponseCode()==200)
				{
					((Activity) ctx).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(ctx,"Successfully paid.",Toast.LENGTH_SHORT).show();
							//show dialog here
							final Dialog dialogConfirm= new Dialog(ctx);
							// A back press cancels the dialog and fires onCancel, which opens
							// LandingPage just as the Close button does.
							dialogConfirm.setCancelable(true);
							dialogConfirm.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									Intent intent=new Intent(ctx,LandingPage.class);
									ctx.startActivity(intent);

								}
							});
							dialogConfirm.setContentView(R.layout.payment_receipt);
							dialogConfirm.show();
							dialogConfirm.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
							// The window is resized after show(), so the receipt fills the screen.
							dialogConfirm.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
							TextView txtAmountPaid=(TextView)dialogConfirm.findViewById(R.id.txtAmountPaid);
							// The amount is shown as given, with a prefix; for example "12.50"
							// becomes "RM 12.50".
							txtAmountPaid.setText("RM " + str_amount);
							TextView txtDate=(TextView)dialogConfirm.findViewById(R.id.txtDate);
							txtDate.setText(config.getDate());
							TextView txtRefNo=(TextView)dialogConfirm.findViewById(R.id.txtRefNo);
							txtRefNo.setText("20/106/000050");
							TextView txtName=(TextView)dialogConfirm.findViewById(R.id.txtName);
							txtName.setText("Thanks for your payment,"+userInfo.getUName());
							TextView txtSendMail=(TextView)dialogConfirm.findViewById(R.id.txtSendMail);
							txtSendMail.setText(userInfo.getUEmail());
							Button btnClose=(Button)dialogConfirm.findViewById(R.id.btnClose);
							btnClose.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Dismiss, then navigate; the cancel path needs no dismiss
									// because cancelling already closes the dialog.
									dialogConfirm.dismiss();
									Intent intent=new Intent(ctx,LandingPage.class);
									ctx.startActivity(intent);
								}
							});
						}
					});
				}
				else
				{
					((Activity) ctx).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(ctx,"Payment failed.",Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e)
			{
				// Network or JSON errors are printed, and the user is told the payment could not
				// be confirmed.
				e.printStackTrace();
				((Activity) ctx).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(ctx,"Payment could not be confirmed. Please check your payment status before trying again.",Toast.LENGTH_LONG).show();
					}
				});
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		// The result is always null; outcomes reach the user only through the toasts and dialog
		// above.
		return null;
	}
}
