/*
 * Holds nine strings for one subscription record: its ID, member ID, validity, amount paid,
 * dvpms_qp_id, location ID, last transaction date, expiry date and dvpms_dob. Each is set by the
 * constructor and then read or replaced through its own getter and setter, with no parsing or
 * checks.
 */
package taldeno.qwikpay.Model;

public class DVPSubscriptionMdl {

    /**
     * The snake_case field names carry through to the accessors, for example getDvpms_amt_paid, so
     * callers must use these exact names.
     */
    String dvpms_id, dvpms_member_id, dvpms_validity, dvpms_amt_paid, dvpms_qp_id, dvpms_loc_id,
            dvpms_last_tranx_date, dvpms_expiry_date, dvpms_dob;

    /**
     * Takes nine String parameters in a fixed sequence. The last transaction date, expiry date and
     * dvpms_dob come seventh to ninth and can be swapped without a compile error.
     */
    public DVPSubscriptionMdl(String dvpms_id, String dvpms_member_id, String dvpms_validity, String dvpms_amt_paid, String dvpms_qp_id, String dvpms_loc_id, String dvpms_last_tranx_date, String dvpms_expiry_date, String dvpms_dob) {
        this.dvpms_id = dvpms_id;
        this.dvpms_member_id = dvpms_member_id;
        this.dvpms_validity = dvpms_validity;
        this.dvpms_amt_paid = dvpms_amt_paid;
        this.dvpms_qp_id = dvpms_qp_id;
        this.dvpms_loc_id = dvpms_loc_id;
        this.dvpms_last_tranx_date = dvpms_last_tranx_date;
        this.dvpms_expiry_date = dvpms_expiry_date;
        this.dvpms_dob = dvpms_dob;
    }

    public String getDvpms_id() {
        return dvpms_id;
    }

    public void setDvpms_id(String dvpms_id) {
        this.dvpms_id = dvpms_id;
    }

    public String getDvpms_member_id() {
        return dvpms_member_id;
    }

    public void setDvpms_member_id(String dvpms_member_id) {
        this.dvpms_member_id = dvpms_member_id;
    }

    public String getDvpms_validity() {
        return dvpms_validity;
    }

    public void setDvpms_validity(String dvpms_validity) {
        this.dvpms_validity = dvpms_validity;
    }

    public String getDvpms_amt_paid() {
        return dvpms_amt_paid;
    }

    public void setDvpms_amt_paid(String dvpms_amt_paid) {
        this.dvpms_amt_paid = dvpms_amt_paid;
    }

    public String getDvpms_qp_id() {
        return dvpms_qp_id;
    }

    public void setDvpms_qp_id(String dvpms_qp_id) {
        this.dvpms_qp_id = dvpms_qp_id;
    }

    public String getDvpms_loc_id() {
        return dvpms_loc_id;
    }

    public void setDvpms_loc_id(String dvpms_loc_id) {
        this.dvpms_loc_id = dvpms_loc_id;
    }

    public String getDvpms_last_tranx_date() {
        return dvpms_last_tranx_date;
    }

    public void setDvpms_last_tranx_date(String dvpms_last_tranx_date) {
        this.dvpms_last_tranx_date = dvpms_last_tranx_date;
    }

    /**
     * Kept as raw text, so any comparison with another date requires the caller to parse it first
     * and handle a null or malformed value.
     */
    public String getDvpms_expiry_date() {
        return dvpms_expiry_date;
    }

    public void setDvpms_expiry_date(String dvpms_expiry_date) {
        this.dvpms_expiry_date = dvpms_expiry_date;
    }

    public String getDvpms_dob() {
        return dvpms_dob;
    }

    public void setDvpms_dob(String dvpms_dob) {
        this.dvpms_dob = dvpms_dob;
    }
}
