/*
 * Holds one user's profile in memory and names the infouser columns used for it. Fields start as
 * empty strings or -1 ids, so getters return non-null values until a caller stores null. Every
 * setter stores its argument as given, without checks. The subscribed and overlay values live only
 * on the object: their constants appear neither in allColumns nor in the infouser table in
 * InfoTable.
 */
package com.quarivex.android.objects;

public class Infouser {
    /**
     * Unlike InfoTable's plain "infouser" key, this value carries a "tables." prefix.
     */
    public static final String MODEL = "tables.infouser";
    /**
     * Upper-case here, while the table's column is "id"; SQLite matches column names
     * case-insensitively.
     */
    public static final String ID = "ID";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String NAME = "name";
    public static final String FNAME = "fname";
    public static final String LNAME = "lname";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String NUMBERCARD = "numercard";
    public static final String SUBCRIPTION = "subscription";
    public static final String SUBSCRIBED = "subscribed";
    public static final String OVERLAY_SUBSCRIPTION = "overlay_subscription";
    public static final String OVERLAY_OWNIT = "overlay_ownit";
    public static final String OVERLAY_PURCHASED = "overlay_purchased";
    public static final String KEY = "key";
    /**
     * Omits ID, so a query built from this list does not return the row id.
     */
    public static String[] allColumns = {CUSTOMER_ID, NAME, FNAME, LNAME, EMAIL, PASSWORD, NUMBERCARD, SUBCRIPTION, KEY};

    //	member variables
    private int mId = -1;
    private String mName = "";
    private String mEmail = "";
    private String mPassword = "";
    private String mnumercard = "";
    private String msubscription = "";
    private String mkey = "";
    private String fname = "";
    private String lname = "";
    private String subscribed = "";
    private String overlay_subscription = "";
    private String overlay_ownit = "";
    private String overlay_purchased = "";
    /**
     * Uses the same -1 default as mId but is independent of it: setCustomerId and setId write
     * separate fields.
     */
    private int mCustomerId = -1;

    public Infouser() {
    }

    public void setCustomerId(int id) {
        mCustomerId = id;
    }

    public int getCustomerId() {
        return mCustomerId;
    }


    public String getFName() {
        return fname;
    }

    public void setFName(String name) {
        fname = name;
    }

    public String getLName() {
        return lname;
    }

    public void setLName(String name) {
        lname = name;
    }

    public String getSubscription() {
        return msubscription;
    }

    public void setSubscription(String subscrip) {
        msubscription = subscrip;
    }

    public int getId() {
        return mId;
    }

    public void setKey(String key) {
        mkey = key;
    }

    public String getKey() {
        return mkey;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getNumercard() {
        return mnumercard;
    }

    public void setNumercard(String numercard) {
        mnumercard = numercard;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public String getOverlaySubscription() {
        return overlay_subscription;
    }

    public String getOverlayOwnit() {
        return overlay_ownit;
    }

    public String getOverlayPurchased() {
        return overlay_purchased;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public void setOverlaySubscription(String overlay_subscription) {
        this.overlay_subscription = overlay_subscription;
    }

    public void setOverlayOwnit(String overlay_ownit) {
        this.overlay_ownit = overlay_ownit;
    }

    public void setOverlayPurchased(String overlay_purchased) {
        this.overlay_purchased = overlay_purchased;
    }
}
