/*
 * Holds one third-party sign-in linked to an account: an id, the provider (oauth), the provider's
 * user id (openid), a token, a nickname and the bound account. Only oauth and openid can be read
 * back; the others can only be set.
 */
package object.p2pipcam.utils;

/**
 * 帐号绑定的第三方登录（QQ、新浪）信息
 */
public class OAuthInfomation {
	private String id;
	private String oauth;
	private String openid;
	private String token;
	private String nickname;
	private String bindaccount;

	public String getOauth() {
		return oauth;
	}

	public void setOauth(String oauth) {
		this.oauth = oauth;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setBindaccount(String bindaccount) {
		this.bindaccount = bindaccount;
	}
}
