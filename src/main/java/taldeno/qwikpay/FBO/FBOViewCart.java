/*
 * Shows the member's food-and-beverage cart for one table, lets the user change a line's quantity
 * or remove it, and then submits the order. onCreate reads the table IDs from the launching Intent
 * and the member from the local user database, then calls GetCartItems. GetCartItems fetches the
 * cart and rebuilds the list, the totals and the item-click dialog. EditCartItem and
 * RemoveCartItem post one change and then call GetCartItems again, so the screen is redrawn from
 * the server's reply rather than edited in place. PlaceOrder posts the order and, when the reply's
 * status is "1", opens the summary screen. View updates inside network callbacks are wrapped in
 * runOnUiThread, and fields such as jsonArray, ttlAmt and fboCartMdl are overwritten by each call.
 */
package taldeno.qwikpay.FBO;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.R;
import taldeno.qwikpay.Adapter.FBOCartAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.FBOCartMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class FBOViewCart extends Activity {

	Button btnBack, btnPlaceOrder;
	RelativeLayout relHeader, relCart, relEmptyCart;
	TextView txtPageTitle, txtTtlAmt, txtAmtToPay, txtAvailBal;
	ListView listViewCart;

	/**
	 * Running sum of the FBO_ORDCART_TOTAL_DISPLAY values. GetCartItems resets it to zero before
	 * each fetch, and the UI runnable shows it as both the total and the amount to pay.
	 */
	double ttlAmt = 0.00;

	/**
	 * Scratch values for the dialog's quantity stepper. The current quantity itself lives in the
	 * dialog's text view, and these fields only hold the parsed number during one click.
	 */
	int plus = 0, minus = 0;

	Config config = null;
	JSONArray jsonArray = null;
	JSONObject jsonObject = null;
	JSONData jsonData = null;
	UserInfo userInfo = null;
	UserDBHelper userDBHelper = null;

	FBOCartMdl fboCartMdl = null;
	FBOCartAdp fboCartAdp = null;
	ArrayList<FBOCartMdl> fboCartMdls = null;

	/**
	 * The table, location and container IDs come from the Intent and are sent back to the menu
	 * screen. str_member_id and str_loc_id key the cart requests, and the purchase, total and
	 * point-balance strings are filled from PlaceOrder's reply.
	 */
	String str_member_id = "", str_loc_id = "", str_cont_id = "",
			str_table_id = "", str_qp_segment = "", str_purchase_id = "",
			str_ttl_amt = "", str_pt_bal = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbo_view_cart);

		config = new Config(FBOViewCart.this);

		userInfo = new UserInfo(FBOViewCart.this);
		userDBHelper = new UserDBHelper(FBOViewCart.this);
		// The UserInfo built on the line above is replaced by the stored record, so member ID,
		// segment and balance come from the database.
		userInfo = userDBHelper.retrieveUserInfo();

		// getExtras() must be non-null here, so the launching Intent has to carry extras. These
		// three keys are passed back unchanged on Back, so the menu reopens for the same table.
		str_table_id = getIntent().getExtras().getString("TableID");
		str_loc_id = getIntent().getExtras().getString("TableLocID");
		str_cont_id = getIntent().getExtras().getString("TableContID");

		str_member_id = userInfo.getUID();
		str_qp_segment = userInfo.getUQPSegment();

		btnBack = (Button) findViewById(R.id.btnBack);
		btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);

		relHeader = (RelativeLayout) findViewById(R.id.relHeader);
		relCart = (RelativeLayout) findViewById(R.id.relCart);

		// The cart panel stays hidden until GetCartItems receives a non-empty item array.
		relCart.setVisibility(View.GONE);
		relEmptyCart = (RelativeLayout) findViewById(R.id.relEmptyCart);

		txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
		txtPageTitle.setText("Cart");
		txtTtlAmt = (TextView) findViewById(R.id.txtTtlAmt);
		txtAmtToPay = (TextView) findViewById(R.id.txtAmtToPay);
		txtAvailBal = (TextView) findViewById(R.id.txtAvailBal);
		// The balance shown is the locally stored value; nothing on this screen refreshes it from
		// the server.
		txtAvailBal.setText("RM " + userInfo.getUTopUpAmtBal());

		listViewCart = (ListView) findViewById(R.id.listViewCart);

		config.changeToPernamaHeader(relHeader);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With FLAG_ACTIVITY_CLEAR_TOP, if the menu group screen is already in the task,
				// the activities above it, this one included, are finished instead of a new copy
				// being stacked.
				startActivity(new Intent(FBOViewCart.this, FBOViewMenuGroup.class)
						.putExtra("TableID", str_table_id)
						.putExtra("TableLocID", str_loc_id)
						.putExtra("TableContID", str_cont_id).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		btnPlaceOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PlaceOrder();
			}
		});

		// The fetch starts only after every view and listener is bound, because its callback
		// writes to them.
		GetCartItems();
	}

	/**
	 * Sends only member_id and loc_id, so the order is built from the cart the server already
	 * holds for that member and location.
	 */
	public void PlaceOrder() {
		jsonArray = new JSONArray();
		jsonObject = new JSONObject();

		jsonData = new JSONData(FBOViewCart.this);

		jsonData.sendDataSet2("PlaceOrder", config.FBO_ADD_ORDER,
				"member_id", "loc_id", str_member_id, str_loc_id,
				new DataCallback() {

					@Override
					public void onSuccess(final JSONObject result) {
						System.out.println("Place Order result=="
								+ result.toString());
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The status is compared as the string "1". optString gives "" for
								// a missing key, so a reply without a status counts as failure.
								if (result.optString("status").equals("1")) {
									// All three values are read from the first element of
									// add_fob_member_orders and passed to FBOSummary together with
									// the location ID.
									str_purchase_id = result
											.optJSONArray("add_fob_member_orders")
											.optJSONObject(0).optString("FBO_ORDER_ID");
									str_ttl_amt = result
											.optJSONArray("add_fob_member_orders")
											.optJSONObject(0).optString("TOTAL_AMOUNT");
									str_pt_bal = result
											.optJSONArray("add_fob_member_orders")
											.optJSONObject(0).optString("POINT_BALANCE");

									startActivity(new Intent(
											FBOViewCart.this,
											FBOSummary.class).putExtra(
											"purchaseID", str_purchase_id)
											.putExtra("TtlAmt", str_ttl_amt)
											.putExtra("ptBal", str_pt_bal)
											.putExtra("LocID", str_loc_id));
								}
								// This toast runs on both branches, so on success the server's
								// message appears as the summary screen opens.
								Toast.makeText(
										FBOViewCart.this,
										result.optJSONArray("add_fob_member_orders")
												.optJSONObject(0)
												.optString("MESSAGE_DESC"),
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	public void GetCartItems() {
		// A fresh list is built on each call. The visible list and the adapter are swapped only
		// inside the UI runnable, so a half-filled list is never shown.
		final ArrayList<FBOCartMdl> cartMdls = new ArrayList<FBOCartMdl>();

		cartMdls.clear();

		ttlAmt = 0.00;

		jsonArray = new JSONArray();
		jsonObject = new JSONObject();

		jsonData = new JSONData(FBOViewCart.this);

		// The URL is the base plus member ID, a slash and location ID. For example, member "12" at
		// location "3" gives the base followed by "12/3".
		jsonData.fetchData(config.FBO_VIEW_CART + str_member_id + "/" + str_loc_id,
				"GetCartItems", 0, new DataCallback() {

					@Override
					public void onSuccess(JSONObject result) {
						System.out.println("GetCartItems==" + result.toString());
						jsonArray = result.optJSONArray("fob_member_cart_items");

						// An empty array is handled like a failed fetch: a toast is shown and the
						// empty-cart panel replaces the list.
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								jsonObject = jsonArray.optJSONObject(i);
								FBOCartMdl cartMdl = null;
								// Each pass of this loop builds a model from the same object's
								// fields, so after it cartMdl holds one model for row i.
								for (int j = 0; j < jsonObject.length(); j++) {
									cartMdl = new FBOCartMdl(
											jsonObject.optString("FBO_ORDCART_ID"),
											jsonObject.optString("FBO_ORDCART_MEMBER_ID"),
											jsonObject.optString("FBO_ORDCART_LOC_ID"),
											jsonObject.optString("LOCATION_NAME"),
											jsonObject.optString("FBO_ITEM_NAME"),
											jsonObject.optString("FBO_ORDCART_PRICE"),
											jsonObject.optString("FBO_ORDCART_PRICE_DISPLAY"),
											jsonObject.optString("FBO_ORDCART_QTY"),
											jsonObject.optString("FBO_ORDCART_TOTAL"),
											jsonObject.optString("FBO_ORDCART_TOTAL_DISPLAY"),
											jsonObject.optString("FBO_ORDCART_TABLE_ID"),
											jsonObject.optString("FBO_ORDCART_ITEM_ID"));
								}
								// Sums the display totals parsed as doubles. For example, "4.50"
								// and "12.00" give 16.5, which is shown as "RM 16.50".
								// Double.parseDouble throws NumberFormatException on an empty or
								// non-numeric value.
								ttlAmt = ttlAmt
										+ Double.parseDouble(jsonArray
												.optJSONObject(i)
												.optString(
														"FBO_ORDCART_TOTAL_DISPLAY"));
								cartMdls.add(cartMdl);
							}

							fboCartAdp = new FBOCartAdp(
									FBOViewCart.this, cartMdls);

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									relCart.setVisibility(View.VISIBLE);
									relEmptyCart.setVisibility(View.GONE);

									// fboCartMdls is replaced only here, together with the
									// adapter, so a click position always indexes the list that is
									// on screen.
									fboCartMdls = cartMdls;
									listViewCart.setAdapter(fboCartAdp);

									txtTtlAmt.setText("RM " + String.format("%.2f", ttlAmt));
									txtAmtToPay.setText("RM " + String.format("%.2f", ttlAmt));

									// Tapping a cart item opens a dialog to edit its quantity or remove it
									listViewCart
											.setOnItemClickListener(new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int position,
														long arg3) {
													// fboCartMdl is a field, not a local. Save and
													// Remove read it when they are tapped, so they act
													// on the item most recently opened.
													fboCartMdl = fboCartMdls
															.get(position);

													final Dialog dialog = new Dialog(
															FBOViewCart.this);
													dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
													dialog.setContentView(R.layout.fbo_cart_item_details_dialog);
													dialog.show();

													// The animation style and full-screen size are set
													// on the dialog's window after show().
													dialog.getWindow()
															.getAttributes().windowAnimations = R.style.DialogAnimation;
													dialog.getWindow()
															.setLayout(
																	LayoutParams.MATCH_PARENT,
																	LayoutParams.MATCH_PARENT);

													LinearLayout laySave = (LinearLayout) dialog
															.findViewById(R.id.laySaveCart);
													LinearLayout layRemove = (LinearLayout) dialog
															.findViewById(R.id.layRemoveCart);
													ImageView imgClose = (ImageView) dialog
															.findViewById(R.id.imgClose);
													final EditText edtInstruction = (EditText) dialog
															.findViewById(R.id.edtInstruction);

													final TextView txtQty = (TextView) dialog
															.findViewById(R.id.txtItemQty);
													// Seeds the stepper with the cart quantity. Plus,
													// minus and Save all read or write this text, not a
													// separate number.
													txtQty.setText(fboCartMdl
															.getCartQty());

													TextView txtItemName = (TextView) dialog
															.findViewById(R.id.txtItemName);
													TextView txtItemPrice = (TextView) dialog
															.findViewById(R.id.txtItemPrice);
													TextView txtItemPoint = (TextView) dialog
															.findViewById(R.id.txtItemPoint);
													final ImageView imgItem = (ImageView) dialog
															.findViewById(R.id.imgItem);
													ImageView imgMinus = (ImageView) dialog
															.findViewById(R.id.imgMinus);
													ImageView imgPlus = (ImageView) dialog
															.findViewById(R.id.imgPlus);

													txtItemName
															.setText(fboCartMdl
																	.getCartItemName());
													txtItemPrice
															.setText("RM "
																	+ fboCartMdl
																			.getCartPriceDisplay());

													// Closing the dialog refetches the cart even when
													// nothing was changed.
													imgClose.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															dialog.dismiss();
															GetCartItems();
														}
													});

													imgPlus.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															// Parses the shown quantity and adds one. For
															// example, "2" becomes "3".
															plus = Integer
																	.parseInt(txtQty
																			.getText()
																			.toString());
															plus += 1;
															txtQty.setText(String
																	.valueOf(plus));
														}
													});

													imgMinus.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															// The text is compared exactly with "1", so
															// decrementing stops there. For example, "3" goes to
															// "2", then "1", and a further tap only shows the
															// toast.
															if (txtQty
																	.getText()
																	.toString()
																	.equals("1")) {
																Toast.makeText(
																		FBOViewCart.this,
																		"Quantity must be at least 1.",
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																minus = Integer
																		.parseInt(txtQty
																				.getText()
																				.toString());
																minus -= 1;
																txtQty.setText(String
																		.valueOf(minus));
															}
														}
													});

													// The big photo URL is the base plus the item ID. If
													// loading fails, the placeholder is set as the
													// background, and returning false leaves Glide's own
													// handling of the request unchanged.
													Glide.with(FBOViewCart.this)
															.load(config.FBO_ITEM_PHOTO_BIG
																	+ fboCartMdl
																			.getCartItemID())
															.addListener(
																	new RequestListener<Drawable>() {
																		@Override
																		public boolean onLoadFailed(
																				GlideException e,
																				Object model,
																				Target<Drawable> target,
																				boolean isFirstResource) {
																			imgItem.setBackgroundResource(R.drawable.icon_no_data);
																			return false;
																		}

																		@Override
																		public boolean onResourceReady(
																				Drawable resource,
																				Object model,
																				Target<Drawable> target,
																				DataSource dataSource,
																				boolean isFirstResource) {
																			return false;
																		}
																	})
															.into(imgItem);

													// The dialog is dismissed first, then the cart line
													// is sent with the trimmed quantity and instruction.
													laySave.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															dialog.dismiss();

															EditCartItem(
																	fboCartMdl,
																	txtQty.getText()
																			.toString()
																			.trim(),
																	edtInstruction
																			.getText()
																			.toString()
																			.trim());
														}
													});

													layRemove
															.setOnClickListener(new OnClickListener() {

																@Override
																public void onClick(
																		View arg0) {
																	dialog.dismiss();
																	RemoveCartItem(fboCartMdl);
																}
															});
												}
											});
								}
							});
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(FBOViewCart.this,
											"Could not get cart items.",
											Toast.LENGTH_SHORT).show();

									relCart.setVisibility(View.GONE);
									relEmptyCart.setVisibility(View.VISIBLE);
								}
							});
						}
					}
				});
	}

	/**
	 * Posts cart_id, qty and instruction. A non-empty update_order_cart array counts as success.
	 * Both outcomes show a toast and refetch the cart, so the list reflects whatever the server
	 * kept.
	 */
	public void EditCartItem(FBOCartMdl fboCartMdl, String qty, String instruction) {
		jsonArray = new JSONArray();
		jsonObject = new JSONObject();

		jsonData = new JSONData(FBOViewCart.this);

		jsonData.sendDataSet3("EditCartItem",
				config.FBO_EDIT_ITEM, "cart_id",
				"qty", "instruction", fboCartMdl.getCartID(), qty,
				instruction, new DataCallback() {

					@Override
					public void onSuccess(JSONObject result) {
						jsonArray = result.optJSONArray("update_order_cart");

						if (jsonArray.length() > 0) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(FBOViewCart.this,
											"Successfully update item.",
											Toast.LENGTH_SHORT).show();
									GetCartItems();
								}
							});
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(
											FBOViewCart.this,
											"Could not update item details.",
											Toast.LENGTH_SHORT).show();
									GetCartItems();
								}
							});
						}
					}
				});
	}

	/**
	 * Posts only the cart line's ID. A non-empty delete_order_cart_item array counts as success
	 * and triggers a refetch. On failure only a toast appears and the list is left as it was.
	 */
	public void RemoveCartItem(FBOCartMdl fboCartMdl) {
		jsonArray = new JSONArray();
		jsonObject = new JSONObject();

		jsonData = new JSONData(FBOViewCart.this);

		jsonData.sendDataSet("RemoveCartItem",
				config.FBO_DELETE_ITEM, "cart_id",
				fboCartMdl.getCartID(), new DataCallback() {

					@Override
					public void onSuccess(JSONObject result) {
						jsonArray = result.optJSONArray("delete_order_cart_item");

						if (jsonArray.length() > 0) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(
											FBOViewCart.this,
											"Order Information Deleted Successfully.",
											Toast.LENGTH_SHORT).show();
									GetCartItems();
								}
							});
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(FBOViewCart.this,
											"Could not delete item.",
											Toast.LENGTH_SHORT).show();
								}
							});
						}

					}
				});
	}

	/**
	 * super.onBackPressed() is not called. Back starts the menu group screen with the same three
	 * table extras and CLEAR_TOP, exactly as btnBack does.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(FBOViewCart.this, FBOViewMenuGroup.class)
				.putExtra("TableID", str_table_id)
				.putExtra("TableLocID", str_loc_id)
				.putExtra("TableContID", str_cont_id).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
