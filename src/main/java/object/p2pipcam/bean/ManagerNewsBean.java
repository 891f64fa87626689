/*
 * Holds one system news record as strings: a title and content in two languages, a type, a post
 * date and a read flag. SystemNewsAdapter chooses either the china or the usa title and content
 * pair by locale and shows postDate unchanged.
 */
package object.p2pipcam.bean;

public class ManagerNewsBean {
	/**
	 * The fields are package-private, so classes in the same package can read or write them
	 * directly without the setters.
	 */
	String newsId,newsType,chinaNewsTitle,usaNewsTitle,chinaNewsContent,usaNewsContent,postDate,isRead;

	public ManagerNewsBean() {
		super();
	}

	/**
	 * The text arguments alternate by language: china title, usa title, china content, usa
	 * content. Swapping two of them still compiles, since all are strings, but puts text in the
	 * wrong place.
	 */
	public ManagerNewsBean(String newsId, String newsType,
			String chinaNewsTitle, String usaNewsTitle,
			String chinaNewsContent, String usaNewsContent, String postDate,
			String isRead) {
		super();
		this.newsId = newsId;
		this.newsType = newsType;
		this.chinaNewsTitle = chinaNewsTitle;
		this.usaNewsTitle = usaNewsTitle;
		this.chinaNewsContent = chinaNewsContent;
		this.usaNewsContent = usaNewsContent;
		this.postDate = postDate;
		this.isRead = isRead;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getChinaNewsTitle() {
		return chinaNewsTitle;
	}

	public void setChinaNewsTitle(String chinaNewsTitle) {
		this.chinaNewsTitle = chinaNewsTitle;
	}

	public String getUsaNewsTitle() {
		return usaNewsTitle;
	}

	public void setUsaNewsTitle(String usaNewsTitle) {
		this.usaNewsTitle = usaNewsTitle;
	}

	public String getChinaNewsContent() {
		return chinaNewsContent;
	}

	public void setChinaNewsContent(String chinaNewsContent) {
		this.chinaNewsContent = chinaNewsContent;
	}

	public String getUsaNewsContent() {
		return usaNewsContent;
	}

	public void setUsaNewsContent(String usaNewsContent) {
		this.usaNewsContent = usaNewsContent;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	
}
