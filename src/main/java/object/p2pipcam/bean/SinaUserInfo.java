/*
 * Extends SinaInfo with profile text, image URLs, four counters and three follow or verification
 * flags. The constructor gives every field a non-null default, and toString renders the base id
 * and time lines followed by one line per field.
 */
package object.p2pipcam.bean;

public class SinaUserInfo extends SinaInfo{
	public String strName;
	
	public String strDescription;
	
	public String strGender;
	
	public String strLocation;
	
	public String strProfileImageUrl;
	
	public String strAvatarLargeImageUrl;
	
	public String strRemark;
	
	public String strUrl;
	
	public int iStatusesCount;
	
	public int iFollowersCount;
	
	public int iFriendsCount;
	
	public int iFavouritesCount;
	
	public boolean bIsFollowing;
	
	public boolean bIsFollowMe;
	
	public boolean bIsVerified;
	
	public String strVerifiedReason;
	
	public SinaUserInfo() {
		// Resets the inherited id and time to the empty strings they already hold, then gives this
		// class's own String fields "" instead of null, so toString on a fresh object prints empty
		// values rather than "null".
		strId = "";
    	
    	strCreatTime = "";
    	
    	strName = "";
    	
    	strDescription = "";
    	
    	strGender = "";
    	
    	strLocation = "";
    	
    	strProfileImageUrl = "";
    	
    	strAvatarLargeImageUrl = "";
    	
    	strRemark = "";
    	
    	strUrl = "";
    	
    	iStatusesCount = 0;
    	
    	iFollowersCount = 0;
    	
    	iFriendsCount = 0;
    	
    	iFavouritesCount = 0;
    	
    	bIsFollowing = false;
    	
    	bIsFollowMe = false;
    	
    	bIsVerified = false;
    	
    	strVerifiedReason = "";    	
    	
	}
	
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("Name = " + strName + "\n");
    	stringBuffer.append("Description = " + strDescription + "\n");
    	stringBuffer.append("Gender = " + strGender + "\n");
    	stringBuffer.append("Location = " + strLocation + "\n");
    	stringBuffer.append("Profile Image Url = " + strProfileImageUrl + "\n");
    	stringBuffer.append("Avatar Large Image url" + strAvatarLargeImageUrl + "\n");
    	stringBuffer.append("Remark = " + strRemark + "\n");
    	stringBuffer.append("Url = " + strUrl + "\n");
    	stringBuffer.append("Statuses Count = " + iStatusesCount + "\n");
    	stringBuffer.append("Followers Count = " + iFollowersCount + "\n");
    	stringBuffer.append("Friends Count = " + iFriendsCount + "\n");
    	stringBuffer.append("Favourites Count = " + iFavouritesCount + "\n");
    	stringBuffer.append("Following = " + bIsFollowing + "\n");
    	stringBuffer.append("Follow me = " + bIsFollowMe + "\n");
    	stringBuffer.append("bIsVerified = " + bIsVerified + "\n");
    	stringBuffer.append("Verified Reason = " + strVerifiedReason + "\n");
		
    	// The base lines come first, so the text opens with ID and Created at before the user
    	// fields; every line, including the last, ends in a newline.
    	return super.toString() + stringBuffer.toString();
	}
}
