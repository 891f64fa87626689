/*
 * Keeps the saved login accounts as a fastjson array of Account under the SPUtils key
 * "account_login_list". Each method reads and parses that whole string again. saveAccount rewrites
 * it with the given account placed last, and the getters scan it for the first entry whose account
 * matches. Any exception is printed and turned into a default: false, an empty string, null, or no
 * change to the store.
 */
package vstc.eye4zx.utils;

import com.alibaba.fastjson.JSON;
import com.common.util.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vstc.eye4zx.bean.Account;

public class BLoginByDralenexUtil {

    public static boolean getAccountRemember(String account){
        boolean isRemember = false;
        try {
            // With nothing stored, the default is an empty string; the null check below covers the
            // case where the parse gives no list.
            String accounts = (String) SPUtils.get("account_login_list","");
            List<Account> accountList = JSON.parseArray(accounts,Account.class);
            LogTools.print("getAccountRemember:"+account);
            if(accountList!=null) {
                for(Account accountTmp:accountList){
                    // An entry with a null account throws here; the catch then returns the default
                    // false.
                    if(accountTmp.account.equals(account)){
                        isRemember = accountTmp.isRemember;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRemember;
    }

    /**
     * Returns "" when the list is missing, holds no match, or fails to parse.
     */
    public static String getAccountPwd(String account){
        String pwd = "";
        try {
            String accounts = (String) SPUtils.get("account_login_list","");
            List<Account> accountList = JSON.parseArray(accounts,Account.class);
            if(accountList!=null) {
                for(Account accountTmp:accountList){
                    if(accountTmp.account.equals(account)){
                        pwd = accountTmp.pwd;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }


    public static void saveAccount(String account,String pwd,boolean isRemember){
        LogTools.debug("login","account="+account+", pwd=***"+", isRemember="+isRemember);
        try {
            String accounts = (String) SPUtils.get("account_login_list","");
            List<Account> accountList = JSON.parseArray(accounts,Account.class);
            if(accountList == null) {
                accountList = new ArrayList<Account>();
            }
            // Removes the first entry for this account, so saving it again moves it to the end
            // instead of adding a copy.
            if(accountList!=null && accountList.size()>0) {
                Iterator<Account> iter = accountList.iterator();
                while (iter.hasNext()) {
                    Account temp = iter.next();
                    if(temp.account.equals(account)){
                        iter.remove();
                        break;
                    }
                }
            }
            Account loginAccount = new Account();
            loginAccount.account = account;
            loginAccount.pwd = pwd;
            loginAccount.isRemember = isRemember;
            // The new entry replaces any earlier password and remember flag, and the whole list is
            // written back as one string.
            accountList.add(loginAccount);
            SPUtils.put("account_login_list", JSON.toJSONString(accountList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<Account> getAccount(){
        try {
            String accounts = (String) SPUtils.get("account_login_list","");
            // Can return null, both from the parse and from the catch, so callers must check for
            // it.
            return JSON.parseArray(accounts,Account.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
