package vstc.eye4zx.bean;

/** The server's answer whether a paid AI service (D011 cry, D012 leave) is open for a camera. */
public class D012Bean {
    private boolean isOpen;

    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
