/*
 * Holds one kompaun record as twenty-five String values that the constructor fills and plain
 * getters and setters expose. No method parses dates, times or amounts, validates values or links
 * fields, so every value stays in the caller's form and each setter changes exactly one field.
 * Unlike FacilityMdl and LocServiceMdl in the same package, this class does not implement
 * Serializable.
 */
package taldeno.qwikpay.Model;

public class KompaunMdl {
    /**
     * These fields are package-private, so classes in taldeno.qwikpay.Model can write them
     * directly and bypass the setters. Dates, times, amounts and GPS location are all kept as
     * text, so arithmetic or ordering must parse them first; String comparison of amounts, for
     * example, puts "100.00" before "20.00".
     */
    String str_kompaun_id, str_majlis, str_council_id, str_location, str_kesalahan, str_kompaun_no, str_kompaun_date, str_kompaun_time, str_vehicle_no, str_veh_type, str_veh_model, str_veh_color, str_road_tax, str_remark, str_bay_no, str_amount, str_status, str_status_ori, str_revenue_code, str_officer_name, str_partner_name, str_gps_location, str_14_days, str_21_days, str_31_days;

    /**
     * The twenty-five parameters are assigned by position in field order, with str_council_id
     * third. All share the type String, so passing str_kompaun_no where str_kompaun_id is expected
     * compiles and stores each value in the other's field.
     */
    public KompaunMdl(String str_kompaun_id, String str_majlis, String str_council_id, String str_location, String str_kesalahan, String str_kompaun_no, String str_kompaun_date, String str_kompaun_time, String str_vehicle_no, String str_veh_type, String str_veh_model, String str_veh_color, String str_road_tax, String str_remark, String str_bay_no, String str_amount, String str_status, String str_status_ori, String str_revenue_code, String str_officer_name, String str_partner_name, String str_gps_location, String str_14_days, String str_21_days, String str_31_days) {
        this.str_kompaun_id = str_kompaun_id;
        this.str_majlis = str_majlis;
        this.str_council_id = str_council_id;
        this.str_location = str_location;
        this.str_kesalahan = str_kesalahan;
        this.str_kompaun_no = str_kompaun_no;
        this.str_kompaun_date = str_kompaun_date;
        this.str_kompaun_time = str_kompaun_time;
        this.str_vehicle_no = str_vehicle_no;
        this.str_veh_type = str_veh_type;
        this.str_veh_model = str_veh_model;
        this.str_veh_color = str_veh_color;
        this.str_road_tax = str_road_tax;
        this.str_remark = str_remark;
        this.str_bay_no = str_bay_no;
        this.str_amount = str_amount;
        this.str_status = str_status;
        this.str_status_ori = str_status_ori;
        this.str_revenue_code = str_revenue_code;
        this.str_officer_name = str_officer_name;
        this.str_partner_name = str_partner_name;
        this.str_gps_location = str_gps_location;
        this.str_14_days = str_14_days;
        this.str_21_days = str_21_days;
        this.str_31_days = str_31_days;
    }

    public String getStr_council_id() {
        return str_council_id;
    }

    public void setStr_council_id(String str_council_id) {
        this.str_council_id = str_council_id;
    }

    public String getStr_kompaun_id() {
        return str_kompaun_id;
    }

    public void setStr_kompaun_id(String str_kompaun_id) {
        this.str_kompaun_id = str_kompaun_id;
    }

    public String getStr_majlis() {
        return str_majlis;
    }

    public void setStr_majlis(String str_majlis) {
        this.str_majlis = str_majlis;
    }

    public String getStr_location() {
        return str_location;
    }

    public void setStr_location(String str_location) {
        this.str_location = str_location;
    }

    public String getStr_kesalahan() {
        return str_kesalahan;
    }

    public void setStr_kesalahan(String str_kesalahan) {
        this.str_kesalahan = str_kesalahan;
    }

    public String getStr_kompaun_no() {
        return str_kompaun_no;
    }

    public void setStr_kompaun_no(String str_kompaun_no) {
        this.str_kompaun_no = str_kompaun_no;
    }

    /**
     * str_kompaun_date and str_kompaun_time are separate Strings, and changing one does not adjust
     * the other. A caller moving a record to another moment must set both.
     */
    public String getStr_kompaun_date() {
        return str_kompaun_date;
    }

    public void setStr_kompaun_date(String str_kompaun_date) {
        this.str_kompaun_date = str_kompaun_date;
    }

    public String getStr_kompaun_time() {
        return str_kompaun_time;
    }

    public void setStr_kompaun_time(String str_kompaun_time) {
        this.str_kompaun_time = str_kompaun_time;
    }

    public String getStr_vehicle_no() {
        return str_vehicle_no;
    }

    public void setStr_vehicle_no(String str_vehicle_no) {
        this.str_vehicle_no = str_vehicle_no;
    }

    public String getStr_veh_type() {
        return str_veh_type;
    }

    public void setStr_veh_type(String str_veh_type) {
        this.str_veh_type = str_veh_type;
    }

    public String getStr_veh_model() {
        return str_veh_model;
    }

    public void setStr_veh_model(String str_veh_model) {
        this.str_veh_model = str_veh_model;
    }

    public String getStr_veh_color() {
        return str_veh_color;
    }

    public void setStr_veh_color(String str_veh_color) {
        this.str_veh_color = str_veh_color;
    }

    public String getStr_road_tax() {
        return str_road_tax;
    }

    public void setStr_road_tax(String str_road_tax) {
        this.str_road_tax = str_road_tax;
    }

    public String getStr_remark() {
        return str_remark;
    }

    public void setStr_remark(String str_remark) {
        this.str_remark = str_remark;
    }

    public String getStr_bay_no() {
        return str_bay_no;
    }

    public void setStr_bay_no(String str_bay_no) {
        this.str_bay_no = str_bay_no;
    }

    /**
     * str_amount is not linked to str_14_days, str_21_days or str_31_days, so setting it leaves
     * those three values as they were.
     */
    public String getStr_amount() {
        return str_amount;
    }

    public void setStr_amount(String str_amount) {
        this.str_amount = str_amount;
    }

    public String getStr_status() {
        return str_status;
    }

    /**
     * Setting str_status does not touch str_status_ori. After setStr_status("X"),
     * getStr_status_ori() still returns what the constructor or setStr_status_ori last stored.
     */
    public void setStr_status(String str_status) {
        this.str_status = str_status;
    }

    public String getStr_status_ori() {
        return str_status_ori;
    }

    public void setStr_status_ori(String str_status_ori) {
        this.str_status_ori = str_status_ori;
    }

    public String getStr_revenue_code() {
        return str_revenue_code;
    }

    public void setStr_revenue_code(String str_revenue_code) {
        this.str_revenue_code = str_revenue_code;
    }

    public String getStr_officer_name() {
        return str_officer_name;
    }

    public void setStr_officer_name(String str_officer_name) {
        this.str_officer_name = str_officer_name;
    }

    public String getStr_partner_name() {
        return str_partner_name;
    }

    public void setStr_partner_name(String str_partner_name) {
        this.str_partner_name = str_partner_name;
    }

    /**
     * str_gps_location is a single String rather than separate coordinates, and it is stored
     * without any format check.
     */
    public String getStr_gps_location() {
        return str_gps_location;
    }

    public void setStr_gps_location(String str_gps_location) {
        this.str_gps_location = str_gps_location;
    }

    /**
     * The three day-named fields are independent Strings with nothing computed here. For instance,
     * setStr_14_days("a") leaves str_21_days and str_31_days unchanged.
     */
    public String getStr_14_days() {
        return str_14_days;
    }

    public void setStr_14_days(String str_14_days) {
        this.str_14_days = str_14_days;
    }

    public String getStr_21_days() {
        return str_21_days;
    }

    public void setStr_21_days(String str_21_days) {
        this.str_21_days = str_21_days;
    }

    public String getStr_31_days() {
        return str_31_days;
    }

    public void setStr_31_days(String str_31_days) {
        this.str_31_days = str_31_days;
    }
}
