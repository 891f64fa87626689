// Part of the stand-in for the vendor's web servers (see VendorServer): the vendor's system news
// (older API: GET /showNews/{app key}, answers ret and errcode), the last posted first. The server knows only the
// news put in with publish(), as the vendor would post them.
package vendorserver;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsApi {
    private static final JSONArray news = new JSONArray();

    /** Posts a news item in Chinese and English; postDate as yyyy-MM-dd HH:mm:ss. */
    public static synchronized void publish(String id, String type, String cnTitle, String usTitle, String cnContent,
                                            String usContent, String postDate) throws Exception {
        news.put(new JSONObject().put("Newsid", id).put("News_Type", type).put("china_Newstitle", cnTitle)
                .put("usa_Newstitle", usTitle).put("china_Newscontent", cnContent).put("usa_Newscontent", usContent)
                .put("PostDate", postDate).put("isRead", "0"));
    }

    static void register(VendorServer server) {
        server.route("/showNews/", call -> {
            JSONArray newest = new JSONArray();
            synchronized (NewsApi.class) {
                for (int i = news.length() - 1; i >= 0; i--) {
                    newest.put(news.get(i));
                }
            }
            return VendorServer.ok(new JSONObject().put("ret", 0).put("errcode", 0).put("showNews", newest));
        });
    }
}
