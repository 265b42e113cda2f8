// Endpoints of the replacement server for login and account, profile, wallet, vehicles,
// histories, notifications, locations, services, code tables, EBB addresses and images.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import server.ReplacementServer.Fail;

class AccountEndpoints {
    static void register(ReplacementServer s) {
        // A. login, registration, session, secure code
        s.on("LOGIN_URL", "user_authentication", r -> {
            JSONObject m = auth(s, r);
            if (!m.optString("MEMBER_ACTIVE").equals("Y") || !m.optString("MEMBER_ACCOUNT_STATUS").equals("ACTIVE")) throw new Fail("Account is not active.");
            if (m.optString("logged_in").equals("Y")) return s.answer("user_authentication", "2", "You are currently logged in on another device. Please logout first.");
            m.put("logged_in", "Y");
            if (m.optString("TOKEN_ID").isEmpty()) m.put("TOKEN_ID", s.newToken());
            return s.done("user_authentication", "Login successful.", "LOGIN_MEMBER_ID", m.getString("MEMBER_ID"));
        });
        s.on("CHECK_PASSWORD", "user_authentication", r -> { auth(s, r); return s.done("user_authentication", "Password verified."); });
        s.on("LOGOUT_URL", "member_logout", r -> { byEmail(s, r.p("username")).put("logged_in", "N"); return s.done("member_logout", "Logout successful."); });
        s.on("CHECK_ACTIVE_LOGIN_URL", "user_active_login", r -> byEmail(s, r.p("username")).optString("logged_in").equals("Y")
                ? s.done("user_active_login", "You are logged in.") : s.fail("user_active_login", "You are not logged in."));
        s.on("FORGOT_PASSWORD_URL", "member_password_resetted", r -> {
            JSONObject m = byEmail(s, r.p("email"));
            m.put("password", s.newToken().substring(0, 8));
            s.mail(m.getString("MEMBER_PERSONAL_EMAIL"), "QwikPay password reset", "Your temporary password is " + m.getString("password"));
            return s.done("member_password_resetted", "A temporary password has been sent to " + r.p("email") + ".");
        });
        s.on("REGISTER_URL", "new_member_registration", r -> {
            String email = r.p("reg_email"), type = r.p("reg_type");
            if (r.p("reg_first_name").isEmpty() || email.isEmpty() || r.p("reg_mobile_phone").isEmpty()) throw new Fail("Please enter required details.");
            if (s.find("members", "MEMBER_PERSONAL_EMAIL", email) != null) throw new Fail("Email is already registered.");
            JSONObject m = r.into(s.add("members", "MEMBER_ID", s.row("MEMBER_NAME", (r.p("reg_first_name") + " " + r.p("reg_last_name")).trim(),
                    "MEMBER_QP_SEGMENT_CODE", type.isEmpty() ? "QP" : type, "MEMBER_REGISTRATION_DATE", s.now(), "MEMBER_ACTIVE", "Y",
                    "MEMBER_ACCOUNT_STATUS", "ACTIVE", "MEMBER_SERBA_STAFF", "0", "TOKEN_ID", s.newToken(), "password", s.newToken().substring(0, 8))),
                    "MEMBER_NICKNAME=reg_nickname MEMBER_PERSONAL_EMAIL=reg_email MEMBER_MOBILE_PHONE=reg_mobile_phone recovery_email=reg_recovery_email "
                    + "MEMBER_REG_PHONE_VERSION=reg_phone_version imei=reg_phone_imei location=reg_location");
            String id = m.getString("MEMBER_ID");
            m.put("MEMBER_QP_ID", String.format("QP%07d", Long.parseLong(id))).put("MEMBER_QR_CODE", "QR" + id + s.newToken().substring(0, 6).toUpperCase());
            s.mail(email, "Welcome to QwikPay", "Your login is " + email + " and your temporary password is " + m.getString("password"));
            return s.done("new_member_registration", "Registration successful. Your login details have been sent to " + email + ".");
        });
        s.on("CHANGE_PASSWORD_URL", "member_password_change", r -> {
            JSONObject m = s.member(r.p("member_id"));
            s.token(m, r);
            if (!m.optString("MEMBER_PERSONAL_EMAIL").equalsIgnoreCase(r.p("username")) || !m.optString("password").equals(r.p("old_password"))) throw new Fail("Old password is incorrect.");
            if (r.p("new_password").isEmpty() || !r.p("new_password").equals(r.p("new_password_confirm"))) throw new Fail("New password and confirmation do not match.");
            m.put("password", r.p("new_password"));
            return s.done("member_password_change", "Password changed. Please login again.");
        });
        s.on("GENERATE_TOKEN", "qp_generate_token_id_message", r -> {
            JSONObject m = s.member(r.p("member_id")).put("TOKEN_ID", s.newToken());
            return s.row("success", "1", "qp_generate_token_id", m.getString("TOKEN_ID"));
        });
        s.on("META_DATA", "member_meta_data", r -> { r.into(s.member(r.p("member_id")), "device_id app_version"); return s.done("member_meta_data", "Updated."); });
        s.on("CREATE_AUTH_CODE", "member_secure_code", r -> {
            JSONObject m = byEmail(s, r.p("username"));
            if (r.p("code").length() != 6 || !r.p("code").equals(r.p("confirmcode"))) throw new Fail("Secure code must be 6 characters and match its confirmation.");
            m.put("secure_code", r.p("code"));
            return s.done("member_secure_code", "Secure code saved.");
        });
        s.on("AUTH_CODE_VERIFICATION", "user_secure_code", r -> {
            String c = byEmail(s, r.p("username")).optString("secure_code");
            if (c.isEmpty() || !c.equals(r.p("code"))) throw new Fail("Invalid secure code.");
            return s.done("user_secure_code", "Secure code verified.");
        });
        s.on("CHECK_APP_VERSION_URL", "app_version_message", r -> s.db.getJSONObject("app_version"));

        // B. member profile
        s.on("GET_MEMBER_DETAILS", "member_detail", r -> {
            JSONObject m = s.find("members", "MEMBER_ID", r.arg(0));
            return s.some("member_detail", m == null ? List.of() : List.of(details(s, m)));
        });
        s.on("UPDATE_PROFILE_ADDRESS", "update_member_address", r -> {
            JSONObject m = s.member(r.p("member_id"));
            if (r.p("member_corr_add_1").isEmpty()) throw new Fail("Please enter your address.");
            r.into(m, "CORR_ADDRESS_LINE_1=member_corr_add_1 CORR_ADDRESS_LINE_2=member_corr_add_2 CORR_ADDRESS_LINE_3=member_corr_add_3 "
                    + "CORR_ADDRESS_LINE_4=member_corr_add_4 CORR_ADDRESS_CITY=member_corr_city CORR_ADDRESS_STATE=member_corr_state "
                    + "CORR_ADDRESS_POSTCODE=member_corr_postcode CORR_ADDRESS_COUNTRY=member_corr_country");
            return s.done("update_member_address", "Address updated.");
        });
        s.on("UPDATE_PROFILE_DETAILS", "update_member_profile", r -> {
            r.into(s.member(r.p("member_id")), "MEMBER_NAME=member_name MEMBER_NICKNAME=member_nickname MEMBER_ID_TYPE=member_id_type "
                    + "MEMBER_ID_NO=member_id_no MEMBER_DOB=member_dob MEMBER_GENDER=member_gender MEMBER_RACE=member_race "
                    + "MEMBER_MARITAL_STATUS=member_marital_status MEMBER_OCCUPATION=member_occupation MEMBER_PREFERRED_LANG=member_preferred_lang "
                    + "MEMBER_EDUCATION_LEVEL=member_education_level MEMBER_HOBBIES=member_hobbies");
            return s.done("update_member_profile", "Profile updated.");
        });
        s.on("UPDATE_PROFILE_COMPANY", "update_member_employment", r -> {
            JSONObject m = s.member(r.p("member_id"));
            if (r.p("member_comp_name").isEmpty()) throw new Fail("Please enter the company name.");
            r.into(m, "COMPANY_NAME=member_comp_name COMPANY_ADDRESS_LINE_1=member_comp_add_1 COMPANY_ADDRESS_LINE_2=member_comp_add_2 "
                    + "COMPANY_ADDRESS_LINE_3=member_comp_add_3 COMPANY_ADDRESS_LINE_4=member_comp_add_4 COMPANY_ADDRESS_CITY=member_comp_city "
                    + "COMPANY_ADDRESS_STATE=member_comp_state COMPANY_ADDRESS_POSTCODE=member_comp_postcode COMPANY_ADDRESS_COUNTRY=member_comp_country "
                    + "MEMBER_COMP_WEBSITE=member_comp_website MEMBER_COMP_EMAIL=member_comp_email MEMBER_COMP_TEL_1=member_comp_tel_1 MEMBER_COMP_TEL_2=member_comp_tel_2");
            return s.done("update_member_employment", "Company details updated.");
        });
        s.on("ADD_EMERGENCY_CONTACT", "member_emergency_contact", r -> {
            r.into(s.member(r.p("member_id")), "EMERGENCY_CONTACT_NAME=member_contact_name EMERGENCY_CONTACT_EMAIL=member_contact_email "
                    + "EMERGENCY_CONTACT_TELEPHONE=member_contact_telephone EMERGENCY_CONTACT_ADDRESS=member_contact_address "
                    + "EMERGENCY_CONTACT_RELATIONSHIP=member_contact_Relationship");
            return s.done("member_emergency_contact", "Saved.");
        });
        s.on("GET_ATTENDANCE_QR", "attendance_message", r -> {
            JSONObject m = s.find("members", "MEMBER_QR_CODE", r.p("qrCode"));
            String day = s.fmt("yyyyMMdd");
            return s.row("qrCode", r.p("qrCode"), "validity", day, "validation",
                    m != null && m.optString("MEMBER_SERBA_STAFF").equals("1") ? ReplacementServer.md5(day).toUpperCase() : "");
        });

        s.on("SUBMIT_ATTENDANCE", "member_attendance", r -> {
            JSONObject m = s.member(r.p("member_id"));
            if (r.p("latitude").isEmpty()) throw new Fail("Location not found.");
            s.add("attendance", "ID", s.row("MEMBER_ID", m.getString("MEMBER_ID"), "QR_CODE", r.p("qr_code"),
                    "LATITUDE", r.p("latitude"), "LONGITUDE", r.p("longitude"), "DATE", s.now()));
            return s.done("member_attendance", "Attendance recorded for " + m.optString("MEMBER_NAME") + ".");
        });

        // C. wallet
        s.on("GET_TOPUP_DETAILS", "member_topup", r -> {
            double[] w = s.wallet(s.member(r.arg(0)).getString("MEMBER_ID"));
            return s.ok("member_topup", List.of(s.row("TOPUP_AMOUNT_TOTAL", s.money(w[0]), "TOPUP_AMOUNT_USED", s.money(w[1]), "TOPUP_AMOUNT_BAL", s.money(w[0] - w[1]))));
        });
        s.on("GET_TIMESTAMP", "get_member_topup_ref_no", r -> {
            String id = s.member(r.arg(0)).getString("MEMBER_ID");
            JSONObject t = s.add("topups_pending", "ID", s.row("MEMBER_ID", id, "CREATED", s.now(), "STATUS", "PENDING"));
            t.put("REFERENCE_NO", "QP" + id + "-" + s.fmt("yyyyMMddHHmmss") + "-" + t.getString("ID"));
            return s.ok("get_member_topup_ref_no", List.of(s.pick(t, "REFERENCE_NO")));
        });
        s.on("Ipay88_BACKEND_URL", null, r -> {
            JSONObject t = s.find("topups_pending", "REFERENCE_NO", r.p("RefNo"));
            if (t != null && r.p("Status").equals("1") && t.optString("STATUS").equals("PENDING")) {
                String a = s.money(s.amount(r.p("Amount")));
                t.put("STATUS", "PAID");
                s.ledger(t.getString("MEMBER_ID"), "TOPUP", Double.parseDouble(a), "CHANNEL", "IPAY88", "TYPE", "ONLINE", "SOURCE", r.p("PaymentId"), "REF", r.p("RefNo"));
                s.notify(t.getString("MEMBER_ID"), "TOPUP", "Top up of RM " + a + " successful.", "", a);
            }
            r.bytes = "RECEIVEOK".getBytes();
            r.type = "text/plain";
            return null;
        });
        s.on("TRANSFER_CREDIT", "transfer_credit", r -> {
            JSONObject from = s.member(r.p("sender_member_id")), to = s.find("members", "MEMBER_ID", r.p("recipient_member_id"));
            s.token(from, r);
            if (to == null || to == from) throw new Fail("Please choose a valid recipient.");
            double a = s.amount(r.p("amount"));
            String f = from.getString("MEMBER_ID"), t = to.getString("MEMBER_ID"), m = s.money(a);
            s.debit(f, a, "TRANSFER", "CHANNEL", "TRANSFER", "TYPE", "DEBIT", "SOURCE", to.optString("MEMBER_QP_ID"));
            s.ledger(t, "TRANSFER", a, "CHANNEL", "TRANSFER", "TYPE", "CREDIT", "SOURCE", from.optString("MEMBER_QP_ID"));
            s.notify(f, "TRANSFER", "RM " + m + " transferred to " + to.optString("MEMBER_QP_ID") + ".", "", m);
            s.notify(t, "TRANSFER", "RM " + m + " received from " + from.optString("MEMBER_QP_ID") + ".", "", m);
            return s.done("transfer_credit", "RM " + m + " transferred to " + to.optString("MEMBER_NAME") + ".");
        });
        s.on("GET_RECIPIENT_DETAILS", "member_info", r -> {
            JSONObject m = s.find("members", "MEMBER_QP_ID", r.arg(0));
            if (m == null) throw new Fail("No recipient details.");
            return s.ok("member_info", List.of(s.pick(m, "MEMBER_NAME MEMBER_QP_ID MEMBER_ID")));
        });
        s.on("REFUND_REQUEST", "request_refund", r -> {
            JSONObject m = s.member(r.p("member_id"));
            s.token(m, r);
            double a = s.amount(r.p("amount"));
            if (a > s.balance(m.getString("MEMBER_ID")) + 0.001) throw new Fail("Refund amount exceeds your balance.");
            r.into(s.add("refunds", "REFUND_ID", s.row("AMOUNT", s.money(a), "STATUS", "PENDING", "DATE", s.now())), "MEMBER_ID=member_id BANK=bank_name "
                    + "ACCOUNT=bank_account REASON=refund_reason REMARKS=refund_remarks GPS_LOCATION=gps_location DEVICE=device_imei GPS_LONGITUDE=gps_longitude GPS_LATITUDE=gps_latitude");
            s.notify(m.getString("MEMBER_ID"), "REFUND", "Refund request of RM " + s.money(a) + " received.", "", s.money(a));
            return s.done("request_refund", "Refund request of RM " + s.money(a) + " submitted.");
        });
        s.on("GET_TOPUP_HISTORY", "member_topup_history", r -> {
            JSONObject m = s.member(r.arg(0));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject e : s.newest("ledger", "MEMBER_ID", m.getString("MEMBER_ID")))
                if (e.optDouble("AMOUNT") > 0) l.add(s.pick(e, "TOPUP_ID=ID MTH_MEMBER_ID=MEMBER_ID TOPUP_DATE=DATE TOPUP_AMOUNT=AMOUNT CHANNEL TYPE SOURCE").put("MEMBER_QP_ID", m.optString("MEMBER_QP_ID")));
            if (!l.isEmpty()) l.get(0).put("MESSAGE_DESC", l.size() + " top up transaction(s).");
            return s.ok("member_topup_history", l);
        });
        s.on("ZAKAT_PAYMENT", "insert_zakat_contribution", r -> {
            JSONObject m = s.member(r.p("member_id"));
            s.token(m, r);
            double a = s.amount(r.p("zc_amount"));
            JSONObject e = s.debit(m.getString("MEMBER_ID"), a, "ZAKAT", "LOC_ID", r.p("loc_id"), "CLIENT_NAME", "ZAKAT", "TYPE", r.p("zc_type"));
            JSONObject z = r.into(s.add("zakat", "ZAKAT_ID", s.row("CONTRIBUTION_AMOUNT", s.money(a), "CONTRIBUTION_DATE", e.getString("DATE"))),
                    "MEMBER_ID=member_id LOC_ID=loc_id NAME=zc_name ID_NO=zc_id_no ID_TYPE=zc_id_type TYPE=zc_type STATE=zc_state CATEGORY=zc_category "
                    + "FITRAH_RATE=zc_fitrah_rate DEPENDENTS=zc_dependents OWNER=zc_owner PHONE=zc_phone");
            s.notify(m.getString("MEMBER_ID"), "ZAKAT", "Zakat contribution of RM " + s.money(a) + " paid.", r.p("loc_id"), s.money(a));
            return s.done("insert_zakat_contribution", "Zakat contribution successful.", "ZAKAT_ID", z.getString("ZAKAT_ID"),
                    "CONTRIBUTION_AMOUNT", s.money(a), "CONTRIBUTION_DATE", e.getString("DATE"));
        });
        s.on("KOMPAUN_DETAILS", "council_compound", r -> {
            JSONObject c = s.find("compounds", "COMPOUND_NO", r.rest());
            return s.some("council_compound", c == null ? List.of() : List.of(s.copy(c)));
        });
        s.on("STREET_PARK_GET_COUNCIL", "council", r -> s.some("council", copies(s, r.arg(0).isEmpty() ? s.list("councils") : s.all("councils", "COUNCIL_ID", r.arg(0)))));
        s.on("KOMPAUN_PAYMENT", null, r -> {
            r.code = 402; // the app reads only the HTTP code, so every rejection answers 402
            JSONObject m = s.member(r.p("pymt_agent_ref_no")), c = s.find("compounds", "COMPOUND_ID", r.p("compound_id"));
            s.token(m, r);
            if (c == null || !c.optString("COMPOUND_STATUS_ORI").equals("NW")) throw new Fail("This compound cannot be paid.");
            double a = s.amount(r.p("pymt_amount"));
            if (Math.abs(a - c.optDouble("COMPOUND_AMOUNT")) > 0.001) throw new Fail("Amount does not match the compound.");
            s.debit(m.getString("MEMBER_ID"), a, "COMPOUND", "CLIENT_NAME", c.optString("MAJLIS"), "TYPE", c.optString("COMPOUND_NO"), "REF", c.optString("COMPOUND_NO"));
            c.put("COMPOUND_STATUS_ORI", "PD").put("COMPOUND_STATUS", "PAID");
            s.notify(m.getString("MEMBER_ID"), "COMPOUND", "Compound " + c.optString("COMPOUND_NO") + " paid.", "", s.money(a));
            r.code = 200;
            return s.done("compound_payment", "Compound " + c.optString("COMPOUND_NO") + " paid.");
        });

        // D. vehicles
        s.on("GET_MY_VEHICLES", "member_vehicles", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject v : s.all("vehicles", "VEHICLE_MEMBER_ID", r.arg(0)))
                l.add(s.copy(v).put("VEHICLE_TYPE", s.name("VEHICLE_TYPE", v.optString("VEHICLE_TYPE_CODE"))).put("VEHICLE_MODEL", s.name("VEHICLE_MODEL", v.optString("VEHICLE_MODEL_CODE")))
                        .put("VEHICLE_COLOR", s.name("VEHICLE_COLOR", v.optString("VEHICLE_COLOR_CODE"))));
            return s.list("member_vehicles", l, "No vehicle registered.");
        });
        s.on("ADD_VEHICLE_FUNCTION", "insert_member_vehicle", r -> {
            String id = s.member(r.p("vehicle_member_id")).getString("MEMBER_ID");
            s.add("vehicles", "VEHICLE_ID", vehicle(s, r, s.row("VEHICLE_MEMBER_ID", id)));
            return s.done("insert_member_vehicle", "Vehicle " + r.p("vehicle_no").toUpperCase() + " added.");
        });
        s.on("UPDATE_VEHICLE_FUNCTION", "update_member_vehicle", r -> {
            JSONObject v = s.find("vehicles", "VEHICLE_ID", r.p("vehicle_id"));
            if (v == null || !v.optString("VEHICLE_MEMBER_ID").equals(r.p("vehicle_member_id"))) throw new Fail("Vehicle not found.");
            vehicle(s, r, v);
            return s.done("update_member_vehicle", "Vehicle " + v.getString("VEHICLE_NO") + " updated.");
        });

        // E. histories
        s.on("GET_PARKING_STATUS", "member_active_parking", r -> {
            JSONObject m = s.member(r.arg(0));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : parked(s, m.getString("MEMBER_ID"))) {
                Date start = s.date(p.getString("PARKING_START_DATE_TIME")), now = new Date();
                JSONObject loc = s.find("locations", "LOC_ID", p.optString("PARKING_LOC_ID"));
                l.add(s.copy(p).put("MEMBER_QP_ID", m.optString("MEMBER_QP_ID")).put("LOCATION_NAME", s.locName(p.optString("PARKING_LOC_ID")))
                        .put("OPERATOR_NAME", loc == null ? "" : loc.optString("OPERATOR_NAME")).put("DURATION", duration(start, now))
                        .put("PARKING_FEE", p.has("PARKING_FEE") ? p.getString("PARKING_FEE") : s.money(fee(s, p.optString("PARKING_LOC_ID"), start, now))));
            }
            return s.list("member_active_parking", l, "No active parking.");
        });
        s.on("GET_PARKING_HISTORY", "member_parking_history", r -> {
            JSONObject m = s.member(r.arg(0));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject e : s.newest("ledger", "MEMBER_ID", m.getString("MEMBER_ID"))) {
                if (!e.optString("KIND").equals("PARKING")) continue;
                JSONObject loc = s.find("locations", "LOC_ID", e.optString("LOC_ID"));
                l.add(s.pick(e, "PARKING_ID=ID PARKING_MEMBER_ID=MEMBER_ID PARKING_CATEGORY PARKING_TYPE ENTRY_TIME EXIT_TIME PRIOR_BALANCE CURRENT_BALANCE")
                        .put("MEMBER_QP_ID", m.optString("MEMBER_QP_ID")).put("LOCATION_NAME", s.locName(e.optString("LOC_ID")))
                        .put("OPERATOR_NAME", loc == null ? "" : loc.optString("OPERATOR_NAME")).put("PARKING_FEE", s.money(-e.optDouble("AMOUNT")))
                        .put("DURATION", duration(s.date(e.getString("ENTRY_TIME")), s.date(e.getString("EXIT_TIME")))));
            }
            return s.ok("member_parking_history", l);
        });
        s.on("GET_RETAIL_HISTORY", "member_retail_history", r -> {
            JSONObject m = s.member(r.arg(0));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject e : s.newest("ledger", "MEMBER_ID", m.getString("MEMBER_ID")))
                if (e.optDouble("AMOUNT") < 0 && !e.optString("KIND").equals("PARKING") && !e.optString("KIND").equals("TRANSFER"))
                    l.add(s.pick(e, "RETAIL_ID=ID RETAIL_MEMBER_ID=MEMBER_ID CLIENT_NAME RETAIL_CATEGORY=KIND RETAIL_TYPE=TYPE RETAIL_DATE=DATE")
                            .put("MEMBER_QP_ID", m.optString("MEMBER_QP_ID")).put("LOCATION_NAME", s.locName(e.optString("LOC_ID"))).put("RETAIL_FEE_AMT", s.money(-e.optDouble("AMOUNT"))));
            return s.ok("member_retail_history", l);
        });
        s.on("GET_REWARD_HISTORY", "get_member_reward_point_history", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : s.newest("points", "MEMBER_ID", s.member(r.arg(0)).getString("MEMBER_ID"))) l.add(s.copy(p).put("LOCATION_NAME", s.locName(p.optString("LOC_ID"))));
            return s.ok("get_member_reward_point_history", l);
        });
        s.on("GET_DVP_HISTORY", "dvp_game_history_message", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : s.newest("dvp_games", "GT_QP_ID_OR_CARD_NO", r.arg(5)))
                if (r.arg(4).equals("0") || g.optString("GT_USER_TYPE").equals(r.arg(4))) l.add(s.copy(g).put("LOCATION_NAME", s.locName(g.optString("GT_CONTACT_LOCATION"))));
            if (l.isEmpty()) throw new Fail("No game history.");
            return s.row("success", "1", "dvp_game_history", new JSONArray(l));
        });

        // F. notifications, news, promos
        s.on("GET_NOTIFICATIONS", "member_all_notifications", r -> {
            JSONObject m = s.member(r.arg(0));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : s.newest("notifications", "NOTIFICATION_MEMBER_ID", m.getString("MEMBER_ID"))) {
                String loc = s.locName(n.optString("NOTIFICATION_LOC_ID"));
                l.add(s.copy(n).put("MEMBER_QP_ID", m.optString("MEMBER_QP_ID")).put("LOCATION_NAME", loc.isEmpty() ? "QWIKPAY" : loc));
            }
            return s.list("member_all_notifications", l, "No notification.");
        });
        s.on("UPDATE_NOTIFICATIONS", "member_notification_read", r -> {
            JSONObject n = s.find("notifications", "NOTIFICATION_ID", r.p("notification_id"));
            if (n == null) throw new Fail("Notification not found.");
            n.put("NOTIFICATION_READ", "Y").put("UPDATED_DATE", s.now());
            return s.done("member_notification_read", "Notification read.");
        });
        s.on("GET_LATEST_NEWS", "news_announcement", r -> s.list("news_announcement", copies(s, s.all("news", "NEWS_ACTIVE", "Y")), "No news."));
        s.on("GET_PROMOS", "advertising_promos", r -> {
            String today = s.fmt("yyyy-MM-dd");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : s.list("promos"))
                if (p.optString("PROMO_START_DATE").compareTo(today) <= 0 && p.optString("PROMO_END_DATE").compareTo(today) >= 0) l.add(s.copy(p));
            l.sort((a, b) -> a.optInt("PROMO_SORT_PRIORITY") - b.optInt("PROMO_SORT_PRIORITY"));
            return s.list("advertising_promos", l, "No advertising promotions.");
        });

        // G. locations and T&C
        s.on("GET_LOCATION_CATEGORY", "location_category", r -> s.ok("location_category", copies(s, s.list("location_category"))));
        s.on("GET_LOCATIONS", "locations", r -> s.some("locations", copies(s, r.arg(0).isEmpty() ? s.list("locations") : s.all("locations", "LOC_ID", r.arg(0)))));
        s.on("GET_LOCATIONS_BY_CATEGORY", "location_by_category", r -> {
            JSONObject c = s.find("location_category", "RETURN_VALUE", r.arg(0));
            return s.some("location_by_category", c == null ? List.of() : copies(s, s.all("locations", "LOCATION_CATEGORY", c.optString("DISPLAY_VALUE"))));
        });
        s.on("GET_LOCATION_INFO", "get_parking_location_info", r -> s.list("get_parking_location_info", copies(s, s.all("location_info", "LOC_ID", r.arg(0))), "No rate information."));
        s.on("SEASON_PASS_TNC", "location_seasonpass_tnc", r -> s.list("location_seasonpass_tnc", copies(s, s.all("season_tnc", "LOC_ID", r.arg(0))), "No terms and conditions."));

        // H. services and facilities
        s.on("GET_SERVICE_CATEGORIES", "qp_services", r -> s.some("qp_services", codes(s, "QP_SERVICE", "SERVICE_CODE", "SERVICE_NAME")));
        s.on("GET_QP_SERVICES", "get_qp_services", r -> s.list("get_qp_services", atLocations(s, "services", "CLS_SERVICE", "CLS_LOC_ID", r.arg(0)), "No services found."));
        s.on("GET_FACILITY_CATEGORIES", "codes_view", r -> s.some("codes_view", codes(s, "QP_FACILITY", "COD_CODE", "COD_NAME")));
        s.on("GET_QP_FACILITIES", "get_qp_facilities", r -> s.list("get_qp_facilities", atLocations(s, "facilities", "FACILITY_TYPE", "FACILITY_LOC_ID", r.arg(0)), "No facilities found."));

        // I. code tables and countries
        s.on("SYSTEM_CODES", "codes_view", r -> s.some("codes_view", codes(s, r.arg(0), "COD_CODE", "COD_NAME")));
        s.on("SYSTEM_CODES_V2", "codes_view", r -> s.some("codes_view", codes(s, r.arg(0), "COD_CODE", "COD_NAME")));
        s.on("GET_COUNTRIES", "countries", r -> s.some("countries", codes(s, "COUNTRY", "COUNTRY_ID", "COUNTRY_NAME")));

        // J. EBB delivery addresses
        s.on("EBB_GET_ADDRESSES", "get_member_retail_address_message", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : s.all("ebb_addresses", "MRA_MEMBER_ID", r.arg(0))) {
                if (!r.arg(1).equals("0") && !a.optString("MRA_ID").equals(r.arg(1))) continue;
                List<String> parts = new ArrayList<>();
                for (String k : "MRA_ADDR_LINE1 MRA_ADDR_LINE2 MRA_ADDR_LINE3 MRA_ADDR_LINE4 MRA_CITY MRA_POSTCODE MRA_STATE MRA_COUNTRY".split(" "))
                    if (!a.optString(k).isEmpty()) parts.add(a.optString(k));
                l.add(s.copy(a).put("MRA_FULL_ADDRESS", String.join(", ", parts)));
            }
            return s.row("success", l.isEmpty() ? "0" : "1", "get_member_retail_address_json", new JSONArray(l));
        });
        s.on("EBB_ADD_ADDRESSES", "insert_member_retail_address_message", r -> {
            s.token(s.member(r.p("member_id")), r);
            s.add("ebb_addresses", "MRA_ID", address(s, r, s.row("MRA_MEMBER_ID", r.p("member_id"))));
            return s.row("success", "1", "insert_member_retail_address_message", "Address saved.");
        });
        s.on("EBB_UPDATE_ADDRESSES", "insert_member_retail_address_message", r -> {
            s.token(s.member(r.p("member_id")), r);
            JSONObject a = s.find("ebb_addresses", "MRA_ID", r.arg(0));
            if (a == null || !a.optString("MRA_MEMBER_ID").equals(r.p("member_id"))) throw new Fail("Address not found.");
            address(s, r, a);
            return s.row("success", "1", "insert_member_retail_address_message", "Address updated.");
        });

        // L. images
        s.image("GET_PROFILE_PIC", "members", "MEMBER_ID");
        s.image("GET_LOCATIONS_IMAGE", "locations", "LOC_ID");
        s.image("SEASON_PASS_LOCATION_IMAGE", "locations", "LOC_ID");
        s.image("STREET_PARK_GET_COUNCIL_LOGO", "councils", "COUNCIL_ID");
        s.image("FBO_ITEM_PHOTO_SMALL", "fbo_items", "FBO_ITEM_ID");
        s.image("FBO_ITEM_PHOTO_BIG", "fbo_items", "FBO_ITEM_ID");
        s.image("FBO_CATEGORY_PHOTO_SMALL", "fbo_categories", "FBO_CAT_ID");
        s.image("FBO_GROUP_PHOTO_BIG", "fbo_groups", "FBO_GROUP_ID");
        s.image("ROG_PRODUCTS_IMAGE", "rog_products", "ROG_PROD_ID");
    }

    static JSONObject byEmail(ReplacementServer s, String email) {
        JSONObject m = s.find("members", "MEMBER_PERSONAL_EMAIL", email);
        if (m == null || email.isEmpty()) throw new Fail("Email is not registered.");
        return m;
    }

    static JSONObject auth(ReplacementServer s, ReplacementServer.Req r) {
        JSONObject m = s.find("members", "MEMBER_PERSONAL_EMAIL", r.p("username"));
        if (m == null || r.p("username").isEmpty() || !m.optString("password").equals(r.p("password"))) throw new Fail("Invalid email or password.");
        return m;
    }

    /** The GET_MEMBER_DETAILS row: the member's public fields plus balances, points and names computed from state. */
    static JSONObject details(ReplacementServer s, JSONObject m) throws Exception {
        String id = m.getString("MEMBER_ID"), park = parked(s, id).isEmpty() ? "N" : "Y";
        double[] w = s.wallet(id);
        long[] p = s.points(id);
        JSONObject d = s.copy(m).put("TOPUP_AMOUNT_TOTAL", s.money(w[0])).put("TOPUP_AMOUNT_USED", s.money(w[1])).put("TOPUP_AMOUNT_BAL", s.money(w[0] - w[1]))
                .put("MP_TOTAL_POINT_COLLECTED", "" + p[0]).put("MP_TOTAL_POINT_REDEEMED", "" + p[1]).put("MP_BALANCE_POINT", "" + (p[0] - p[1]))
                .put("ACTIVE_PARKING", park).put("PARKING_STATUS", park).put("MEMBER_SECURE_CODE_ACTIVE", m.optString("secure_code").isEmpty() ? "NO" : "YES");
        for (String k : new String[] {"CORR_ADDRESS_", "COMPANY_ADDRESS_"})
            d.put(k + "STATE", s.name("STATE", m.optString(k + "STATE"))).put(k + "COUNTRY", s.name("COUNTRY", m.optString(k + "COUNTRY")));
        return d;
    }

    /** The member's open parking sessions (no end time yet, or one still ahead). */
    static List<JSONObject> parked(ReplacementServer s, String mid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : s.all("parking", "PARKING_MEMBER_ID", mid))
            if (p.optString("PARKING_END_DATE_TIME").compareTo(s.now()) > 0 || p.optString("PARKING_END_DATE_TIME").isEmpty()) l.add(p);
        return l;
    }

    /** Parking fee from the location's rate table (weekday STD_ or weekend WKND_). */
    static double fee(ReplacementServer s, String loc, Date start, Date end) {
        JSONObject t = s.find("location_info", "LOC_ID", loc);
        if (t == null) return 0;
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        String k = c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? "WKND_" : "STD_";
        long min = (end.getTime() - start.getTime()) / 60000;
        if (t.optDouble(k + "PERENTRY_FEE", 0) > 0) return t.optDouble(k + "PERENTRY_FEE");
        if (min <= t.optLong(k + "FIRST_FREE_MINUTE")) return 0;
        double f = t.optDouble(k + "INITIAL_FEE", 0), rest = min - t.optLong(k + "INITIAL_HOUR") * 60, max = t.optDouble(k + "MAX_FEE", 0);
        if (rest > 0) f += Math.ceil(rest / (Math.max(1, t.optLong(k + "SUBSEQUENT_HOUR")) * 60)) * t.optDouble(k + "SUBSEQUENT_FEE", 0);
        return max > 0 ? Math.min(f, max) : f;
    }

    static String duration(Date a, Date b) {
        long m = (b.getTime() - a.getTime()) / 60000;
        return (m >= 1440 ? m / 1440 + " day " : "") + m % 1440 / 60 + " hr " + m % 60 + " min";
    }

    static List<JSONObject> copies(ReplacementServer s, List<JSONObject> rows) { List<JSONObject> l = new ArrayList<>(); for (JSONObject o : rows) l.add(s.copy(o)); return l; }

    /** A code group as rows of {codeKey, nameKey}. */
    static List<JSONObject> codes(ReplacementServer s, String group, String codeKey, String nameKey) {
        List<JSONObject> l = new ArrayList<>();
        JSONObject g = s.db.optJSONObject("codes").optJSONObject(group);
        if (g != null) for (Iterator<String> k = g.keys(); k.hasNext(); ) { String c = k.next(); l.add(s.row(codeKey, c, nameKey, g.optString(c))); }
        return l;
    }

    /** Rows of table whose typeKey is the category ("X" = all), with LOCATION_NAME from locKey. */
    static List<JSONObject> atLocations(ReplacementServer s, String table, String typeKey, String locKey, String cat) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : s.list(table))
            if (cat.equals("X") || o.optString(typeKey).equals(cat)) l.add(s.copy(o).put("LOCATION_NAME", s.locName(o.optString(locKey))));
        return l;
    }

    static JSONObject vehicle(ReplacementServer s, ReplacementServer.Req r, JSONObject v) throws Exception {
        String no = r.p("vehicle_no").toUpperCase();
        if (no.isEmpty()) throw new Fail("Please enter the vehicle number.");
        for (JSONObject o : s.all("vehicles", "VEHICLE_MEMBER_ID", v.getString("VEHICLE_MEMBER_ID")))
            if (o != v && o.optString("VEHICLE_NO").equals(no)) throw new Fail("Vehicle " + no + " is already registered.");
        r.into(v.put("VEHICLE_NO", no), "VEHICLE_TYPE_CODE=vehicle_type VEHICLE_MODEL_CODE=vehicle_model VEHICLE_COLOR_CODE=vehicle_color "
                + "VEHICLE_ACTIVE_YN=vehicle_active VEHICLE_PRIMARY=vehicle_primary VEHICLE_LPR=vehicle_lpr VEHICLE_REMARKS=vehicle_remarks");
        if (v.optString("VEHICLE_PRIMARY").equals("Y"))
            for (JSONObject o : s.all("vehicles", "VEHICLE_MEMBER_ID", v.getString("VEHICLE_MEMBER_ID"))) if (o != v) o.put("VEHICLE_PRIMARY", "N");
        return v;
    }

    static JSONObject address(ReplacementServer s, ReplacementServer.Req r, JSONObject a) throws Exception {
        for (String k : "recipient_name contact_no addr_line1 city state country".split(" ")) if (r.p(k).isEmpty()) throw new Fail("Please enter required details.");
        r.into(a, "MRA_DEFAULT=mra_default MRA_RECIPIENT_NAME=recipient_name MRA_CONTACT_NO=contact_no MRA_ALTERNATE_CONTACT_NO=alternate_contact_no "
                + "MRA_ADDR_LINE1=addr_line1 MRA_ADDR_LINE2=addr_line2 MRA_ADDR_LINE3=addr_line3 MRA_ADDR_LINE4=addr_line4 MRA_CITY=city MRA_STATE=state "
                + "MRA_POSTCODE=postcode MRA_COUNTRY=country MRA_LANDMARK=landmark MRA_DELIVERY_NOTE=delivery_note");
        if (a.optString("MRA_DEFAULT").equals("Y"))
            for (JSONObject o : s.all("ebb_addresses", "MRA_MEMBER_ID", a.getString("MRA_MEMBER_ID"))) if (o != a) o.put("MRA_DEFAULT", "N");
        return a;
    }
}
