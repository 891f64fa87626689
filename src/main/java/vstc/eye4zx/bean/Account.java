package vstc.eye4zx.bean;

/**
 * 登录页记住的帐号（帐号、密码、是否记住密码），由 BLoginByDralenexUtil 以 JSON 列表存储
 */
public class Account {
    public String account;
    public String pwd;
    public boolean isRemember;
}
