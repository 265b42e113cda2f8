// Endpoints of the replacement server for scan to pay (retail, POS bills, vouchers, lost ticket),
// DVP game park, FBO table ordering, points and the Retail-On-The-Go shop, season passes and street parking.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.ReplacementServer.Fail;
import server.ReplacementServer.Req;

class PurchaseEndpoints {
    /** A shop's cart and order tables and key names: FBO and ROG share the cart/order logic. */
    static class Shop {
        final String cart, member, loc, qty, price, total, orders, kind, type;
        Shop(String k) { String[] a = k.split(" "); cart = a[0]; member = a[1]; loc = a[2]; qty = a[3]; price = a[4]; total = a[5]; orders = a[6]; kind = a[7]; type = a[8].replace('_', ' '); }
    }

    static final Shop FBO = new Shop("fbo_cart FBO_ORDCART_MEMBER_ID FBO_ORDCART_LOC_ID FBO_ORDCART_QTY FBO_ORDCART_PRICE FBO_ORDCART_TOTAL fbo_orders FBO F&B_ORDER");
    static final Shop ROG = new Shop("rog_cart RMPC_MEMBER_ID RMPC_LOC_ID RMPC_QTY RMPC_PROD_UNIT_PRICE RMPC_TOTAL_AMOUNT rog_orders ROG RETAIL_ON_THE_GO");

    static void register(ReplacementServer s) {
        // 1. scan to pay: retail and POS payments, vouchers, lost ticket / clamping
        ReplacementServer.Handler retail = r -> {
            String mid = s.member(r.p("member_id")).getString("MEMBER_ID"), loc = loc(s, r.p("loc_id")).getString("LOC_ID");
            boolean v = voucher(r), cash = r.p("purpose").equals("C");
            double before = s.amount(v ? r.p("amount_before_discount") : r.p("amount")), d = v ? discount(s, s.find("vouchers", "VOUCHER_ID", r.p("voucher_id")), mid, loc, before) : 0;
            pay(s, mid, before - d, cash ? "CASHBACK" : "RETAIL", loc, cash ? "CASH BACK" : "PURCHASE", "COUNTER", r.p("counter"), "DISCOUNT", s.money(d));
            used(s, r, mid, r.p("counter"));
            return s.done("retail_payment", "Payment of RM " + s.money(before - d) + " successful.");
        };
        s.on("RETAIL_PAYMENT_VOUCHER", "retail_payment", retail);
        s.on("RETAIL_PAYMENT", "retail_payment", retail);
        ReplacementServer.Handler posPay = r -> {
            String mid = s.member(r.p("member_id")).getString("MEMBER_ID");
            JSONObject b = s.find("pos_bills", "RETAIL_ID", r.p("retail_id"));
            if (b == null || !b.optString("STATUS").equals("PENDING")) throw new Fail("This bill is not found or already paid.");
            double amt = b.getDouble("SRT_AMOUNT"), d = voucher(r) ? discount(s, s.find("vouchers", "VOUCHER_ID", r.p("voucher_id")), mid, b.getString("LOC_ID"), amt) : 0;
            pay(s, mid, amt - d, "POS", b.getString("LOC_ID"), "PURCHASE", "COUNTER", b.getString("REF_NO"), "DISCOUNT", s.money(d));
            b.put("STATUS", "PAID").put("PAID_BY", mid).put("PAID_AT", s.now());
            used(s, r, mid, b.getString("REF_NO"));
            return s.done("update_member_retail_payment", "Bill " + b.getString("REF_NO") + " of RM " + s.money(amt - d) + " paid.");
        };
        s.on("POS_PAYMENT_VOUCHER", "update_member_retail_payment", posPay);
        s.on("POS_PAYMENT", "update_member_retail_payment", posPay);
        s.on("POS_AMT_RETRIEVE", "retail_pre_payment_info", r -> {
            JSONObject l = s.find("locations", "LOC_ID", r.arg(0));
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject b : s.all("pos_bills", "REF_NO", r.arg(1)))
                if (l != null && b.optString("LOC_ID").equals(r.arg(0)) && b.optString("STATUS").equals("PENDING"))
                    bills.add(s.merge(s.copy(l), s.copy(b)).put("OUTLET_NAME", l.optString("LOCATION_NAME")).put("OUTLET_CODE", l.optString("LOCATION_CODE")));
            return s.some("retail_pre_payment_info", bills);
        });
        s.on("APPLY_VOUCHER_CODE", "get_discount_for_voucher_message", r -> {
            JSONObject v = s.find("vouchers", "VOUCHER_CODE", r.arg(1));
            double d = discount(s, v, r.arg(0), r.arg(2), s.amount(r.arg(3)));
            return s.row("success", "1", "get_discount_for_voucher", new JSONArray().put(s.row("DISCOUNT_AMOUNT", s.money(d), "VOUCHER_ID", v.getString("VOUCHER_ID"), "VOUCHER_DESC", v.optString("VOUCHER_DESC"))));
        });
        s.on("GET_LOCATION_OFFENCE_RATE", "location_offence_rate", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : s.list("offence_rates"))
                if ((o.optString("LOR_ZONE_ID") + "/" + o.optString("LOR_LOC_ID") + "/" + o.optString("LOR_TYPE")).equals(r.p("qr_code")))
                    l.add(s.copy(o).put("LOCATION_NAME", s.locName(o.optString("LOR_LOC_ID"))).put("ZONE_NAME", zone(s, o.optString("LOR_ZONE_ID"))));
            return s.some("location_offence_rate", l);
        });
        s.on("PAY_LOST_TICKET", "lost_ticket_payment", r -> {
            JSONObject o = null;
            double a = s.amount(r.p("amount"));
            for (JSONObject x : s.all("offence_rates", "LOR_LOC_ID", r.p("loc_id")))
                if (x.optString("LOR_ZONE_ID").equals(r.p("zone_id")) && x.optString("LOR_CONT_ID").equals(r.p("cont_id")) && Math.abs(x.optDouble("LOR_AMOUNT") - a) < 0.001) o = x;
            if (o == null) throw new Fail("No offence rate for this location and amount.");
            String type = o.optString("LOR_TYPE").equals("20") ? "CLAMPING" : "LOST TICKET", now = s.now();
            pay(s, r.p("member_id"), a, "PARKING", r.p("loc_id"), type, "PARKING_CATEGORY", type, "PARKING_TYPE", "CAR", "ENTRY_TIME", now, "EXIT_TIME", now, "ZONE_ID", r.p("zone_id"));
            return s.done("lost_ticket_payment", type + " fee of RM " + s.money(a) + " paid.");
        });

        // 2. DVP: coin packages, annual passes, memberships, machines
        s.on("DVP_LOCATIONS", "dvp_locations_message", r -> {
            int all = 0;
            for (JSONObject c : s.all("dvp_coins", "MEMBER_ID", r.arg(1))) all += c.optInt("COINS");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : s.list("locations")) {
                if (!o.has("dvp_max_qty")) continue;
                Integer n = null;
                for (JSONObject c : s.all("dvp_coins", "MEMBER_ID", r.arg(1))) if (c.optString("LOC_ID").equals(o.optString("LOC_ID"))) n = (n == null ? 0 : n) + c.optInt("COINS");
                l.add(s.copy(o).put("DVPMLC_COINS_BAL", n == null ? "" : "" + n).put("TOTAL_COINS_BAL", "" + all));
            }
            return yes(s, "dvp_locations", l, "No game park found.");
        });
        s.on("DVP_PACKAGE_CATEGORIES", "dvp_package_category_message", r -> {
            Set<String> t = new LinkedHashSet<>();
            String m = r.arg(2);
            if (m.equals("B")) for (JSONObject p : s.all("dvp_packages", "PKG_LOC_ID", r.arg(0))) t.add(p.optString("PKG_CATEGORY"));
            else if (m.equals("AB")) for (JSONObject p : s.all("dvp_annual", "DVPAP_LOC_ID", r.arg(0))) t.add(p.optString("DVPAP_COIN_TYPE"));
            else for (JSONObject p : s.all("dvp_machines", "MACHINE_LOC_ID", r.arg(0))) t.addAll(Arrays.asList(p.optString("MACHINE_COIN_TYPES").split(",")));
            List<JSONObject> l = new ArrayList<>(List.of(s.row("PC_CODE", "0", "PC_NAME", "Select")));
            for (String c : t) l.add(s.row("PC_CODE", c, "PC_NAME", s.name("DVP_COIN_TYPE", c)));
            return yes(s, "dvp_package_category", l, null);
        });
        s.on("DVP_PACKAGES", "dvp_packages_message", r -> {
            JSONObject o = loc(s, r.arg(0));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : s.all("dvp_packages", "PKG_LOC_ID", r.arg(0)))
                if (r.arg(1).equals("0") || p.optString("PKG_CATEGORY").equals(r.arg(1))) l.add(s.copy(p).put("PKG_CONTACT_LOCATION", o.optString("LOCATION_NAME")));
            return yes(s, "dvp_packages", l, "No coin packages available.", "max_qty", o.optString("dvp_max_qty"), "gift_card_available", o.optString("dvp_gift_card"), "voucher_applicable", o.optString("dvp_voucher"));
        });
        s.on("DVP_ANNUAL_PACKAGES", "get_dvp_annual_pass_message", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : s.all("dvp_annual", "DVPAP_LOC_ID", r.arg(0))) if (r.arg(2).equals("0") || p.optString("DVPAP_COIN_TYPE").equals(r.arg(2))) l.add(s.copy(p));
            return yes(s, "get_dvp_annual_pass", l, "No annual passes available.", "get_dvp_annual_pass_message", l.size() + " annual pass(es) available.");
        });
        s.on("DVP_BUY_PACKAGE", "dvp_buy_package_string_message", r -> {
            List<Object[]> l = lines(s, r, "dvp_packages", "PKG_ID", "PKG_LOC_ID");
            double extra = buy(s, r, l, "PKG_PRICE", "COIN PACKAGE");
            for (Object[] x : l) addCoins(s, r.p("member_id"), r.p("locid"), ((JSONObject) x[0]).optString("PKG_CATEGORY"), ((JSONObject) x[0]).optInt("PKG_COINS") * (int) x[1]);
            addCoins(s, r.p("member_id"), r.p("locid"), ((JSONObject) l.get(0)[0]).optString("PKG_CATEGORY"), (int) Math.round(extra / 2)); // manual coins, RM 2 each
            return s.row("success", "1", "dvp_buy_package_string_message", "Coin packages bought for RM " + s.money(s.amount(r.p("total_amt"))) + ".");
        });
        s.on("DVP_BUY_ANNUAL_PACKAGES", "dvp_buy_annual_pass_message", r -> {
            List<Object[]> l = lines(s, r, "dvp_annual", "DVPAP_ID", "DVPAP_LOC_ID");
            buy(s, r, l, "DVPAP_AMOUNT", "ANNUAL PASS");
            for (Object[] x : l) for (int i = 0; i < (int) x[1]; i++) {
                JSONObject a = (JSONObject) x[0];
                s.add("dvp_passes", "DVPMAP_ID", s.row("DVPMAP_MEMBER_ID", r.p("member_id"), "DVPMAP_DVPAP_ID", a.getString("DVPAP_ID"), "DVPMAP_LOC_ID", r.p("locid"), "DVPMAP_COIN_TYPE", a.optString("DVPAP_COIN_TYPE"),
                        "DVPMAP_EXPIRY_DATE", LocalDate.now().plusDays(a.optInt("DVPAP_VALIDITY_DAYS")).toString(), "DVPMAP_ENTRIES_REMAINING", "" + (a.optInt("DVPAP_MAX_ENTRIES") - 1),
                        "DVPMAP_BAL_COINS_CUR_ENTRY", a.optString("DVPAP_MAX_COINS_PER_ENTRY"), "DVPMAP_ONLINE_SALE", "Y", "DVPMAP_COUNTER_ID", r.p("qr_ref_no")));
            }
            return s.row("success", "1", "dvp_buy_annual_pass_message", "Annual passes bought for RM " + s.money(s.amount(r.p("total_amt"))) + ".");
        });
        s.on("DVP_MY_ANNUAL_PACKAGES", "get_dvp_annual_pass_message", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : s.all("dvp_passes", "DVPMAP_MEMBER_ID", r.arg(1)))
                if (p.optString("DVPMAP_LOC_ID").equals(r.arg(0))) l.add(s.copy(p).put("DVPMAP_COIN_TYPE_NAME", s.name("DVP_COIN_TYPE", p.optString("DVPMAP_COIN_TYPE"))));
            return yes(s, "get_dvp_annual_pass", l, "You have no annual pass here.");
        });
        s.on("DVP_MY_MEMBERSHIP", "get_dvp_membership_message", r -> {
            List<JSONObject> l = copies(s, s.all("dvp_memberships", "DVPM_LOC_ID", r.arg(0)));
            return yes(s, "get_dvp_membership", l, "No membership plans here.", "get_dvp_membership_message", "Tap a plan to subscribe.");
        });
        s.on("DVP_NEW_SUBSCRIPTION", "dvp_new_subscription_message", r -> {
            JSONObject m = s.member(r.p("member_id")), p = s.find("dvp_memberships", "DVPM_ID", r.p("dvpm_id")), sub = null;
            if (p == null) throw new Fail("Membership plan not found.");
            String mid = m.getString("MEMBER_ID"), loc = p.getString("DVPM_LOC_ID"), today = LocalDate.now().toString();
            for (JSONObject x : s.all("dvp_subscriptions", "DVPMS_MEMBER_ID", mid)) if (x.optString("DVPMS_LOC_ID").equals(loc)) sub = x;
            double a = p.getDouble(sub == null ? "DVPM_AMOUNT" : "DVPM_RENEWAL_AMOUNT");
            pay(s, mid, a, "DVP", loc, sub == null ? "MEMBERSHIP" : "MEMBERSHIP RENEWAL");
            if (sub == null) sub = s.add("dvp_subscriptions", "DVPMS_ID", s.row("DVPMS_MEMBER_ID", mid, "DVPMS_LOC_ID", loc, "DVPMS_QP_ID", m.optString("MEMBER_QP_ID"), "DVPMS_EXPIRY_DATE", today));
            String from = sub.optString("DVPMS_EXPIRY_DATE").compareTo(today) > 0 ? sub.optString("DVPMS_EXPIRY_DATE") : today;
            sub.put("DVPMS_EXPIRY_DATE", day(from).plusDays(p.optInt("DVPM_VALIDITY_DAYS")).toString()).put("DVPMS_VALIDITY_DAYS", p.optString("DVPM_VALIDITY_DAYS"))
                    .put("DVPMS_TOTAL_AMT_PAID", s.money(sub.optDouble("DVPMS_TOTAL_AMT_PAID", 0) + a)).put("DVPMS_LAST_TRANSACTION_DATE", s.now()).put("DVPMS_DOB", r.p("dob"));
            return s.row("success", "1", "dvp_new_subscription_message", p.optString("DVPM_NAME") + " valid until " + sub.getString("DVPMS_EXPIRY_DATE") + ".");
        });
        s.on("DVP_MY_SUBSCRIPTION", "get_dvp_membership_subscription_message", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : s.all("dvp_subscriptions", "DVPMS_MEMBER_ID", r.arg(1))) if (x.optString("DVPMS_LOC_ID").equals(r.arg(0))) l.add(s.copy(x));
            return yes(s, "get_dvp_membership_subscription", l, "You have no membership here.", "get_dvp_membership_subscription_message", l.size() + " membership(s).");
        });
        s.on("DVP_MACHINE_SCAN", "dvp_machine_scan_json_message", r -> {
            JSONObject mc = machine(s, r.arg(0), r.arg(1), r.arg(3)), c = coins(s, s.member(r.arg(2)).getString("MEMBER_ID"), r.arg(0), r.arg(3));
            return yes(s, "dvp_machine_scan_json", List.of(scan(s, mc).put("DVPMLC_COINS_BAL", "" + c.optInt("COINS"))), null);
        });
        s.on("DVP_MACHINE_SCAN_ANNUAL_PASS", "dvp_machine_scan_annual_pass_json_message", r -> {
            JSONObject mc = machine(s, r.arg(0), r.arg(1), r.arg(3)), p = pass(s, s.member(r.arg(2)).getString("MEMBER_ID"), r.arg(0), r.arg(3), null);
            if (p.optInt("DVPMAP_BAL_COINS_CUR_ENTRY") == 0) p.put("DVPMAP_ENTRIES_REMAINING", "" + (p.optInt("DVPMAP_ENTRIES_REMAINING") - 1)).put("DVPMAP_BAL_COINS_CUR_ENTRY", perEntry(s, p));
            return yes(s, "dvp_machine_scan_json", List.of(scan(s, mc)), null, "dvp_machine_scan_annual_pass_json",
                    new JSONArray().put(s.pick(p, "DVPMAP_ID DVPMAP_BAL_COINS_CUR_ENTRY DVPMAP_ENTRIES_REMAINING DVPMAP_EXPIRY_DATE")));
        });
        s.on("DVP_PLAY_GAME_NORMAL_PLAYER_COUNT", "dvp_confirm_play_qwikpay_message", r -> {
            JSONObject mc = machine(s, r.p("loc_id"), r.p("machine_id"), r.p("coin_type")), c = coins(s, s.member(r.p("member_id")).getString("MEMBER_ID"), r.p("loc_id"), r.p("coin_type"));
            int cost = mc.optInt("MACHINE_GAME_PRICE") * players(r), bal = c.optInt("COINS");
            if (bal < cost) throw new Fail("You have insufficient coins to play this game.");
            c.put("COINS", "" + (bal - cost));
            game(s, r, mc, r.p("coin_type"), cost, bal, bal - cost, "PACKAGE", "0");
            return s.row("success", "1", "dvp_confirm_play_qwikpay_message", "Enjoy your game! " + cost + " coin(s) used, " + (bal - cost) + " left.");
        });
        s.on("DVP_PLAY_GAME_ANNUAL_PLAYER_COUNT", "dvp_confirm_play_qwikpay_annual_pass_message", r -> {
            JSONObject p = pass(s, s.member(r.p("member_id")).getString("MEMBER_ID"), r.p("loc_id"), null, r.p("map_id"));
            JSONObject mc = machine(s, r.p("loc_id"), r.p("machine_id"), p.optString("DVPMAP_COIN_TYPE"));
            int cost = mc.optInt("MACHINE_GAME_PRICE") * players(r), bal = p.optInt("DVPMAP_BAL_COINS_CUR_ENTRY"), ent = p.optInt("DVPMAP_ENTRIES_REMAINING"), per = Integer.parseInt(perEntry(s, p)), prev = bal, left = cost;
            while (bal < left && ent > 0) { left -= bal; bal = per; ent--; }
            if (bal < left) throw new Fail("Not enough coins left on your annual pass.");
            p.put("DVPMAP_BAL_COINS_CUR_ENTRY", "" + (bal - left)).put("DVPMAP_ENTRIES_REMAINING", "" + ent);
            game(s, r, mc, p.optString("DVPMAP_COIN_TYPE"), cost, prev, bal - left, "ANNUAL", p.getString("DVPMAP_ID"));
            return s.row("success", "1", "dvp_confirm_play_qwikpay_annual_pass_message", "Enjoy your game! " + (bal - left) + " coin(s) left in this entry.");
        });

        // 3. FBO: table QR, menu, cart, order, payment
        s.on("FBO_LOCATIONS", "fbo_locations", r -> s.list("fbo_locations", copies(s, s.all("locations", "IS_LOCATION_FBO_ACTIVE", "YES")), "No F&B outlets."));
        s.on("FBO_NAME_BY_QR_CODE", "fob_member_cart_items", r -> {
            JSONObject t = s.find("fbo_tables", "FBO_TABLE_QR", r.p("qr_code"));
            return s.some("fob_member_cart_items", t == null ? List.of() : List.of(s.copy(t).put("LOCATION_NAME", s.locName(t.optString("FBO_TABLE_LOC_ID")))));
        });
        s.on("FBO_PENDING_FLAG", "get_count_unpaid_fbo_order", r -> pending(s, FBO, "get_count_unpaid_fbo_order", "ORDER_ID", r.arg(0)));
        s.on("FBO_MENU_GROUP", "fob_menu_group", r -> s.ok("fob_menu_group", named(s, s.all("fbo_groups", "FBO_GROUP_CONT_ID", r.arg(0)), "FBO_GROUP_CONT_ID")));
        s.on("FBO_MENU_CATEGORY", "fob_menu_category", r -> s.ok("fob_menu_category", named(s, s.all("fbo_categories", "FBO_CAT_GROUP_ID", r.arg(0)), "FBO_CAT_CONT_ID")));
        s.on("FBO_MENU_ITEM", "fob_menu_item", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject i : s.all("fbo_items", "FBO_ITEM_CAT_ID", r.arg(0))) l.add(s.copy(i).put("LOCATION_NAME", s.locName(i.optString("FBO_ITEM_LOC_ID"))));
            return s.ok("fob_menu_item", l);
        });
        s.on("FBO_VIEW_CART", "fob_member_cart_items", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : cart(s, FBO, r.arg(0), r.arg(1)))
                l.add(s.copy(c).put("LOCATION_NAME", s.locName(c.optString("FBO_ORDCART_LOC_ID"))).put("FBO_ITEM_NAME", s.find("fbo_items", "FBO_ITEM_ID", c.optString("FBO_ORDCART_ITEM_ID")).optString("FBO_ITEM_NAME"))
                        .put("FBO_ORDCART_PRICE_DISPLAY", c.optString("FBO_ORDCART_PRICE")).put("FBO_ORDCART_TOTAL_DISPLAY", c.optString("FBO_ORDCART_TOTAL")));
            return s.ok("fob_member_cart_items", l);
        });
        s.on("FBO_ADD_TO_CART", "add_fob_order_to_cart", r -> {
            JSONObject i = s.find("fbo_items", "FBO_ITEM_ID", r.p("item_id"));
            if (i == null) throw new Fail("Item not found.");
            int n = qty(r.p("qty"));
            setQty(s, FBO, s.add("fbo_cart", "FBO_ORDCART_ID", s.row("FBO_ORDCART_MEMBER_ID", s.member(r.p("member_id")).getString("MEMBER_ID"), "FBO_ORDCART_LOC_ID", i.optString("FBO_ITEM_LOC_ID"),
                    "FBO_ORDCART_TABLE_ID", r.p("table_id"), "FBO_ORDCART_ITEM_ID", i.getString("FBO_ITEM_ID"), "FBO_ORDCART_PRICE", i.optString("FBO_ITEM_SELLING_PRICE_DISPLAY"),
                    "FBO_ORDCART_INSTRUCTION", r.p("instruction"), "pts", i.optString("FBO_ITEM_POINTS_DISPLAY"))), n);
            return s.done("add_fob_order_to_cart", i.optString("FBO_ITEM_NAME") + " x" + n + " added to cart.");
        });
        s.on("FBO_EDIT_ITEM", "update_order_cart", r -> {
            JSONObject c = s.find("fbo_cart", "FBO_ORDCART_ID", r.p("cart_id"));
            if (c == null || wholeNumber(r.p("qty")) <= 0) return s.some("update_order_cart", List.of());
            return s.some("update_order_cart", List.of(s.copy(setQty(s, FBO, c, qty(r.p("qty"))).put("FBO_ORDCART_INSTRUCTION", r.p("instruction")))));
        });
        s.on("FBO_DELETE_ITEM", "delete_order_cart_item", r -> {
            JSONObject c = s.find("fbo_cart", "FBO_ORDCART_ID", r.p("cart_id"));
            if (c != null) drop(s, "fbo_cart", c);
            return s.some("delete_order_cart_item", c == null ? List.of() : List.of(s.copy(c)));
        });
        s.on("FBO_ADD_ORDER", "add_fob_member_orders", r -> placed(s, "add_fob_member_orders", "FBO_ORDER_ID", checkout(s, FBO, r)));
        s.on("FBO_PAYMENT_INFO", "fbo_payment_info", r -> quoted(s, "fbo_payment_info", quote(s, s.find("fbo_orders", "ORDER_ID", r.p("order_id")), r.p("point_used")).put("ORDER_ID", r.p("order_id"))));
        s.on("FBO_PAYMENT", "fbo_make_payment", r -> payOrder(s, FBO, r.p("order_id"), r.p("point_used"), "fbo_make_payment"));

        // 4. points, cash back and the Retail-On-The-Go shop
        s.on("GET_POINT_DETAILS", "member_points", r -> {
            long[] p = s.points(s.member(r.arg(0)).getString("MEMBER_ID"));
            return s.ok("member_points", List.of(s.row("MP_TOTAL_POINT_COLLECTED", "" + p[0], "MP_TOTAL_POINT_REDEEMED", "" + p[1], "MP_BALANCE_POINT", "" + (p[0] - p[1]))));
        });
        s.on("REDEEM_CASH_BACK", "member_cashback", r -> {
            String mid = s.member(r.p("member_id")).getString("MEMBER_ID");
            long p = wholeNumber(r.p("redeem_point"));
            if (p < 100 || p > pointBal(s, mid)) throw new Fail("You can redeem from 100 points up to your point balance.");
            s.point(mid, -p, "CASH BACK", "");
            s.ledger(mid, "CASHBACK", p / 100.0, "CHANNEL", "REWARD POINTS", "TYPE", "CASH BACK", "SOURCE", p + " POINTS");
            return s.done("member_cashback", p + " points redeemed for RM " + s.money(p / 100.0) + ".");
        });
        s.on("ROG_PENDING_FLAG", "get_count_unpaid_rog_purchase", r -> pending(s, ROG, "get_count_unpaid_rog_purchase", "PURCHASE_ID", r.arg(0)));
        s.on("ROG_LOCATIONS", "rog_locations", r -> s.ok("rog_locations", copies(s, s.all("locations", "IS_LOCATION_ROG_ACTIVE", "YES"))));
        s.on("ROG_ITEM_COUNT", "get_count_member_cart_item", r -> s.done("get_count_member_cart_item", "", "CART_COUNT", "" + cart(s, ROG, r.arg(0), null).size()));
        s.on("ROG_PRODUCT_CATEGORY", "rog_product_category", r -> s.ok("rog_product_category", copies(s, s.list("rog_categories"))));
        s.on("ROG_PRODUCTS", "rog_location_stock", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject st : s.all("rog_stock", "STOCK_LOC_ID", r.arg(0))) {
                JSONObject p = s.find("rog_products", "ROG_PROD_ID", st.optString("STOCK_PROD_ID"));
                if (p == null || !p.optString("ROG_PROD_ACTIVE").equals("Y") || !(r.arg(1).equals("0") || r.arg(1).equals(p.optString("ROG_PROD_CATEGORY")))) continue;
                JSONObject c = s.find("rog_categories", "RETURN_VALUE", p.optString("ROG_PROD_CATEGORY"));
                l.add(s.merge(s.copy(st), s.copy(p)).put("LOCATION_NAME", s.locName(r.arg(0))).put("STOCK_QTY_BALANCE", "" + left(st)).put("ROG_PROD_CATEGORY_DISPLAY", c == null ? "" : c.optString("DISPLAY_VALUE"))
                        .put("ROG_PROD_COST_PRICE_DISPLAY", p.optString("ROG_PROD_COST_PRICE")).put("ROG_PROD_SELLING_PRICE_DISPLAY", p.optString("ROG_PROD_SELLING_PRICE")).put("ROG_PROD_POINTS_DISPLAY", p.optString("ROG_PROD_POINTS")));
            }
            return s.some("rog_location_stock", l);
        });
        s.on("ROG_ADD_TO_CART", "add_rog_stock_to_cart", r -> {
            String mid = s.member(r.p("member_id")).getString("MEMBER_ID");
            int n = qty(r.p("qty"));
            JSONObject c = null;
            for (JSONObject x : cart(s, ROG, mid, null)) if (x.optString("RMPC_STOCK_ID").equals(r.p("stock_id"))) c = x;
            JSONObject st = stock(s, r.p("stock_id"), n + (c == null ? 0 : c.optInt("RMPC_QTY"))), p = s.find("rog_products", "ROG_PROD_ID", st.optString("STOCK_PROD_ID"));
            if (c == null) c = s.add("rog_cart", "RMPC_ID", s.row("RMPC_MEMBER_ID", mid, "RMPC_LOC_ID", st.optString("STOCK_LOC_ID"), "RMPC_STOCK_ID", st.getString("STOCK_ID"),
                    "RMPC_PROD_ID", p.getString("ROG_PROD_ID"), "RMPC_PROD_UNIT_PRICE", p.optString("ROG_PROD_SELLING_PRICE"), "RMPC_QTY", "0", "pts", p.optString("ROG_PROD_POINTS")));
            setQty(s, ROG, c, c.optInt("RMPC_QTY") + n);
            return s.done("add_rog_stock_to_cart", p.optString("ROG_PROD_NAME") + " x" + n + " added to cart.");
        });
        s.on("ROG_VIEW_CART", "rog_member_cart_items", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : cart(s, ROG, r.arg(0), r.arg(1)))
                l.add(s.copy(c).put("LOCATION_NAME", s.locName(c.optString("RMPC_LOC_ID"))).put("PRODUCT_NAME", s.find("rog_products", "ROG_PROD_ID", c.optString("RMPC_PROD_ID")).optString("ROG_PROD_NAME"))
                        .put("RMPC_PROD_UNIT_PRICE_DISPLAY", c.optString("RMPC_PROD_UNIT_PRICE")).put("RMPC_TOTAL_AMOUNT_DISPLAY", c.optString("RMPC_TOTAL_AMOUNT")));
            return s.ok("rog_member_cart_items", l);
        });
        s.on("ROG_EDIT_PRODUCT", "update_order_item", r -> {
            JSONObject c = s.find("rog_cart", "RMPC_ID", r.p("cart_id"));
            if (c == null) throw new Fail("Cart item not found.");
            stock(s, c.optString("RMPC_STOCK_ID"), qty(r.p("qty")));
            setQty(s, ROG, c, qty(r.p("qty")));
            return s.done("update_order_item", "Quantity updated.");
        });
        s.on("ROG_DELETE_PRODUCT", "delete_cart_item", r -> {
            JSONObject c = s.find("rog_cart", "RMPC_ID", r.p("cart_id"));
            if (c == null) throw new Fail("Cart item not found.");
            drop(s, "rog_cart", c);
            return s.done("delete_cart_item", "Item removed from cart.");
        });
        s.on("ROG_CHECK_OUT", "checkout_rog_member_purchase", r -> {
            for (JSONObject c : cart(s, ROG, r.p("member_id"), r.p("loc_id"))) stock(s, c.optString("RMPC_STOCK_ID"), c.optInt("RMPC_QTY"));
            JSONObject o = checkout(s, ROG, r);
            JSONArray l = o.getJSONArray("LINES");
            for (int i = 0; i < l.length(); i++) { JSONObject st = stock(s, l.getJSONObject(i).optString("RMPC_STOCK_ID"), 0); st.put("STOCK_QTY_USED", "" + (st.optInt("STOCK_QTY_USED") + l.getJSONObject(i).optInt("RMPC_QTY"))); }
            return placed(s, "checkout_rog_member_purchase", "PURCHASE_ID", o);
        });
        s.on("ROG_PAYMENT_INFO", "rog_payment_info", r -> quoted(s, "rog_payment_info", quote(s, s.find("rog_orders", "ORDER_ID", r.p("purchase_id")), r.p("point_used"))));
        s.on("ROG_PAYMENT", "rog_make_payment", r -> payOrder(s, ROG, r.p("purchase_id"), r.p("point_used"), "rog_make_payment"));

        // 5. season passes
        s.on("SEASON_PASS_VIEW", "member_seasons", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : s.all("season_passes", "SEASON_MEMBER_ID", r.arg(0))) {
                JSONObject o = s.find("season_orgs", "ORG_ID", p.optString("SEASON_ORG_ID"));
                l.add(s.copy(p).put("SEASON_LOCATION_NAME", s.locName(p.optString("SEASON_LOC_ID"))).put("SEASON_ZONE", zone(s, p.optString("SEASON_ZONE_ID")))
                        .put("SEASON_ORG_NAME", o == null ? "" : o.optString("ORG_NAME")).put("SEASON_CONTACT_NAME", s.member(r.arg(0)).optString("MEMBER_NAME")));
            }
            return s.some("member_seasons", l);
        });
        s.on("SEASON_PASS_LOCATION_LIST", "season_member_locations", r -> s.some("season_member_locations", copies(s, s.all("locations", "IS_LOCATION_SEASON_ACTIVE", "YES"))));
        s.on("SEASON_PASS_ZONE_LIST", "season_zones", r -> {
            List<JSONObject> l = new ArrayList<>(List.of(s.row("ZONE_NAME", "Please select zone", "ZONE_ID", "0")));
            for (JSONObject z : s.all("zones", "ZONE_LOC_ID", r.arg(0))) l.add(s.pick(z, "ZONE_NAME ZONE_ID"));
            return s.ok("season_zones", l);
        });
        s.on("SEASON_PASS_TYPE_LIST", "season_types", r -> {
            Set<String> t = new LinkedHashSet<>();
            for (JSONObject q : s.all("season_rates", "LOC_ID", r.arg(0))) if (q.optString("ZONE_ID").equals(r.arg(1))) t.add(q.optString("SEASON_TYPE"));
            List<JSONObject> l = new ArrayList<>(List.of(s.row("DISPLAY_VALUE", "-- Select --", "RETURN_VALUE", "-")));
            for (String c : t) l.add(s.row("DISPLAY_VALUE", s.name("QP_SEASON_TYPE", c), "RETURN_VALUE", c));
            return s.ok("season_types", l);
        });
        s.on("SEASON_PASS_COMPANY_LIST", "companies", r -> {
            List<JSONObject> l = new ArrayList<>(List.of(s.row("ORG_NAME", "-- Select --", "ORG_ID", "0")));
            for (JSONObject o : s.all("season_orgs", "ORG_LOC_ID", r.arg(0))) l.add(s.pick(o, "ORG_NAME ORG_ID"));
            return s.ok("companies", l);
        });
        s.on("SEASON_PASS_DURATION_LIST", "durations", r -> {
            List<JSONObject> l = new ArrayList<>(List.of(s.row("DISPLAY_VALUE", "-- Select --", "RETURN_VALUE", "0")));
            JSONObject d = s.find("season_durations", "LOC_ID", r.arg(0));
            if (d != null) for (String m : d.optString("MONTHS").split(",")) l.add(s.row("DISPLAY_VALUE", m + (m.equals("1") ? " MONTH" : " MONTHS"), "RETURN_VALUE", m));
            return s.ok("durations", l);
        });
        s.on("SEASON_PASS_AMOUNT", "seasoninfo", r -> {
            JSONObject q = rate(s, r.arg(1), r.arg(2), r.arg(3), r.arg(4));
            return s.some("seasoninfo", q == null ? List.of() : List.of(s.pick(q, "SEASON_AMOUNT SST_AMOUNT DEPOSIT_AMOUNT DEPOSIT_SST_AMOUNT")));
        });
        s.on("SEASON_PASS_TOTAL_AMOUNT", "season_amount_payable", r -> {
            JSONObject q = rate(s, r.arg(1), r.arg(2), r.arg(3), r.arg(4));
            int n = (int) wholeNumber(r.arg(5));
            if (q == null || n <= 0) return s.some("season_amount_payable", List.of());
            double a = (q.optDouble("SEASON_AMOUNT") + q.optDouble("SST_AMOUNT")) * n, d = q.optDouble("DEPOSIT_AMOUNT") + q.optDouble("DEPOSIT_SST_AMOUNT");
            return s.ok("season_amount_payable", List.of(s.row("SEASON_AMOUNT_PAYABLE", s.money(a), "DEPOSIT_AMOUNT_PAYABLE", s.money(d), "TOTAL_AMOUNT_PAYABLE", s.money(a + d), "COMMENCEMENT_DATE", LocalDate.now().toString())));
        });
        s.on("SEASON_PASS_PAYMENT", "apply_season_pass", r -> {
            String mid = s.member(r.p("member_id")).getString("MEMBER_ID"), loc = r.p("loc_id");
            JSONObject q = rate(s, loc, r.p("zone_id"), r.p("org_id"), r.p("season_type"));
            int n = (int) wholeNumber(r.p("duration"));
            if (q == null || n <= 0 || r.p("commencement_date").isEmpty()) throw new Fail("Please complete the season pass details.");
            double m = q.optDouble("SEASON_AMOUNT"), t = q.optDouble("SST_AMOUNT"), d = q.optDouble("DEPOSIT_AMOUNT"), dt = q.optDouble("DEPOSIT_SST_AMOUNT");
            LocalDate start = day(r.p("commencement_date"));
            JSONObject e = pay(s, mid, (m + t) * n + d + dt, "SEASON", loc, "SEASON PASS");
            JSONObject p = s.add("season_passes", "SEASON_ID", s.row("SEASON_MEMBER_ID", mid, "SEASON_LOC_ID", loc, "SEASON_ZONE_ID", r.p("zone_id"), "SEASON_ORG_ID", r.p("org_id"), "SEASON_TYPE", r.p("season_type"),
                    "SEASON_REG_DATE", LocalDate.now().toString(), "SEASON_START_DATE", start.toString(), "SEASON_END_DATE", start.plusMonths(n).minusDays(1).toString(), "SEASON_LAST_RENEW_DATE", "",
                    "SEASON_STATUS", "N", "SEASON_TOTAL_DURATION_MONTH", "" + n, "SEASON_DURATION_AMT", s.money(m), "sst", s.money(t), "SEASON_TOTAL_AMT", s.money(m * n), "SEASON_TOTAL_TAX_AMT", s.money(t * n),
                    "SEASON_TOTAL_NETT_AMT", s.money((m + t) * n), "SEASON_DEPOSIT_AMT", s.money(d), "SEASON_DEPOSIT_TAX_AMT", s.money(dt), "SEASON_DEPOSIT_NETT_AMT", s.money(d + dt), "SEASON_TOTAL_GROSS_AMT", s.money((m + t) * n + d + dt)));
            p.put("SEASON_REF_NO", "SP" + loc + "-" + String.format("%05d", p.getInt("SEASON_ID")));
            e.put("REF", p.getString("SEASON_REF_NO"));
            for (JSONObject x : schedule(s, p, start, n)) x.put("PAID", "Y");
            return s.done("apply_season_pass", "Season pass " + p.getString("SEASON_REF_NO") + " applied. It awaits approval by parking management.");
        });
        s.on("SEASON_PASS_RENEWAL", "season_renewal_info", r -> {
            JSONObject p = season(s, r.arg(0));
            int n = (int) wholeNumber(r.arg(1));
            if (n <= 0) return s.some("season_renewal_info", List.of());
            for (JSONObject x : s.all("season_schedules", "SEASON_ID", r.arg(0))) if (x.optString("PAID").equals("N")) drop(s, "season_schedules", x);
            List<JSONObject> l = schedule(s, p, day(p.getString("SEASON_END_DATE")).plusDays(1), n);
            double a = p.optDouble("SEASON_DURATION_AMT") * n, t = p.optDouble("sst") * n;
            return s.ok("season_renewal_info", List.of(s.row("SEASON_AMOUNT", s.money(a), "SST_AMOUNT", s.money(t), "SEASON_NETT_AMOUNT", s.money(a + t), "SEASON_FROM_DATE", l.get(0).getString("FROM"),
                    "SEASON_TO_DATE", l.get(n - 1).getString("TO"), "MIN_PAYMENT_SCHEDULE_ID", l.get(0).getString("SCHEDULE_ID"), "MAX_PAYMENT_SCHEDULE_ID", l.get(n - 1).getString("SCHEDULE_ID"))));
        });
        s.on("SEASON_PASS_RENEW_PAYMENT", "season_renewal", r -> {
            JSONObject p = season(s, r.p("season_id"));
            if (p.optString("SEASON_STATUS").equals("N") || p.optString("SEASON_STATUS").equals("R")) throw new Fail("This season pass cannot be renewed yet.");
            long from = wholeNumber(r.p("payment_schedule_id_from")), to = wholeNumber(r.p("payment_schedule_id_to"));
            List<JSONObject> l = new ArrayList<>();
            double a = 0, t = 0;
            for (JSONObject x : s.all("season_schedules", "SEASON_ID", p.getString("SEASON_ID")))
                if (x.optLong("SCHEDULE_ID") >= from && x.optLong("SCHEDULE_ID") <= to && x.optString("PAID").equals("N")) { l.add(x); a += x.optDouble("AMOUNT"); t += x.optDouble("SST"); }
            if (l.isEmpty() || l.size() != to - from + 1) throw new Fail("Please get a new renewal quote.");
            pay(s, p.getString("SEASON_MEMBER_ID"), a + t, "SEASON", p.getString("SEASON_LOC_ID"), "SEASON RENEWAL", "REF", p.optString("SEASON_REF_NO"));
            for (JSONObject x : l) x.put("PAID", "Y");
            p.put("SEASON_END_DATE", l.get(l.size() - 1).getString("TO")).put("SEASON_LAST_RENEW_DATE", LocalDate.now().toString())
                    .put("SEASON_TOTAL_DURATION_MONTH", "" + (p.optInt("SEASON_TOTAL_DURATION_MONTH") + l.size()));
            for (String[] k : new String[][] {{"SEASON_TOTAL_AMT", "" + a}, {"SEASON_TOTAL_TAX_AMT", "" + t}, {"SEASON_TOTAL_NETT_AMT", "" + (a + t)}, {"SEASON_TOTAL_GROSS_AMT", "" + (a + t)}})
                p.put(k[0], s.money(p.optDouble(k[0], 0) + Double.parseDouble(k[1])));
            return s.done("season_renewal", "Season pass renewed until " + p.getString("SEASON_END_DATE") + ".");
        });
        s.on("SEASON_PASS_TERMINATE", "season_termination_request", r -> {
            JSONObject p = season(s, r.p("season_id"));
            if (p.optString("SEASON_STATUS").equals("R") || p.optString("SEASON_STATUS").equals("RT")) throw new Fail("This season pass cannot be terminated.");
            if (r.p("termination_reason").isEmpty() || r.p("termination_reason").equals("0")) throw new Fail("Please select a reason.");
            r.into(p.put("SEASON_STATUS", "RT"), "SEASON_TERMINATION_REASON=termination_reason SEASON_TERMINATION_DATE=effective_date SEASON_USE_DEPOSIT=use_deposit_flag");
            return s.done("season_termination_request", "Termination request submitted.");
        });

        // 6. street parking
        s.on("STREET_PARK_GET_COUNCIL_LOC", "locations", r -> s.ok("locations", copies(s, s.all("council_locations", "COUNCIL_ID", r.arg(0)))));
        s.on("STREET_PARK_GET_DURATION", "payhours", r -> {
            JSONObject l = null;
            for (JSONObject x : s.all("council_locations", "COUNCIL_ID", r.arg(0))) if (x.optString("RETURN_VALUE").equals(r.arg(1))) l = x;
            if (l == null) return s.some("payhours", List.of());
            String[] h = l.optString("hours", "00:00-24:00").split("-");
            String now = s.fmt("HH:mm");
            if (now.compareTo(h[0]) < 0 || now.compareTo(h[1]) >= 0) return s.ok("payhours", List.of(s.row("DISPLAY_VALUE", "Non Operating Hour", "RETURN_VALUE", "0")));
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 1; i <= 10; i++) rows.add(s.row("DISPLAY_VALUE", i + (i == 1 ? "hr" : "hrs") + " RM " + s.money(l.optDouble("HOURLY_RATE") * i), "RETURN_VALUE", "" + i * 60));
            return s.ok("payhours", rows);
        });
        s.on("STREET_PARK_PAYMENT", "street_parking_council", r -> {
            long min = wholeNumber(r.p("duration"));
            r.into(s.add("council_tickets", "ID", s.row("END_TIME", LocalDateTime.now().plusMinutes(min).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))),
                    "COUNCIL_CODE=council_code COUNCIL_LOC_ID=council_loc_id MEMBER_ID=tranx_code VEHICLE_NO=vehicle_no DURATION=duration AMOUNT=amount START_TIME=start_time GPS_LOCATION=gps_location");
            return s.done("street_parking_council", "Council ticket recorded.");
        });
        s.on("STREET_PARK_LOC_BY_COUNCIL_CODE", "get_street_parking_loc_id", r -> {
            JSONObject c = s.find("councils", "COUNCIL_CODE", r.arg(0));
            if (c == null || c.optString("QP_LOCATION_ID").isEmpty()) throw new Fail("Council not found.");
            return s.ok("get_street_parking_loc_id", List.of(s.pick(c, "QP_LOCATION_ID")));
        });
        s.on("STREET_PARK_PAYMENT_MYSES", "street_parking", r -> {
            String mid = s.member(r.p("member_id")).getString("MEMBER_ID"), loc = loc(s, r.p("loc_id")).getString("LOC_ID"), start = s.now(), no = r.p("vehicle_no");
            long min = wholeNumber(r.p("duration"));
            double a = s.amount(r.p("amount"));
            if (min <= 0) throw new Fail("Please choose a duration.");
            String end = LocalDateTime.now().plusMinutes(min).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            pay(s, mid, a, "PARKING", loc, "STREET PARKING", "PARKING_CATEGORY", "STREET", "PARKING_TYPE", "CAR", "ENTRY_TIME", start, "EXIT_TIME", end, "VEHICLE_NO", no);
            s.add("parking", "PARKING_ID", s.row("PARKING_MEMBER_ID", mid, "PARKING_LOC_ID", loc, "PARKING_CATEGORY", "STREET", "PARKING_TYPE", "CAR", "PARKING_START_DATE_TIME", start,
                    "PARKING_END_DATE_TIME", end, "PARKING_VEHICLE_NO", no, "PARKING_FEE", s.money(a)));
            return s.done("street_parking", "Street parking for " + no + " paid until " + end.substring(11, 16) + ".");
        });
    }

    // ---- helpers ----
    static JSONObject loc(ReplacementServer s, String id) { JSONObject l = s.find("locations", "LOC_ID", id); if (l == null || id.isEmpty()) throw new Fail("Location not found."); return l; }

    static String zone(ReplacementServer s, String id) { JSONObject z = s.find("zones", "ZONE_ID", id); return z == null ? "" : z.optString("ZONE_NAME"); }

    static List<JSONObject> copies(ReplacementServer s, List<JSONObject> rows) { return AccountEndpoints.copies(s, rows); }

    /** {"success":"1", arr:rows, extra...}; no rows and a message: Fail(none). */
    static JSONObject yes(ReplacementServer s, String arr, List<JSONObject> rows, String none, Object... extra) {
        if (rows.isEmpty() && none != null) throw new Fail(none);
        return s.merge(s.row("success", "1", arr, new JSONArray(rows)), s.row(extra));
    }

    /** Debits the wallet for a payment at a location (ledger row with LOC_ID, CLIENT_NAME, TYPE) and notifies. */
    static JSONObject pay(ReplacementServer s, String mid, double amt, String kind, String loc, String type, Object... extra) throws Exception {
        JSONObject l = s.find("locations", "LOC_ID", loc);
        String id = s.member(mid).getString("MEMBER_ID");
        JSONObject e = s.merge(s.debit(id, amt, kind, "LOC_ID", loc, "CLIENT_NAME", l == null ? "" : l.optString("OPERATOR_NAME"), "TYPE", type), s.row(extra));
        s.notify(id, kind, type + " of RM " + s.money(amt) + " paid" + (l == null ? "." : " at " + l.optString("LOCATION_NAME") + "."), loc, s.money(amt));
        return e;
    }

    static boolean voucher(Req r) { return !r.p("voucher_id").isEmpty() && !r.p("voucher_id").equals("0"); }

    /** The voucher's discount on amt for the member at loc; Fail when it does not apply. */
    static double discount(ReplacementServer s, JSONObject v, String mid, String loc, double amt) {
        if (v == null || !v.optString("VOUCHER_ACTIVE").equals("Y")) throw new Fail("Invalid voucher code.");
        if (!v.optString("VOUCHER_LOC_ID").isEmpty() && !v.optString("VOUCHER_LOC_ID").equals(loc)) throw new Fail("This voucher is not valid at this location.");
        for (JSONObject u : s.all("voucher_uses", "VOUCHER_ID", v.optString("VOUCHER_ID"))) if (u.optString("MEMBER_ID").equals(mid)) throw new Fail("You have already used this voucher.");
        if (amt + 0.001 < v.optDouble("VOUCHER_MIN_AMOUNT", 0)) throw new Fail("Minimum spend for this voucher is RM " + s.money(v.optDouble("VOUCHER_MIN_AMOUNT")) + ".");
        double d = v.optString("VOUCHER_TYPE").equals("PCT") ? amt * v.optDouble("VOUCHER_VALUE") / 100 : v.optDouble("VOUCHER_VALUE");
        return Math.round(Math.min(d, amt) * 100) / 100.0;
    }

    static void used(ReplacementServer s, Req r, String mid, String ref) throws Exception {
        if (voucher(r)) s.add("voucher_uses", "ID", s.row("VOUCHER_ID", r.p("voucher_id"), "MEMBER_ID", mid, "DATE", s.now(), "REF", ref));
    }

    static long wholeNumber(String v) { return v.isEmpty() ? 0 : (long) Double.parseDouble(v); }

    static long pointBal(ReplacementServer s, String mid) { long[] p = s.points(mid); return p[0] - p[1]; }

    static int qty(String v) { int n = (int) wholeNumber(v); if (n <= 0) throw new Fail("Invalid quantity."); return n; }

    static LocalDate day(String v) { return LocalDate.parse(v.trim().split(" ")[0], DateTimeFormatter.ofPattern("yyyy-M-d")); }

    static void drop(ReplacementServer s, String table, JSONObject row) { JSONArray a = s.rows(table); for (int i = a.length() - 1; i >= 0; i--) if (a.optJSONObject(i) == row) a.remove(i); }

    // DVP
    /** (row, qty) pairs of the comma lists pid/pqty, from rows of table at locid. */
    static List<Object[]> lines(ReplacementServer s, Req r, String table, String idKey, String locKey) {
        String[] ids = r.p("pid").split(","), q = r.p("pqty").split(",");
        List<Object[]> l = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            JSONObject p = s.find(table, idKey, ids[i]);
            if (p == null || !p.optString(locKey).equals(r.p("locid")) || i >= q.length) throw new Fail("Please select valid packages.");
            l.add(new Object[] {p, qty(q[i].trim())});
        }
        return l;
    }

    /** Charges total_amt for the lines (amount_after_discount carries the pre-discount total); returns that total less the lines' price. */
    static double buy(ReplacementServer s, Req r, List<Object[]> l, String price, String type) throws Exception {
        double total = s.amount(r.p("total_amt")), pre = r.p("amount_after_discount").isEmpty() ? total : s.amount(r.p("amount_after_discount")), sum = 0;
        for (Object[] x : l) sum += ((JSONObject) x[0]).optDouble(price) * (int) x[1];
        if (pre + 0.001 < sum || voucher(r) && total + discount(s, s.find("vouchers", "VOUCHER_ID", r.p("voucher_id")), r.p("member_id"), r.p("locid"), pre) + 0.01 < pre)
            throw new Fail("The amount does not cover your selection.");
        pay(s, r.p("member_id"), total, "DVP", r.p("locid"), type, "COUNTER", r.p("qr_ref_no"));
        used(s, r, r.p("member_id"), r.p("qr_ref_no"));
        return pre - sum;
    }

    static JSONObject coins(ReplacementServer s, String mid, String loc, String type) throws Exception {
        for (JSONObject c : s.all("dvp_coins", "MEMBER_ID", mid)) if (c.optString("LOC_ID").equals(loc) && c.optString("COIN_TYPE").equals(type)) return c;
        return s.add("dvp_coins", "ID", s.row("MEMBER_ID", mid, "LOC_ID", loc, "COIN_TYPE", type, "COINS", "0"));
    }

    static void addCoins(ReplacementServer s, String mid, String loc, String type, int n) throws Exception {
        if (n > 0) { JSONObject c = coins(s, mid, loc, type); c.put("COINS", "" + (c.optInt("COINS") + n)); }
    }

    static JSONObject machine(ReplacementServer s, String loc, String id, String type) {
        JSONObject m = s.find("dvp_machines", "MACHINE_ID", id);
        if (m == null || !m.optString("MACHINE_LOC_ID").equals(loc)) throw new Fail("Machine not found at this location.");
        if (!Arrays.asList(m.optString("MACHINE_COIN_TYPES").split(",")).contains(type)) throw new Fail("This machine does not take " + s.name("DVP_COIN_TYPE", type) + ".");
        return m;
    }

    static JSONObject scan(ReplacementServer s, JSONObject mc) throws Exception { return s.pick(mc, "MACHINE_GAME_PRICE MACHINE_NAME").put("LOCATION_NAME", s.locName(mc.optString("MACHINE_LOC_ID"))); }

    /** The member's unexpired annual pass at loc, by coin type or by id, with coins or entries left. */
    static JSONObject pass(ReplacementServer s, String mid, String loc, String type, String id) {
        for (JSONObject p : s.all("dvp_passes", "DVPMAP_MEMBER_ID", mid))
            if (p.optString("DVPMAP_LOC_ID").equals(loc) && (id == null ? p.optString("DVPMAP_COIN_TYPE").equals(type) : p.optString("DVPMAP_ID").equals(id))
                    && p.optString("DVPMAP_EXPIRY_DATE").compareTo(LocalDate.now().toString()) >= 0 && p.optInt("DVPMAP_BAL_COINS_CUR_ENTRY") + p.optInt("DVPMAP_ENTRIES_REMAINING") > 0) return p;
        throw new Fail("No valid annual pass for this game.");
    }

    static String perEntry(ReplacementServer s, JSONObject p) { return s.find("dvp_annual", "DVPAP_ID", p.optString("DVPMAP_DVPAP_ID")).optString("DVPAP_MAX_COINS_PER_ENTRY"); }

    static int players(Req r) { int n = qty(r.p("player_count")); if (n > 9) throw new Fail("Invalid player count."); return n; }

    static void game(ReplacementServer s, Req r, JSONObject mc, String type, int cost, int prev, int cur, String source, String map) throws Exception {
        String qp = s.member(r.p("member_id")).optString("MEMBER_QP_ID");
        s.add("dvp_games", "GT_ID", s.row("GT_MACHINE_ID", mc.getString("MACHINE_ID"), "MACHINE_NAME", mc.optString("MACHINE_NAME"), "GT_USER_TYPE", "DVP_QP", "USER_TYPE", "QWIKPAY MEMBER",
                "GT_QP_ID_OR_CARD_NO", qp, "GT_PRICE_IN_COINS", "" + cost, "GT_PREV_COIN_BALANCE", "" + prev, "GT_CUR_COIN_BALANCE", "" + cur, "GT_CONTACT_LOCATION", mc.optString("MACHINE_LOC_ID"),
                "CREATED_BY", qp, "UPDATED_BY", qp, "CREATED_DATE", s.now(), "GT_COIN_TYPE", type, "GT_COIN_SOURCE", source, "GT_DVPMAP_ID", map));
    }

    // FBO and ROG carts and orders
    static List<JSONObject> named(ReplacementServer s, List<JSONObject> rows, String contKey) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : rows) { JSONObject c = s.find("locations", "LOC_CONT_ID", o.optString(contKey)); l.add(s.copy(o).put("CLIENT_NAME", c == null ? "" : c.optString("OPERATOR_NAME"))); }
        return l;
    }

    static List<JSONObject> cart(ReplacementServer s, Shop sh, String mid, String loc) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : s.all(sh.cart, sh.member, mid)) if (loc == null || c.optString(sh.loc).equals(loc)) l.add(c);
        return l;
    }

    static JSONObject setQty(ReplacementServer s, Shop sh, JSONObject c, int n) throws Exception { return c.put(sh.qty, "" + n).put(sh.total, s.money(c.optDouble(sh.price) * n)); }

    /** The stock row, when at least want units are left; else Fail. */
    static JSONObject stock(ReplacementServer s, String id, int want) {
        JSONObject st = s.find("rog_stock", "STOCK_ID", id);
        if (st == null) throw new Fail("Product not found.");
        if (left(st) < want) throw new Fail("Only " + left(st) + " left in stock.");
        return st;
    }

    static int left(JSONObject st) { return st.optInt("STOCK_QTY_TOTAL") - st.optInt("STOCK_QTY_USED"); }

    /** Turns the member's cart at loc_id into an unpaid order and empties the cart. */
    static JSONObject checkout(ReplacementServer s, Shop sh, Req r) throws Exception {
        String mid = s.member(r.p("member_id")).getString("MEMBER_ID");
        List<JSONObject> l = cart(s, sh, mid, r.p("loc_id"));
        if (l.isEmpty()) throw new Fail("Your cart is empty.");
        double t = 0;
        for (JSONObject c : l) { t += c.optDouble(sh.total); drop(s, sh.cart, c); }
        return s.add(sh.orders, "ORDER_ID", s.row("MEMBER_ID", mid, "LOC_ID", r.p("loc_id"), "LINES", new JSONArray(l), "TOTAL_AMOUNT", s.money(t), "STATUS", "UNPAID", "DATE", s.now()));
    }

    static JSONObject placed(ReplacementServer s, String arr, String idKey, JSONObject o) throws Exception {
        return s.done(arr, "Order placed. Please proceed to payment.", idKey, o.getString("ORDER_ID"), "TOTAL_AMOUNT", o.getString("TOTAL_AMOUNT"), "POINT_BALANCE", "" + pointBal(s, o.getString("MEMBER_ID")));
    }

    static JSONObject pending(ReplacementServer s, Shop sh, String arr, String idKey, String mid) {
        List<JSONObject> u = new ArrayList<>();
        for (JSONObject o : s.all(sh.orders, "MEMBER_ID", mid)) if (o.optString("STATUS").equals("UNPAID")) u.add(o);
        JSONObject o = u.isEmpty() ? new JSONObject() : u.get(0);
        return s.done(arr, u.isEmpty() ? "No pending payment." : "You have " + u.size() + " unpaid order(s). Please complete the payment.", "TOTAL_UNPAID_PURCHASE", "" + u.size(),
                idKey, o.optString("ORDER_ID"), "TOTAL_AMOUNT", o.optString("TOTAL_AMOUNT"), "POINT_BALANCE", "" + pointBal(s, mid), "LOC_ID", o.optString("LOC_ID"));
    }

    /** Payment quote of an unpaid order when using points (100 points = RM 1). */
    static JSONObject quote(ReplacementServer s, JSONObject o, String used) {
        if (o == null || !o.optString("STATUS").equals("UNPAID")) throw new Fail("Order not found or already paid.");
        long p = wholeNumber(used), bal = pointBal(s, o.optString("MEMBER_ID"));
        double total = o.optDouble("TOTAL_AMOUNT"), red = p / 100.0;
        if (p < 0 || p > bal) throw new Fail("You have only " + bal + " points.");
        if (red > total + 0.001) throw new Fail("Points used exceed the amount to pay.");
        return s.row("TOTAL_AMOUNT", s.money(total), "TOTAL_AMOUNT_TO_PAY", s.money(total - red), "REDEEMPTION_AMOUNT", s.money(red), "REDEEM_POINTS_USED", "" + p,
                "PRIOR_POINT_BALANCE", "" + bal, "NEW_POINT_BALANCE", "" + (bal - p));
    }

    static JSONObject quoted(ReplacementServer s, String arr, JSONObject q) throws Exception {
        JSONObject o = s.done(arr, "Amount to pay: RM " + q.getString("TOTAL_AMOUNT_TO_PAY") + " after redeeming " + q.getString("REDEEM_POINTS_USED") + " points.");
        s.merge(o.getJSONArray(arr).getJSONObject(0), q);
        return o;
    }

    /** Pays an unpaid order: wallet debit, points used and earned, order marked paid. */
    static JSONObject payOrder(ReplacementServer s, Shop sh, String id, String used, String arr) throws Exception {
        JSONObject o = s.find(sh.orders, "ORDER_ID", id), q = quote(s, o, used);
        String mid = o.getString("MEMBER_ID"), loc = o.getString("LOC_ID");
        long p = q.getLong("REDEEM_POINTS_USED"), earn = 0;
        pay(s, mid, q.getDouble("TOTAL_AMOUNT_TO_PAY"), sh.kind, loc, sh.type, "REF", id);
        if (p > 0) s.point(mid, -p, sh.type + " REDEMPTION", loc);
        JSONArray l = o.getJSONArray("LINES");
        for (int i = 0; i < l.length(); i++) earn += l.getJSONObject(i).optLong("pts") * l.getJSONObject(i).optLong(sh.qty);
        if (earn > 0) s.point(mid, earn, sh.type, loc);
        o.put("STATUS", "PAID").put("POINTS_USED", "" + p).put("PAID_AMOUNT", q.getString("TOTAL_AMOUNT_TO_PAY")).put("PAID_DATE", s.now());
        return s.done(arr, "Payment of RM " + q.getString("TOTAL_AMOUNT_TO_PAY") + " successful." + (earn > 0 ? " You earned " + earn + " points." : ""));
    }

    // season passes
    static JSONObject season(ReplacementServer s, String id) { JSONObject p = s.find("season_passes", "SEASON_ID", id); if (p == null) throw new Fail("Season pass not found."); return p; }

    /** The rate for loc/zone/type: the company's own, else the one for any company (ORG_ID ""); null when none. */
    static JSONObject rate(ReplacementServer s, String loc, String zone, String org, String type) {
        JSONObject any = null;
        for (JSONObject q : s.all("season_rates", "LOC_ID", loc))
            if (q.optString("ZONE_ID").equals(zone) && q.optString("SEASON_TYPE").equals(type)) { if (q.optString("ORG_ID").equals(org)) return q; if (q.optString("ORG_ID").isEmpty()) any = q; }
        return any;
    }

    /** n unpaid monthly schedule rows of the pass from the given day. */
    static List<JSONObject> schedule(ReplacementServer s, JSONObject p, LocalDate from, int n) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < n; i++)
            l.add(s.add("season_schedules", "SCHEDULE_ID", s.row("SEASON_ID", p.getString("SEASON_ID"), "FROM", from.plusMonths(i).toString(), "TO", from.plusMonths(i + 1).minusDays(1).toString(),
                    "AMOUNT", p.optString("SEASON_DURATION_AMT"), "SST", p.optString("sst"), "PAID", "N")));
        return l;
    }
}
