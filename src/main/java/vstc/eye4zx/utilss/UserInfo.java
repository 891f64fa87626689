/*
 * Carries a user's account fields as plain properties. Being Serializable lets it be put in Intent
 * extras and passed between screens.
 */
package vstc.eye4zx.utilss;

import java.io.Serializable;

/**
 * The signed-in user's account details as the server gives them, handed between the user
 * screens.
 */
public class UserInfo implements Serializable {
    /**
     * Every field stays null, or 0 for loginCount, until its setter is called.
     */
    private String accountName;
    private String name;
    private String phone;
    private String email;
    private String address;
    /**
     * loginCount, lastLoginTime and IP have setters but no getters, so outside this class they
     * appear only in toString.
     */
    private int loginCount;
    private String lastLoginTime;
    private String iamgeId;
    private String IP;
    private String permitAlterUerName;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getIamgeId() {
        return iamgeId;
    }

    public void setIamgeId(String iamgeId) {
        this.iamgeId = iamgeId;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getPermitAlterUerName() {
        return permitAlterUerName;
    }

    public void setPermitAlterUerName(String permitAlterUerName) {
        this.permitAlterUerName = permitAlterUerName;
    }

    @Override
    public String toString() {
        // Lists every field in one line. Fields never set print as "null" through string
        // concatenation. The output carries the phone number, e-mail and address, so it holds
        // personal details wherever it is logged.
        return "UserInfo{accountName=" + accountName + ", name=" + name + ", phone=" + phone + ", email=" + email
                + ", address=" + address + ", loginCount=" + loginCount + ", lastLoginTime=" + lastLoginTime
                + ", iamgeId=" + iamgeId + ", IP=" + IP + ", permitAlterUerName=" + permitAlterUerName + "}";
    }
}
